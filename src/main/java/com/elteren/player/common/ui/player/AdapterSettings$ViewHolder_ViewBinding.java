/*
 * Binds a settings row's views. The constructor finds the icon and title views by id in the row
 * and stores them in the holder's fields, failing if a view is missing or has the wrong type.
 * unbind clears those fields once.
 */
package com.elteren.player.common.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class AdapterSettings$ViewHolder_ViewBinding implements Unbinder {
    private AdapterSettings.ViewHolder target;

    @UiThread
    public AdapterSettings$ViewHolder_ViewBinding(AdapterSettings.ViewHolder target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_speed, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterSettings.ViewHolder target = this.target;
        // The target is set to null on the first call, so a second unbind throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvTitle = null;
    }
}
