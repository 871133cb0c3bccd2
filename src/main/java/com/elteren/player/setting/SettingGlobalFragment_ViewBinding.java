/*
 * Looks up each view of the settings fragment's layout in the given root, stores it into the
 * fragment's fields and attaches listeners that pass clicks, touches and checked changes to the
 * fragment's handler methods. The constructor must run once, on the UI thread, after the layout
 * exists; unbind undoes this work and may be called only once. Views that carry a listener are
 * also kept in private fields here. That lets unbind detach listeners even from views the fragment
 * never holds, such as the rescan and feedback rows.
 */
package com.elteren.player.setting;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class SettingGlobalFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private SettingGlobalFragment target;

  /**
   * Each of these fields keeps a view that received a listener, so unbind can remove that
   * listener; the fragment's own view fields are nulled separately.
   */
  private View viewGetProVersion;

  private View viewHideSongSwitch;

  private View viewAlbumTypeSwitch;

  private View viewFadeVolumeSwitch;

  private View viewShakeSongSwitch;

  private View viewHideVideoSwitch;

  private View viewRate;

  private View viewSelectPlayer;

  private View viewRescanMusic;

  private View viewExcludeSongs;

  private View viewFeedback;

  private View viewChangeTheme;

  private View viewLanguage;

  private View viewShare;

  private View viewHideSong;

  private View viewAlbumViewType;

  private View viewFadeVolume;

  private View viewShakeChangeSong;

  private View viewHideVideo;

  private View viewHiddenTab;

  private View viewSubtitle;

  private View viewSelectRender;

  /**
   * The required-view lookups throw, quoting the field or method description, when an id is
   * missing from source, and the cast lookups throw when the view has another type. A layout
   * change that drops or retypes one of these ids therefore fails here rather than later with a
   * null.
   */
  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public SettingGlobalFragment_ViewBinding(SettingGlobalFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a fragment field and a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_settings_get_pro_version, "field 'llGetProVersion' and method 'onGetProVersion'");
    target.llGetProVersion = Utils.castView(view, R.id.ll_settings_get_pro_version, "field 'llGetProVersion'", LinearLayout.class);
    viewGetProVersion = view;
    // The debouncing listener ignores clicks, on this or any other debounced view, that arrive
    // before the main thread re-enables clicking after the first one, so a quick double tap runs
    // onGetProVersion once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetProVersion();
      }
    });
    // These views get no listener, so they have no private field here and unbind only nulls them
    // on the fragment.
    target.lineItemRemoveAds = Utils.findRequiredView(source, R.id.line_item_remove_ads, "field 'lineItemRemoveAds'");
    target.tvSettingLanauge = Utils.findRequiredViewAsType(source, R.id.tv_settings_language, "field 'tvSettingLanauge'", TextView.class);
    target.tv_hide_short_time = Utils.findRequiredViewAsType(source, R.id.tv_hide_short_time, "field 'tv_hide_short_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sw_hide_song, "field 'sw_hide_song' and method 'onSwitchHideSong'");
    target.sw_hide_song = Utils.castView(view, R.id.sw_hide_song, "field 'sw_hide_song'", SwitchCompat.class);
    viewHideSongSwitch = view;
    // A touch listener, not a checked-change one: when onSwitchHideSong returns true the event is
    // consumed and the switch does not toggle by itself, so the fragment decides whether the touch
    // changes the state; false lets the switch handle the touch as usual.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // castParam casts the touched view to SwitchCompat and throws if it has any other type.
        return target.onSwitchHideSong(Utils.castParam(p0, "onTouch", 0, "onSwitchHideSong", 0, SwitchCompat.class), p1);
      }
    });
    // Checked-change listeners fire on every change of the checked state, including changes the
    // fragment makes itself with setChecked, so setting the initial state after binding also calls
    // onCheckedChanged.
    view = Utils.findRequiredView(source, R.id.tg_album_type, "field 'swAlbumType' and method 'onCheckedChanged'");
    target.swAlbumType = Utils.castView(view, R.id.tg_album_type, "field 'swAlbumType'", SwitchCompat.class);
    viewAlbumTypeSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tg_fade_volume, "field 'swFadeVolume' and method 'onCheckedChangedFadeVolume'");
    target.swFadeVolume = Utils.castView(view, R.id.tg_fade_volume, "field 'swFadeVolume'", SwitchCompat.class);
    viewFadeVolumeSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedFadeVolume(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tg_shake_change_song, "field 'swShakeHand' and method 'onCheckedChangeShakeSong'");
    target.swShakeHand = Utils.castView(view, R.id.tg_shake_change_song, "field 'swShakeHand'", SwitchCompat.class);
    viewShakeSongSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangeShakeSong(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_hide_video, "field 'swHideVideo' and method 'onSwitchHideVideo'");
    target.swHideVideo = Utils.castView(view, R.id.sw_hide_video, "field 'swHideVideo'", SwitchCompat.class);
    viewHideVideoSwitch = view;
    // Same consume-or-pass rule as the hide-song switch, with onSwitchHideVideo deciding whether
    // the switch handles the touch.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onSwitchHideVideo(Utils.castParam(p0, "onTouch", 0, "onSwitchHideVideo", 0, SwitchCompat.class), p1);
      }
    });
    target.tvHideTimeVideo = Utils.findRequiredViewAsType(source, R.id.tv_hide_short_time_video, "field 'tvHideTimeVideo'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvDecoder = Utils.findRequiredViewAsType(source, R.id.tv_current_decoder, "field 'tvDecoder'", TextView.class);
    target.tvRenderType = Utils.findRequiredViewAsType(source, R.id.tv_current_render, "field 'tvRenderType'", TextView.class);
    target.vLineRate = Utils.findRequiredView(source, R.id.v_line_rate, "field 'vLineRate'");
    view = Utils.findRequiredView(source, R.id.ll_settings_rate, "field 'vgItemRate' and method 'onRateApp'");
    target.vgItemRate = Utils.castView(view, R.id.ll_settings_rate, "field 'vgItemRate'", ViewGroup.class);
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateApp();
      }
    });
    target.vLineSelPlayer = Utils.findRequiredView(source, R.id.v_line_select_player, "field 'vLineSelPlayer'");
    view = Utils.findRequiredView(source, R.id.ll_settings_select_player, "field 'vgItemSelPlayer' and method 'onClickSelectPlayer'");
    target.vgItemSelPlayer = Utils.castView(view, R.id.ll_settings_select_player, "field 'vgItemSelPlayer'", ViewGroup.class);
    viewSelectPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed to onClickSelectPlayer, while most handlers here take no
        // argument.
        target.onClickSelectPlayer(p0);
      }
    });
    // From here on, the rows are looked up for their click listener only. The fragment has no
    // field for them, so the private field is the only reference unbind can use to detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_settings_rescan_music, "method 'onScanMusic'");
    viewRescanMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_exclude_songs, "method 'onExcludeSongs'");
    viewExcludeSongs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExcludeSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_feedback, "method 'onFeedback'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_change_theme, "method 'onChangeThemes'");
    viewChangeTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeThemes();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_language, "method 'onChangeLanague'");
    viewLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLanague();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_share, "method 'onShareApp'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_hide_song, "method 'onDurationHideSong'");
    viewHideSong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDurationHideSong();
      }
    });
    // OnClick receives the clicked row as its argument.
    view = Utils.findRequiredView(source, R.id.ll_settings_album_view_type, "method 'OnClick'");
    viewAlbumViewType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_fade_volume, "method 'onClickFadeVolume'");
    viewFadeVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFadeVolume();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_shake_change_song, "method 'onClickShakeHand'");
    viewShakeChangeSong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShakeHand();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_hide_video, "method 'onDurationHideVideo'");
    viewHideVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDurationHideVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_hiden_tab, "method 'onHidenTabs'");
    viewHiddenTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHidenTabs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_subtitle, "method 'onSettingSubtitle'");
    viewSubtitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingSubtitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_select_render, "method 'onClickSelectRender'");
    viewSelectRender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectRender(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and nulled before any cleanup, so a second call finds null and throws
    // instead of clearing twice.
    SettingGlobalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding the old views once its view hierarchy is
    // gone; any use of these fields after unbind sees null.
    target.llGetProVersion = null;
    target.lineItemRemoveAds = null;
    target.tvSettingLanauge = null;
    target.tv_hide_short_time = null;
    target.sw_hide_song = null;
    target.swAlbumType = null;
    target.swFadeVolume = null;
    target.swShakeHand = null;
    target.swHideVideo = null;
    target.tvHideTimeVideo = null;
    target.tvVersion = null;
    target.tvDecoder = null;
    target.tvRenderType = null;
    target.vLineRate = null;
    target.vgItemRate = null;
    target.vLineSelPlayer = null;
    target.vgItemSelPlayer = null;

    // Each anonymous listener captures the fragment, so detaching it removes the reference from
    // the view back to the fragment; the private view field is then nulled.
    viewGetProVersion.setOnClickListener(null);
    viewGetProVersion = null;
    viewHideSongSwitch.setOnTouchListener(null);
    // The switch views are stored as View, so they are cast back to CompoundButton to clear the
    // checked-change listener; the cast matches the SwitchCompat type checked in the constructor.
    viewHideSongSwitch = null;
    ((CompoundButton) viewAlbumTypeSwitch).setOnCheckedChangeListener(null);
    viewAlbumTypeSwitch = null;
    ((CompoundButton) viewFadeVolumeSwitch).setOnCheckedChangeListener(null);
    viewFadeVolumeSwitch = null;
    ((CompoundButton) viewShakeSongSwitch).setOnCheckedChangeListener(null);
    viewShakeSongSwitch = null;
    // The hide-video switch received a touch listener, not a checked-change one, so only its touch
    // listener is removed.
    viewHideVideoSwitch.setOnTouchListener(null);
    viewHideVideoSwitch = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
    viewSelectPlayer.setOnClickListener(null);
    viewSelectPlayer = null;
    // Rows with no fragment field are released only through these private fields.
    viewRescanMusic.setOnClickListener(null);
    viewRescanMusic = null;
    viewExcludeSongs.setOnClickListener(null);
    viewExcludeSongs = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewChangeTheme.setOnClickListener(null);
    viewChangeTheme = null;
    viewLanguage.setOnClickListener(null);
    viewLanguage = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewHideSong.setOnClickListener(null);
    viewHideSong = null;
    viewAlbumViewType.setOnClickListener(null);
    viewAlbumViewType = null;
    viewFadeVolume.setOnClickListener(null);
    viewFadeVolume = null;
    viewShakeChangeSong.setOnClickListener(null);
    viewShakeChangeSong = null;
    viewHideVideo.setOnClickListener(null);
    viewHideVideo = null;
    viewHiddenTab.setOnClickListener(null);
    viewHiddenTab = null;
    viewSubtitle.setOnClickListener(null);
    viewSubtitle = null;
    viewSelectRender.setOnClickListener(null);
    viewSelectRender = null;
  }
}
