/*
 * Connects a ListActivity to its inflated layout by finding each view by id and storing it in the
 * activity's protected fields. The constructor runs the superclass binding before assigning its
 * own fields. unbind clears these fields and then delegates upward, and a second unbind throws
 * IllegalStateException.
 */
package com.elteren.player.common.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.base.BaseActivity_ViewBinding;

public class ListActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Kept so unbind knows which activity to clear; setting it to null on unbind is how a repeated
     * call is detected.
     */
    private ListActivity target;

    @UiThread
    public ListActivity_ViewBinding(ListActivity target, View source) {
        super(target, source);

        this.target = target;

        // This is the only optional lookup here and yields null when the layout has no
        // swipe_refresh, which matches the nullable field. The required lookups below fail at bind
        // time if their id is absent.
        target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.rvListItem = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvListItem'", RecyclerView.class);
        target.ivNoItem = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoItem'", ImageView.class);
        target.tvNoItem = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoItem'", TextView.class);
        target.llAdsContainerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ListActivity target = this.target;
        // Rejects a double unbind, because the first call nulls the target right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefresh = null;
        target.rvListItem = null;
        target.ivNoItem = null;
        target.tvNoItem = null;
        target.llAdsContainerEmpty = null;

        super.unbind();
    }
}
