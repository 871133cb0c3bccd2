/*
 * Binds a ListFragment's five view fields from its root view and clears them on unbind. It has no
 * parent binding to call, so it implements Unbinder directly. Unlike the activity binding, it
 * treats swipe_refresh as required.
 */
package com.elteren.player.common.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class ListFragment_ViewBinding implements Unbinder {
    /**
     * Nulled on unbind so that a second unbind is rejected.
     */
    private ListFragment target;

    @UiThread
    public ListFragment_ViewBinding(ListFragment target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        // Required here, so a fragment layout without swipe_refresh fails at bind time instead of
        // leaving the field null.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.ivNoItem = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoItem'", ImageView.class);
        target.tvNoItem = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoItem'", TextView.class);
        target.llAdsContainerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmpty'", LinearLayout.class);
    }

    /**
     * CallSuper asks overriding bindings to call this method. ListSearchFragment_ViewBinding does
     * so last, after clearing its own fields.
     */
    @CallSuper
    @Override
    public void unbind() {
        ListFragment target = this.target;
        // A second call throws because the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.swipeRefresh = null;
        target.ivNoItem = null;
        target.tvNoItem = null;
        target.llAdsContainerEmpty = null;
    }
}
