/*
 * Extends the base song sort binding with SongAllSortMenuHelper's four hide-song views: a divider
 * line, the settings row with a click handler, the duration label, and the switch with a touch
 * listener. The constructor binds the base views first and then these. unbind clears these and
 * then calls the base unbind.
 */
package com.elteren.player.music.helper;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class SongAllSortMenuHelper_ViewBinding extends BaseSongSortMenuHelper_ViewBinding {
  /**
   * Kept separately from the parent's private target; nulling it lets a second unbind throw before
   * any listener is touched.
   */
  private SongAllSortMenuHelper target;

  private View viewLlSettingHideSong;

  private View viewSwHideSong;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public SongAllSortMenuHelper_ViewBinding(final SongAllSortMenuHelper target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Bound as a plain View with no cast or listener, because the field type is View and it only
    // has its visibility toggled.
    target.lineExtend = Utils.findRequiredView(source, R.id.view_line_hide_song, "field 'lineExtend'");
    view = Utils.findRequiredView(source, R.id.ll_settings_hide_song, "field 'llSettingHideSong' and method 'itemHideSongClick'");
    target.llSettingHideSong = Utils.castView(view, R.id.ll_settings_hide_song, "field 'llSettingHideSong'", ViewGroup.class);
    viewLlSettingHideSong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemHideSongClick();
      }
    });
    target.tvShortTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_hide_short_time, "field 'tvShortTimeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sw_hide_song, "field 'swHideSong' and method 'onTouchSwHideSong'");
    target.swHideSong = Utils.castView(view, R.id.sw_hide_song, "field 'swHideSong'", SwitchCompat.class);
    viewSwHideSong = view;
    // A plain touch listener, without debouncing; whatever onTouchSwHideSong returns decides
    // whether the switch's own touch handling runs. The SuppressLint above covers the lint warning
    // about the missing performClick call.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchSwHideSong(v, event);
      }
    });
  }

  @Override
  public void unbind() {
    SongAllSortMenuHelper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineExtend = null;
    target.llSettingHideSong = null;
    target.tvShortTimeValue = null;
    target.swHideSong = null;

    viewLlSettingHideSong.setOnClickListener(null);
    viewLlSettingHideSong = null;
    // Detaches the touch listener so the switch no longer references the target after unbind.
    viewSwHideSong.setOnTouchListener(null);
    viewSwHideSong = null;

    super.unbind();
  }
}
