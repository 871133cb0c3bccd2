/*
 * Binds RootFolderFragment's four views and its touch and click handlers on top of the bindings
 * made by ListFragment_ViewBinding. The constructor finds each view and stores it in the fragment.
 * It also keeps the three views that carry listeners so unbind can remove them. unbind clears this
 * class's bindings before calling the superclass.
 */
package com.elteren.player.video.ui.folder.tree;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListFragment_ViewBinding;

public class RootFolderFragment_ViewBinding extends ListFragment_ViewBinding {
  private RootFolderFragment boundTarget;

  /**
   * Kept only so unbind can detach the touch listener; the same switch is also stored in
   * swShowRoot.
   */
  private View switchView;

  private View backView;

  private View menuView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public RootFolderFragment_ViewBinding(final RootFolderFragment target, View source) {
    super(target, source);

    boundTarget = target;

    View view;
    target.swShowRoot = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_show_root, "field 'swShowRoot' and method 'switchStatus'"), R.id.btn_show_root, "field 'swShowRoot'", SwitchCompat.class);
    switchView = view;
    // Every touch goes to switchStatus, and its return value decides whether the event is
    // consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.switchStatus(Utils.castParam(p0, "onTouch", 0, "switchStatus", 0, SwitchCompat.class), p1);
      }
    });
    target.iv_back_folder = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_back_folder, "field 'iv_back_folder' and method 'backClick'"), R.id.iv_back_folder, "field 'iv_back_folder'", ImageView.class);
    backView = view;
    // Taps on the back icon, and on the more icon below, go through butterknife's debouncing
    // listener, which ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick(p0);
      }
    });
    target.tvCurrentPath = Utils.findRequiredViewAsType(source, R.id.tv_current_path, "field 'tvCurrentPath'", TextView.class);
    target.ivPlMore = Utils.castView(view = Utils.findRequiredView(source, R.id.ib_pl_detail_more, "field 'ivPlMore' and method 'onShowAlbumContextMenu'"), R.id.ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowAlbumContextMenu();
      }
    });
  }

  @Override
  public void unbind() {
    RootFolderFragment target = boundTarget;
    // boundTarget is nulled first, so a second unbind throws before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    boundTarget = null;

    target.swShowRoot = null;
    target.iv_back_folder = null;
    target.tvCurrentPath = null;
    target.ivPlMore = null;

    // Listeners are removed from the views as well, so the views no longer call into the fragment.
    switchView.setOnTouchListener(null);
    switchView = null;
    backView.setOnClickListener(null);
    backView = null;
    menuView.setOnClickListener(null);
    menuView = null;

    // The base class's bindings are released last.
    super.unbind();
  }
}
