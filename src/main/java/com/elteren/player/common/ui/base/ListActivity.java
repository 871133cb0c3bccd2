/*
 * Base activity for list screens, holding the refresh layout, the recycler view and the
 * empty-state views that ListActivity_ViewBinding fills in. Subclasses call setEmptyState after
 * loading data and stopRefreshing when a pull-to-refresh load ends, so both must run between
 * binding and unbind.
 */
package com.elteren.player.common.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.base.BaseActivity;

public class ListActivity extends BaseActivity {
    /**
     * Nullable because the binding looks this view up as optional, so a layout without
     * swipe_refresh leaves it null.
     */
    @BindView(R.id.swipe_refresh)
    @Nullable
    protected SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_list)
    protected RecyclerView rvListItem;
    @BindView(R.id.iv_no_data)
    protected ImageView ivNoItem;
    @BindView(R.id.tv_no_data)
    protected TextView tvNoItem;
    @BindView(R.id.ll_ads_container_empty)
    protected LinearLayout llAdsContainerEmpty;

    /**
     * The null check covers layouts without a refresh view, and the spinner is cleared only while
     * it is actually showing.
     */
    protected void stopRefreshing() {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    protected void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            tvNoItem.setVisibility(View.VISIBLE);
            ivNoItem.setVisibility(View.VISIBLE);
            llAdsContainerEmpty.setVisibility(View.VISIBLE);
        } else {
            tvNoItem.setVisibility(View.GONE);
            ivNoItem.setVisibility(View.GONE);
            llAdsContainerEmpty.setVisibility(View.GONE);
        }
    }
}
