/*
 * Supplies the standard player menu layout to the shared PopupMore menu, and passes the ringtone
 * helper through so the ringtone item can request a song write.
 */
package com.elteren.player.common.ui.player;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.elteren.music.video.player.R;

import app.menu.WriteSettingsHelper;

public class PlayerPopupMore extends PopupMore {
    public PlayerPopupMore(Context context, PopupMoreListener listener, WriteSettingsHelper ringtoneSetter) {
        super(context, listener, ringtoneSetter);
    }


    @Override
    protected @LayoutRes int getLayoutResId() {
        return R.layout.popup_more_player;
    }
}
