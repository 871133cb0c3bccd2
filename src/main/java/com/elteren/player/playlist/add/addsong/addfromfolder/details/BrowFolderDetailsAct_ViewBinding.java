/*
 * Extends the base screen's view binding by wiring the save icon to onSaveClick through a
 * debouncing listener, and removes that listener again on unbind.
 */
package com.elteren.player.playlist.add.addsong.addfromfolder.details;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.playlist.add.BrowseDetailActivity_ViewBinding;

public class BrowFolderDetailsAct_ViewBinding extends BrowseDetailActivity_ViewBinding {
    private BrowFolderDetailsAct target;
    private View saveView;

    @UiThread
    public BrowFolderDetailsAct_ViewBinding(BrowFolderDetailsAct target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the layout has no iv_save view, so the layout must provide
        // one.
        view = Utils.findRequiredView(source, R.id.iv_save, "method 'onSaveClick'");
        saveView = view;
        // The debouncing listener drops taps that arrive in quick succession, so a double tap
        // cannot save twice.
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

        // The subclass clears its own listener first, then lets the base binding release the
        // inherited views.
        super.unbind();
    }
}
