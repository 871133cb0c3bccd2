/*
 * Connects SettingsFragment to its inflated layout. The constructor looks up each view by id,
 * stores typed references in the fragment's fields, and attaches listeners that forward clicks,
 * checked changes and touches to the fragment's handler methods. Every view that gets a listener
 * is also kept in a private field here, including rows the fragment holds no field for, so that
 * unbind can detach those listeners later. unbind clears the fragment's fields and listeners and
 * can succeed only once per binding.
 */
package com.elteren.player.music.ui.settings;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private SettingsFragment target;

  private View viewGetProVersion;

  private View viewAlbumType;

  private View viewFadeVolume;

  private View viewShakeChangeSong;

  private View viewPlayLockscreen;

  private View viewSettingsFadeVolume;

  private View viewSettingsShakeChangeSong;

  private View viewAlbumViewType;

  private View viewPlayInLockscreen;

  private View viewHidenTab;

  /**
   * Must run on the UI thread with the fragment's root view; a missing id or a view of the wrong
   * type makes the lookup throw, with the quoted text naming the field or method that needed it.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener, which is why the same view is also
    // saved for unbinding.
    view = Utils.findRequiredView(source, R.id.ll_settings_get_pro_version, "field 'llGetProVersion' and method 'onGetProVersion'");
    target.llGetProVersion = Utils.castView(view, R.id.ll_settings_get_pro_version, "field 'llGetProVersion'", LinearLayout.class);
    viewGetProVersion = view;
    // Clicks pass through a debouncing listener, so rapid repeated taps on a row may not all reach
    // the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetProVersion();
      }
    });
    // Only stored in the fragment; this view gets no listener and so needs no field here.
    target.lineItemRemoveAds = Utils.findRequiredView(source, R.id.line_item_remove_ads, "field 'lineItemRemoveAds'");
    view = Utils.findRequiredView(source, R.id.tg_album_type, "field 'swAlbumType' and method 'onCheckedChanged'");
    target.swAlbumType = Utils.castView(view, R.id.tg_album_type, "field 'swAlbumType'", SwitchCompat.class);
    viewAlbumType = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tg_fade_volume, "field 'swFadeVolume' and method 'onCheckedChangedFadeVolume'");
    target.swFadeVolume = Utils.castView(view, R.id.tg_fade_volume, "field 'swFadeVolume'", SwitchCompat.class);
    viewFadeVolume = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedFadeVolume(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tg_shake_change_song, "field 'swShakeHand' and method 'onCheckedChangeShakeSong'");
    target.swShakeHand = Utils.castView(view, R.id.tg_shake_change_song, "field 'swShakeHand'", SwitchCompat.class);
    viewShakeChangeSong = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangeShakeSong(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tg_play_lockscreen, "field 'swLockScreen' and method 'onSwitchLockScreen'");
    target.swLockScreen = Utils.castView(view, R.id.tg_play_lockscreen, "field 'swLockScreen'", SwitchCompat.class);
    viewPlayLockscreen = view;
    // A touch listener is attached here rather than a checked-change listener, and the handler's
    // return value is passed straight back, so the fragment decides whether each event is
    // consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // castParam checks that the touched view is a SwitchCompat before handing it to the
        // handler.
        return target.onSwitchLockScreen(Utils.castParam(p0, "onTouch", 0, "onSwitchLockScreen", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_fade_volume, "field 'llSettingFadeVolume' and method 'onClickFadeVolume'");
    target.llSettingFadeVolume = view;
    viewSettingsFadeVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFadeVolume();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_shake_change_song, "field 'llSettingShakeChangeSong' and method 'onClickShakeHand'");
    target.llSettingShakeChangeSong = view;
    viewSettingsShakeChangeSong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShakeHand();
      }
    });
    // This row and the two after it have no fragment field; they are kept here only so their click
    // listeners can be removed.
    view = Utils.findRequiredView(source, R.id.ll_settings_album_view_type, "method 'OnClick'");
    viewAlbumViewType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view; the other click handlers take no arguments.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_play_in_lockscreen, "method 'onClickPlayOnScreen'");
    viewPlayInLockscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayOnScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_hiden_tab, "method 'onHidenTabs'");
    viewHidenTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHidenTabs();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second call to unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    // Nulling the fragment's fields keeps it from reaching these views after onDestroyView.
    target.llGetProVersion = null;
    target.lineItemRemoveAds = null;
    target.swAlbumType = null;
    target.swFadeVolume = null;
    target.swShakeHand = null;
    target.swLockScreen = null;
    target.llSettingFadeVolume = null;
    target.llSettingShakeChangeSong = null;

    // Detaching listeners drops the anonymous classes that capture the fragment, so the views no
    // longer keep it reachable.
    viewGetProVersion.setOnClickListener(null);
    viewGetProVersion = null;
    ((CompoundButton) viewAlbumType).setOnCheckedChangeListener(null);
    viewAlbumType = null;
    ((CompoundButton) viewFadeVolume).setOnCheckedChangeListener(null);
    viewFadeVolume = null;
    ((CompoundButton) viewShakeChangeSong).setOnCheckedChangeListener(null);
    viewShakeChangeSong = null;
    viewPlayLockscreen.setOnTouchListener(null);
    viewPlayLockscreen = null;
    viewSettingsFadeVolume.setOnClickListener(null);
    viewSettingsFadeVolume = null;
    viewSettingsShakeChangeSong.setOnClickListener(null);
    viewSettingsShakeChangeSong = null;
    viewAlbumViewType.setOnClickListener(null);
    viewAlbumViewType = null;
    viewPlayInLockscreen.setOnClickListener(null);
    viewPlayInLockscreen = null;
    viewHidenTab.setOnClickListener(null);
    viewHidenTab = null;
  }
}
