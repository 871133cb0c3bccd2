/*
 * Abstract fragment base for list screens with ads, giving subclasses the recycler view, refresh
 * layout and empty-state views bound by ListFragment_ViewBinding. setEmptyState switches all three
 * empty-state views together, and when it shows them it also calls the inherited onUserVisible
 * hook.
 */
package com.elteren.player.common.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.elteren.music.video.player.R;

import ui.fragments.BaseAdFragment;

public abstract class ListFragment extends BaseAdFragment {
    @BindView(R.id.swipe_refresh)
    protected SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_list)
    protected RecyclerView rvList;
    @BindView(R.id.iv_no_data)
    protected ImageView ivNoItem;
    @BindView(R.id.tv_no_data)
    protected TextView tvNoItem;
    @BindView(R.id.ll_ads_container_empty)
    protected LinearLayout llAdsContainerEmpty;

    /**
     * The three views always share one visibility: true makes them VISIBLE and false makes them
     * GONE, so they take no layout space. None is null-checked, so the fragment must be bound.
     */
    protected void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            tvNoItem.setVisibility(View.VISIBLE);
            ivNoItem.setVisibility(View.VISIBLE);
            llAdsContainerEmpty.setVisibility(View.VISIBLE);
            // Only the empty branch calls this inherited hook.
            onUserVisible();
        } else {
            tvNoItem.setVisibility(View.GONE);
            ivNoItem.setVisibility(View.GONE);
            llAdsContainerEmpty.setVisibility(View.GONE);
        }
    }
}
