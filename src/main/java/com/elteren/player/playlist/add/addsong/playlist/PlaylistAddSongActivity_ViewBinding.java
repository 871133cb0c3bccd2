/*
 * Extends the base list-and-search binding by wiring the save icon to onSaveClick through a
 * debouncing listener, and detaches that listener on unbind.
 */
package com.elteren.player.playlist.add.addsong.playlist;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListSearchActivity_ViewBinding;

public class PlaylistAddSongActivity_ViewBinding extends ListSearchActivity_ViewBinding {
    private PlaylistAddSongActivity target;
    private View saveView;

    @UiThread
    public PlaylistAddSongActivity_ViewBinding(PlaylistAddSongActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the layout has no iv_save view.
        view = Utils.findRequiredView(source, R.id.iv_save, "method 'onSaveClick'");
        saveView = view;
        // Debouncing drops rapid repeat taps, so one quick double tap produces a single save
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of failing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        saveView.setOnClickListener(null);
        saveView = null;

        // The base binding is released after this class has cleared its own listener.
        super.unbind();
    }
}
