/*
 * Connects FolderVideoDetailsFragment's title view and back button to the inflated layout after
 * the parent binding handles the inherited list and search views. The back button gets a
 * debouncing listener that calls onBack; unbind clears both, then the parent bindings.
 */
package com.elteren.player.video.ui.folder.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListSearchFragment_ViewBinding;

public class FolderVideoDetailsFragment_ViewBinding extends ListSearchFragment_ViewBinding {
  private FolderVideoDetailsFragment target;

  private View backButton;

  @UiThread public FolderVideoDetailsFragment_ViewBinding(final FolderVideoDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvFolderDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_folder_detail_title, "field 'tvFolderDetailTitle'", TextView.class);
    View view;
    // The quoted text names the missing member in the exception thrown when the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.ib_folder_detail_back, "method 'onBack'");
    backButton = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not pop two
    // back-stack entries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override public void unbind() {
    FolderVideoDetailsFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFolderDetailTitle = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    backButton.setOnClickListener(null);
    backButton = null;

    super.unbind();
  }
}
