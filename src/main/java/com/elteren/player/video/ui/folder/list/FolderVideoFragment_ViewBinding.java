/*
 * Binds the show-root switch of FolderVideoFragment after the parent binding handles the inherited
 * list views, storing it in swShowRoot and routing its touch events to switchStatus. unbind clears
 * the field and the touch listener, then the parent bindings, and throws if called twice.
 */
package com.elteren.player.video.ui.folder.list;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListFragment_ViewBinding;

public class FolderVideoFragment_ViewBinding extends ListFragment_ViewBinding {
  private FolderVideoFragment target;

  private View showRootView;

  /**
   * Lint flags touch listeners that never call performClick; the warning is suppressed here.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread public FolderVideoFragment_ViewBinding(final FolderVideoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One view serves as both the swShowRoot field and the switchStatus touch target.
    view = Utils.findRequiredView(source, R.id.btn_show_root, "field 'swShowRoot' and method 'switchStatus'");
    target.swShowRoot = Utils.castView(view, R.id.btn_show_root, "field 'swShowRoot'", SwitchCompat.class);
    showRootView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The touched view is cast to SwitchCompat, and the boolean from switchStatus decides
        // whether the event is consumed.
        return target.switchStatus(Utils.castParam(p0, "onTouch", 0, "switchStatus", 0, SwitchCompat.class), p1);
      }
    });
  }

  @Override public void unbind() {
    FolderVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swShowRoot = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    showRootView.setOnTouchListener(null);
    showRootView = null;

    super.unbind();
  }
}
