/*
 * Supplies the full-player menu layout to the shared PopupMore menu, and passes the ringtone
 * helper through so that a ringtone item in that layout can request a song write.
 */
package com.elteren.player.common.ui.player;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.elteren.music.video.player.R;

import app.menu.WriteSettingsHelper;

public class FullPlayerPopupMore extends PopupMore {
    public FullPlayerPopupMore(Context context, PopupMoreListener listener, WriteSettingsHelper ringtoneSetter) {
        super(context, listener, ringtoneSetter);
    }


    @Override
    protected @LayoutRes int getLayoutResId() {
        return R.layout.popup_more_player_full;
    }
}
