/*
 * Connects BrowseAllVideoActivity to its layout by finding the save view and routing its clicks to
 * onSaveClick. The remaining views are bound by the ListSearchActivity binding it extends. unbind
 * removes the listener, throws if called twice, and then releases the parent's bindings.
 */
package com.elteren.player.playlist.add.addvideo.fromall;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListSearchActivity_ViewBinding;

public class BrowseAllVideoActivity_ViewBinding extends ListSearchActivity_ViewBinding {
  private BrowseAllVideoActivity target;

  private View viewSave;

  @UiThread
  public BrowseAllVideoActivity_ViewBinding(BrowseAllVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onSaveClick'");
    viewSave = view;
    // Debouncing ignores repeat clicks until the current one has been handled, so a double tap
    // saves once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The check runs before anything is cleared, so a repeated unbind leaves the parent untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSave.setOnClickListener(null);
    viewSave = null;

    super.unbind();
  }
}
