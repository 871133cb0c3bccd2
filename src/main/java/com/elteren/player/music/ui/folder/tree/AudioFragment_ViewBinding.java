/*
 * Wires the fragment's views and handlers from the inflated layout. Each required view is found by
 * id, cast, assigned to a fragment field and given a listener that forwards to a fragment method.
 * The bound views are also kept here so unbind can clear their listeners. unbind may run only
 * once: it nulls the fragment's fields, detaches every listener, then calls the superclass unbind.
 */
package com.elteren.player.music.ui.folder.tree;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListFragment_ViewBinding;

public class AudioFragment_ViewBinding extends ListFragment_ViewBinding {
  private AudioFragment target;

  /**
   * Views kept only so unbind can remove their listeners.
   */
  private View viewShowRoot;

  private View viewBoxSearch;

  private View viewShuffle;

  private View viewMore;

  private View viewBackFolder;

  private View viewRootContainer;

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public AudioFragment_ViewBinding(final AudioFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from the layout, and
    // castView checks the view's type.
    target.swShowRoot = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_show_root, "field 'swShowRoot' and method 'switchStatus'"), R.id.btn_show_root, "field 'swShowRoot'", SwitchCompat.class);
    viewShowRoot = view;
    // Touches go straight to switchStatus, whose return value decides whether each touch is
    // consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.switchStatus(Utils.castParam(p0, "onTouch", 0, "switchStatus", 0, SwitchCompat.class), p1);
      }
    });
    target.tvCurrentPath = Utils.findRequiredViewAsType(source, R.id.tv_current_path, "field 'tvCurrentPath'", TextView.class);
    target.rlCurrentPath = Utils.findRequiredViewAsType(source, R.id.rl_current_path, "field 'rlCurrentPath'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.box_search, "field 'rootOnAccess' and method 'fakeClick'");
    target.rootOnAccess = view;
    viewBoxSearch = view;
    // Clicks use ButterKnife's debouncing listener, which ignores a rapid repeat click until the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fakeClick(p0);
      }
    });
    target.ivPlMore = Utils.findRequiredViewAsType(source, R.id.ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_detail_shuffle, "field 'flShuffle' and method 'onShuffleAll'");
    target.flShuffle = Utils.castView(view, R.id.fl_detail_shuffle, "field 'flShuffle'", ViewGroup.class);
    viewShuffle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShuffleAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_detail_more, "field 'flMore' and method 'onShowAlbumContextMenu'");
    target.flMore = Utils.castView(view, R.id.fl_detail_more, "field 'flMore'", ViewGroup.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowAlbumContextMenu();
      }
    });
    // The back button and root container are bound for clicks only, with no field on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_back_folder, "method 'backClick'");
    viewBackFolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
    viewRootContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fakeClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AudioFragment target = this.target;
    // A second unbind throws instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swShowRoot = null;
    target.tvCurrentPath = null;
    target.rlCurrentPath = null;
    target.rootOnAccess = null;
    target.ivPlMore = null;
    target.flShuffle = null;
    target.flMore = null;

    // Listeners are removed so the views no longer call into the fragment after unbinding.
    viewShowRoot.setOnTouchListener(null);
    viewShowRoot = null;
    viewBoxSearch.setOnClickListener(null);
    viewBoxSearch = null;
    viewShuffle.setOnClickListener(null);
    viewShuffle = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewBackFolder.setOnClickListener(null);
    viewBackFolder = null;
    viewRootContainer.setOnClickListener(null);
    viewRootContainer = null;

    // The superclass bindings are released last.
    super.unbind();
  }
}
