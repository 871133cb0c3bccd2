/*
 * Connects FloatingPlayerActivity to its layout: the constructor looks up each required view,
 * stores it in the activity's fields and gives the play, close and four action views click
 * listeners that call the matching activity method. The six clickable views are also held here so
 * unbind can detach their listeners. unbind nulls the activity's view fields and those references,
 * and may run only once.
 */
package com.elteren.player.music.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

/**
 * Implements Unbinder directly, so unlike the dialog binding there is no base binding to run first
 * or last.
 */
public class FloatingPlayerActivity_ViewBinding implements Unbinder {
  private FloatingPlayerActivity target;

  /**
   * Each of these six view fields holds a view whose click listener unbind must clear.
   */
  private View playView;

  private View prev10View;

  private View prev30View;

  private View next30View;

  private View next10View;

  private View closeView;

  @UiThread
  public FloatingPlayerActivity_ViewBinding(final FloatingPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.mProgressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'mProgressLoading'", FrameLayout.class);
    // Looked up without a type check, so the view is assigned as a plain View.
    target.mainScreen = Utils.findRequiredView(source, R.id.rlParent, "field 'mainScreen'");
    target.ivAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivAlbumArt, "field 'ivAlbumArt'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tvArtist, "field 'tvArtist'", TextView.class);
    // One lookup serves both the field and the click handler; the description string names both
    // for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.play_play, "field 'play_play' and method 'onPlay'");
    target.play_play = Utils.castView(view, R.id.play_play, "field 'play_play'", ImageView.class);
    playView = view;
    // Debounced, so quick repeated taps on play are collapsed into one onPlay call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlay();
      }
    });
    target.play_elapsed_time = Utils.findRequiredViewAsType(source, R.id.play_elapsed_time, "field 'play_elapsed_time'", TextView.class);
    target.play_progress = Utils.findRequiredViewAsType(source, R.id.play_progress, "field 'play_progress'", AppCompatSeekBar.class);
    target.play_total_time = Utils.findRequiredViewAsType(source, R.id.play_total_time, "field 'play_total_time'", TextView.class);
    target.cvImage = Utils.findRequiredViewAsType(source, R.id.cvImage, "field 'cvImage'", CardView.class);
    // This id is resolved through the uCrop library's R class rather than the app's R, and the
    // layout must still contain a view with that id.
    target.llBannerBottom = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cvContainer, "field 'cardView'", CardView.class);
    // These four action views have no field in the activity; only their click handlers are bound.
    view = Utils.findRequiredView(source, R.id.action_prev_10, "method 'onPlayaction_prev_10'");
    prev10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayaction_prev_10();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_prev_30, "method 'onPlayaction_prev_30'");
    prev30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayaction_prev_30();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_next_30, "method 'onPlayaction_next_30'");
    next30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayaction_next_30();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_next_10, "method 'onPlayaction_next_10'");
    next10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayaction_next_10();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_close, "method 'onPlayClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatingPlayerActivity target = this.target;
    // Guards against a second call, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.mProgressLoading = null;
    target.mainScreen = null;
    target.ivAlbumArt = null;
    target.tvTitle = null;
    target.tvArtist = null;
    target.play_play = null;
    target.play_elapsed_time = null;
    target.play_progress = null;
    target.play_total_time = null;
    target.cvImage = null;
    target.llBannerBottom = null;
    target.cardView = null;

    // The anonymous listeners capture target, so clearing them removes the views' references to
    // the activity.
    playView.setOnClickListener(null);
    playView = null;
    prev10View.setOnClickListener(null);
    prev10View = null;
    prev30View.setOnClickListener(null);
    prev30View = null;
    next30View.setOnClickListener(null);
    next30View = null;
    next10View.setOnClickListener(null);
    next10View = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
