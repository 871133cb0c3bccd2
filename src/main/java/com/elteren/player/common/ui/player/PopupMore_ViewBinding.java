/*
 * Wires the PopupMore menu items to their click handlers; Butterknife runs this when show binds a
 * popup view. The properties, share and add-to-playlist items must exist in every layout. The
 * other six are looked up with findViewById and wired only when present, matching the @Optional
 * handlers. Each wired view is kept in a field so unbind can drop its listener.
 */
package com.elteren.player.common.ui.player;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class PopupMore_ViewBinding implements Unbinder {
  private PopupMore target;

  private View viewSongProperties;

  private View viewSongShare;

  private View viewAddToPlaylist;

  private View viewEditLyrics;

  private View viewRingtone;

  private View viewEqualizer;

  private View viewTimer;

  private View viewChangeCover;

  private View viewFloatVideo;

  @UiThread
  public PopupMore_ViewBinding(PopupMore target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so a layout without this item fails when show
    // binds it.
    view = Utils.findRequiredView(source, R.id.mi_song_properties, "method 'onClickProperty'");
    viewSongProperties = view;
    // Each listener is a debouncing one, so a second tap that comes too soon after the first is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProperty();
      }
    });
    view = Utils.findRequiredView(source, R.id.mi_song_share, "method 'onClickShare'");
    viewSongShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.mi_add_to_playlist, "method 'onClicAddPlaylist'");
    viewAddToPlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicAddPlaylist();
      }
    });
    // Optional items use findViewById. A null result leaves the field null and the item unwired.
    view = source.findViewById(R.id.mi_edit_lyrics);
    if (view != null) {
      viewEditLyrics = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickLyric();
        }
      });
    }
    view = source.findViewById(R.id.mi_ringtone);
    if (view != null) {
      viewRingtone = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickRingtone();
        }
      });
    }
    view = source.findViewById(R.id.mi_equalizer);
    if (view != null) {
      viewEqualizer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEqualizer();
        }
      });
    }
    view = source.findViewById(R.id.mi_timer);
    if (view != null) {
      viewTimer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTimer();
        }
      });
    }
    view = source.findViewById(R.id.mi_change_cover);
    if (view != null) {
      viewChangeCover = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickChangeCover();
        }
      });
    }
    view = source.findViewById(R.id.mi_float_video);
    if (view != null) {
      viewFloatVideo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickFloatVideo();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The constructor always sets the three required views, so they are cleared without a null
    // check.
    viewSongProperties.setOnClickListener(null);
    viewSongProperties = null;
    viewSongShare.setOnClickListener(null);
    viewSongShare = null;
    viewAddToPlaylist.setOnClickListener(null);
    viewAddToPlaylist = null;
    // Each optional view is cleared only if the constructor found it in the layout.
    if (viewEditLyrics != null) {
      viewEditLyrics.setOnClickListener(null);
      viewEditLyrics = null;
    }
    if (viewRingtone != null) {
      viewRingtone.setOnClickListener(null);
      viewRingtone = null;
    }
    if (viewEqualizer != null) {
      viewEqualizer.setOnClickListener(null);
      viewEqualizer = null;
    }
    if (viewTimer != null) {
      viewTimer.setOnClickListener(null);
      viewTimer = null;
    }
    if (viewChangeCover != null) {
      viewChangeCover.setOnClickListener(null);
      viewChangeCover = null;
    }
    if (viewFloatVideo != null) {
      viewFloatVideo.setOnClickListener(null);
      viewFloatVideo = null;
    }
  }
}
