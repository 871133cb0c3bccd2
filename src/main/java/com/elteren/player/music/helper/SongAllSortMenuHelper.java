/*
 * Sort-menu helper for the full song list that stores the sort field and direction in AppSettings
 * and announces changes over EventBus. It also adds a setting that hides short songs.
 * syncSortState hides the drag and order-in-album rows, shows the hide-song row and refreshes its
 * switch and label from settings. The hide-song row and switch open a duration dialog whose result
 * applyHideSongDuration writes back, posting SONG_LIST_CHANGED only when a setting actually
 * changed.
 */
package com.elteren.player.music.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.settings.ChooseTimeToHideSongDialog;

import app.config2.AppSettings;
import app.event.EventMessage;
import app.event.EventType;
import ui.fragments.BaseAdFragment;
import app.sort.SortType;
import org.greenrobot.eventbus.EventBus;

public class SongAllSortMenuHelper extends BaseSongSortMenuHelper {
  @BindView(R.id.view_line_hide_song)
  View lineExtend;

  @BindView(R.id.ll_settings_hide_song)
  ViewGroup llSettingHideSong;

  @BindView(R.id.sw_hide_song)
  SwitchCompat swHideSong;

  @BindView(R.id.tv_hide_short_time)
  TextView tvShortTimeValue;

  /**
   * Null until onSortChanged supplies a fragment; until then showHideSongDurationDialog builds the
   * dialog but never shows it.
   */
  private BaseAdFragment parentFragment = null;

  public SongAllSortMenuHelper(Context context) {
    super(context);
  }

  @Override
  protected void syncSortState() {
    llDrag.setVisibility(View.GONE);
    llOrderInAlbum.setVisibility(View.GONE);
    lineExtend.setVisibility(View.VISIBLE);
    llSettingHideSong.setVisibility(View.VISIBLE);
    updateHideSongView();
  }

  @Override
  protected void toggleAscending() {
    // Flips the stored direction that isAscending reads, so the two always agree.
    AppSettings.setSongSortAscending(context, !isAscending());
  }

  @Override
  protected boolean isAscending() {
    return AppSettings.getSongSortAscending(context);
  }

  @Override
  protected void applySort() {
    // Only posts SONG_SORT; subscribers are expected to re-sort using the values stored in
    // AppSettings.
    EventBus.getDefault().post(new EventMessage(EventType.SONG_SORT));
  }

  @Override
  public void onSortChanged(BaseAdFragment fragment) {
    this.parentFragment = fragment;
  }

  private void showHideSongDurationDialog() {
    // The dialog opens with the stored duration preselected, and its listener passes the chosen
    // value to applyHideSongDuration.
    ChooseTimeToHideSongDialog chooseTimeToHideSongDialog = new ChooseTimeToHideSongDialog(AppSettings.getDurationHideSong(context));
    chooseTimeToHideSongDialog.setListener(hideDuration -> applyHideSongDuration(hideDuration));

    if (parentFragment != null) {
      chooseTimeToHideSongDialog.show(parentFragment.getChildFragmentManager(), "choose_duration");
    }
  }

  /**
   * A zero duration turns hiding off if it is on. A non-zero duration turns hiding on and stores
   * the value if it is off, or stores it only if it differs. For example, with hiding on at 30000,
   * choosing 30000 posts nothing, while choosing 60000 stores the new value and posts. Turning
   * hiding off leaves the stored duration unchanged.
   */
  private void applyHideSongDuration(long hideDuration) {
    boolean shouldNotify = false;
    if (hideDuration == 0) {
      if (AppSettings.getOnOffHideSong(context)) {
        AppSettings.setOnOffHideSong(context, false);
        shouldNotify = true;
      }
    } else if (!AppSettings.getOnOffHideSong(context)) {
      AppSettings.setOnOffHideSong(context, true);
      AppSettings.setDurationHideSong(context, hideDuration);
      shouldNotify = true;
    } else if (AppSettings.getDurationHideSong(context) != hideDuration) {
      AppSettings.setDurationHideSong(context, hideDuration);
      shouldNotify = true;
    }

    if (shouldNotify) {
      EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
    }
  }

  private void handleHideSongSwitchTouch(SwitchCompat swHideSong, MotionEvent event) {
    // Only ACTION_DOWN is handled; the switch is changed here by hand instead of by its own
    // toggle.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (swHideSong.isChecked()) {
        swHideSong.setChecked(false);
        AppSettings.setOnOffHideSong(context, false);
        EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        tvShortTimeValue.setVisibility(View.GONE);
      } else {
        showHideSongDurationDialog();
        // The popup is dismissed after the dialog is requested, so the menu closes while the
        // dialog opens.
        popupWindow.dismiss();
      }
    }
  }

  @OnClick(R.id.ll_settings_hide_song)
  void itemHideSongClick() {
    showHideSongDurationDialog();
    popupWindow.dismiss();
  }

  @OnTouch(R.id.sw_hide_song)
  boolean onTouchSwHideSong(View view, MotionEvent event) {
    if (view instanceof SwitchCompat) {
      handleHideSongSwitchTouch((SwitchCompat) view, event);
    }
    // Always consumes the touch, so the switch never toggles itself; its checked state changes
    // only here, in handleHideSongSwitchTouch, or in updateHideSongView.
    return true;
  }

  private void updateHideSongView() {
    long durationHideSong = AppSettings.getDurationHideSong(context);
    if (AppSettings.getOnOffHideSong(context)) {
      tvShortTimeValue.setVisibility(View.VISIBLE);
      String hideSongText = context.getResources().getString(R.string.lbl_hide_song_small);
      // The stored duration is in milliseconds and integer division drops the remainder, so 45500
      // shows as 45.
      hideSongText = hideSongText + " " + (durationHideSong / 1000) + " " + context.getResources().getString(R.string.lbl_seconds);
      tvShortTimeValue.setText(hideSongText);
      swHideSong.setChecked(true);
    } else {
      tvShortTimeValue.setVisibility(View.GONE);
      swHideSong.setChecked(false);
    }
  }

  @Override
  protected SortType getCurrentSort() {
    return AppSettings.getSongSortBy(context);
  }

  @Override
  protected void setSortOption(SortType sortType) {
    AppSettings.setSongSortBy(context, sortType);
  }
}
