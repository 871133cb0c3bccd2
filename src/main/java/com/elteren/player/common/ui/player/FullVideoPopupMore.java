/*
 * Supplies the full-screen video menu layout to the shared PopupMore menu. No ringtone helper is
 * given, so a ringtone item in this layout does nothing.
 */
package com.elteren.player.common.ui.player;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.elteren.music.video.player.R;

public class FullVideoPopupMore extends PopupMore {
    public FullVideoPopupMore(Context context, PopupMoreListener listener) {
        super(context, listener);
    }


    @Override
    protected @LayoutRes int getLayoutResId() {
        return R.layout.popup_more_player_full_video;
    }
}
