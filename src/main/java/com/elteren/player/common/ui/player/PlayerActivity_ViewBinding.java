/*
 * Connects PlayerActivity's buttons and layout to its fields and click methods, on top of the base
 * activity's binding, which super runs first. Five views get click listeners that call
 * onClickShuffle, onClickFavorite, onChangeSongCover, onClickEqualizer and onClickTimer. Those
 * views are kept so that unbind can detach the listeners. unbind clears this level's fields and
 * listeners, then the base binding's.
 */
package com.elteren.player.common.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class PlayerActivity_ViewBinding extends BasePlayerActivity_ViewBinding {
  /**
   * This level's reference to the activity; null means unbind has already run.
   */
  private PlayerActivity target5;

  private View shuffleView;

  private View favoriteView;

  private View changeCoverView;

  private View equalizerView;

  private View timerView;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
    super(target, source);

    target5 = target;

    View view;
    // findRequiredView and castView check presence and class separately, so a missing id or a
    // wrong view class throws with the quoted field and method names.
    view = Utils.findRequiredView(source, R.id.btn_shuffle, "field 'btnShuffle' and method 'onClickShuffle'");
    target.btnShuffle = Utils.castView(view, R.id.btn_shuffle, "field 'btnShuffle'", ImageView.class);
    shuffleView = view;
    // DebouncingOnClickListener keeps rapid repeat taps from reaching the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShuffle();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite' and method 'onClickFavorite'");
    target.btnFavorite = Utils.castView(view, R.id.btn_favorite, "field 'btnFavorite'", ImageView.class);
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavorite();
      }
    });
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_change_cover_song, "field 'btnChangeCover' and method 'onChangeSongCover'");
    target.btnChangeCover = Utils.castView(view, R.id.btn_change_cover_song, "field 'btnChangeCover'", ImageView.class);
    changeCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeSongCover();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_equalizer, "field 'ivEqua' and method 'onClickEqualizer'");
    target.ivEqua = Utils.castView(view, R.id.btn_equalizer, "field 'ivEqua'", ImageView.class);
    equalizerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEqualizer();
      }
    });
    // The timer button has no field in the activity; only its click is bound, so unbind clears
    // just its listener.
    view = Utils.findRequiredView(source, R.id.btn_timer, "method 'onClickTimer'");
    timerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimer();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target5;
    // Throws on a second call, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target5 = null;

    target.btnShuffle = null;
    target.btnFavorite = null;
    target.llMore = null;
    target.btnChangeCover = null;
    target.ivEqua = null;

    // Listeners are removed so the views no longer reach the activity through these anonymous
    // listeners, which capture target.
    shuffleView.setOnClickListener(null);
    shuffleView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    changeCoverView.setOnClickListener(null);
    changeCoverView = null;
    equalizerView.setOnClickListener(null);
    equalizerView = null;
    timerView.setOnClickListener(null);
    timerView = null;

    // The base binding is cleared last, after this level's fields and listeners.
    super.unbind();
  }
}
