/*
 * Connects the fragment's annotated fields and click methods to the views of
 * fragment_folder_details; ButterKnife.bind in onCreateView creates it. The constructor looks up
 * each required view by id, stores it in the fragment field, and attaches a debouncing click
 * listener that forwards to the matching fragment method. The clickable views are kept so that
 * unbind can detach their listeners; a second unbind call throws.
 */
package com.elteren.player.music.ui.folder.details;

import android.view.View;
import android.widget.ImageView;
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

public class FolderDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private FolderDetailsFragment target;

    /**
     * Each clickable view is kept only so unbind can remove its listener.
     */
    private View viewSortList;
    private View viewShuffle;
    private View viewBack;
    private View viewRootContainer;
    private View viewMore;

    @UiThread
    public FolderDetailsFragment_ViewBinding(final FolderDetailsFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type. The quoted name is used in
        // that error message.
        target.tvFolderDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_folder_detail_title, "field 'tvFolderDetailTitle'", TextView.class);
        target.rvFolderDetail = Utils.findRequiredViewAsType(source, R.id.rv_folder_detail, "field 'rvFolderDetail'", RecyclerView.class);
        target.swipeRefreshFolderDetail = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_folder_detail, "field 'swipeRefreshFolderDetail'", SwipeRefreshLayout.class);
        // This id comes from the com.yalantis.ucrop R class, not from the app's own R.
        target.llBannerBottom = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
        target.ivPlMore = Utils.findRequiredViewAsType(source, R.id.ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
        viewSortList = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs the fragment
        // method only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Only sortListSong gets the clicked view, which it uses as the menu anchor.
                target.sortListSong(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_detail_shuffle, "method 'shuffAllSong'");
        viewShuffle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shuffAllSong();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_detail_back, "method 'onBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
        viewRootContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The root container gets a listener too, so its clicks are consumed here.
                target.fakeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_detail_more, "method 'onShowAlbumContextMenu'");
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowAlbumContextMenu();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FolderDetailsFragment target = this.target;
        // Fails fast when unbind is called twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFolderDetailTitle = null;
        target.rvFolderDetail = null;
        target.swipeRefreshFolderDetail = null;
        target.llBannerBottom = null;
        target.ivPlMore = null;

        // Removing each listener drops the anonymous classes' references to the fragment.
        viewSortList.setOnClickListener(null);
        viewSortList = null;
        viewShuffle.setOnClickListener(null);
        viewShuffle = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRootContainer.setOnClickListener(null);
        viewRootContainer = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
    }
}
