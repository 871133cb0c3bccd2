/*
 * Binds the save view of ArtistDetailsBrowAct on top of the base class bindings. unbind tears down
 * both.
 */
package com.elteren.player.playlist.add.addsong.addfromartist.details;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.playlist.add.BrowseDetailActivity_ViewBinding;

public class ArtistDetailsBrowAct_ViewBinding extends BrowseDetailActivity_ViewBinding {
    private ArtistDetailsBrowAct target;
    private View saveView;

    @UiThread
    public ArtistDetailsBrowAct_ViewBinding(ArtistDetailsBrowAct target, View source) {
        super(target, source);
        this.target = target;
        View findRequiredView = Utils.findRequiredView(source, R.id.iv_save, "method 'onSaveClick'");
        this.saveView = findRequiredView;
        // The debouncing listener drops taps that follow each other too closely, so a quick double
        // tap on save calls onSaveClick once rather than adding the songs twice.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of running twice. The save listener is removed before the
        // base class clears its own bindings.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.saveView.setOnClickListener(null);
        this.saveView = null;
        super.unbind();
    }
}
