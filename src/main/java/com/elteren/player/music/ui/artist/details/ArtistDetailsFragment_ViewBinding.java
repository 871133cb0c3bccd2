/*
 * Wires the artist details layout to ArtistDetailsFragment: it looks up each required view by id,
 * stores it in the fragment's fields, and routes four button clicks to the fragment's methods. The
 * clickable views are also kept here, so unbind can remove their listeners as well as null the
 * fragment's fields. Clicks go through DebouncingOnClickListener, which drops a click that follows
 * too closely after another.
 */
package com.elteren.player.music.ui.artist.details;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class ArtistDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the bindings as already cleared.
     */
    private ArtistDetailsFragment target;

    /**
     * The four views that got a click listener, held only so unbind can remove those listeners.
     */
    private View sortListView;
    private View shuffleAllView;
    private View backView;
    private View rootContainerView;

    @UiThread
    public ArtistDetailsFragment_ViewBinding(final ArtistDetailsFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the error raised when the layout lacks this id.
        target.rvArtistDetail = Utils.findRequiredViewAsType(source, R.id.rv_artist_detail, "field 'rvArtistDetail'", RecyclerView.class);
        target.swipeRefreshArtistDetail = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_artist_detail, "field 'swipeRefreshArtistDetail'", SwipeRefreshLayout.class);
        target.tvArtistDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_artist_detail_title, "field 'tvArtistDetailTitle'", TextView.class);
        // The shuffle button is stored as a field and also wired to shuffAllSong, so it appears in
        // both places.
        view = Utils.findRequiredView(source, R.id.btn_shuft_list, "field 'btnShuffleAll' and method 'shuffAllSong'");
        target.btnShuffleAll = view;
        shuffleAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shuffAllSong();
            }
        });
        target.llBannerBottom = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
        sortListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so the sort menu can anchor to it.
                target.sortListSong(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ib_artist_detail_back, "method 'onBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
        rootContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fakeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArtistDetailsFragment target = this.target;
        // A second call fails here instead of clearing the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the check above catches any repeat call.
        this.target = null;

        target.rvArtistDetail = null;
        target.swipeRefreshArtistDetail = null;
        target.tvArtistDetailTitle = null;
        target.btnShuffleAll = null;
        target.llBannerBottom = null;

        // Each listener is removed so the views no longer point back to the fragment through their
        // click handlers.
        shuffleAllView.setOnClickListener(null);
        shuffleAllView = null;
        sortListView.setOnClickListener(null);
        sortListView = null;
        backView.setOnClickListener(null);
        backView = null;
        rootContainerView.setOnClickListener(null);
        rootContainerView = null;
    }
}
