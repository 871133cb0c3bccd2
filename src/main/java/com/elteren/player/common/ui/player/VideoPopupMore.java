package com.elteren.player.common.ui.player;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.elteren.music.video.player.R;

/**
 * Video overflow menu. Without a ringtoneSetter, any ringtone item does nothing.
 */
public class VideoPopupMore extends PopupMore {
    public VideoPopupMore(Context context, PopupMoreListener listener) {
        super(context, listener);
    }


    @Override
    protected @LayoutRes int getLayoutResId() {
        return R.layout.popup_more_player_video;
    }
}
