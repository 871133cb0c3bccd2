/*
 * Connects a PopupBottomQueue to its inflated layout: the constructor looks up six required views,
 * stores them in the dialog's fields and gives four of them debounced click listeners that call
 * the dialog's handlers. Those four views are kept here so unbind can remove their listeners;
 * unbind then clears the dialog's fields and refuses a second call.
 */
package com.elteren.player.common.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class PopupBottomQueue_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as already cleared.
     */
    private PopupBottomQueue target;

    private View dialogView;
    private View repeatView;
    private View shuffleView;
    private View addPlaylistView;

    @UiThread
    public PopupBottomQueue_ViewBinding(PopupBottomQueue PopupBottomQueue, View view) {
        this.target = PopupBottomQueue;
        // The root panel is both the mView field and the target of onClickOutSide, so the
        // description names both; a missing id or wrong type throws rather than leaving the field
        // null.
        View findRequiredView = Utils.findRequiredView(view, R.id.ll_dialog_bottom, "field 'mView' and method 'onClickOutSide'");
        PopupBottomQueue.mView = Utils.castView(findRequiredView, R.id.ll_dialog_bottom, "field 'mView'", LinearLayout.class);
        this.dialogView = findRequiredView;
        // Each listener captures the dialog, which is why unbind removes it along with the field
        // references.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                PopupBottomQueue.onClickOutSide();
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.iv_repeat, "field 'ivRepeat' and method 'onClickRepeat'");
        PopupBottomQueue.ivRepeat = Utils.castView(findRequiredView2, R.id.iv_repeat, "field 'ivRepeat'", ImageView.class);
        this.repeatView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                PopupBottomQueue.onClickRepeat();
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.iv_shuffle, "field 'btnShuffle' and method 'onClickShuffle'");
        PopupBottomQueue.btnShuffle = Utils.castView(findRequiredView3, R.id.iv_shuffle, "field 'btnShuffle'", ImageView.class);
        this.shuffleView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                PopupBottomQueue.onClickShuffle();
            }
        });
        // tvCount and rvPlaylist are bound as fields only and receive no listener.
        PopupBottomQueue.tvCount = Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'tvCount'", TextView.class);
        PopupBottomQueue.rvPlaylist = Utils.findRequiredViewAsType(view, R.id.rv_playlist, "field 'rvPlaylist'", RecyclerView.class);
        View findRequiredView4 = Utils.findRequiredView(view, R.id.btn_add_playlist, "field 'btnAdd' and method 'onClickAddPlaylist'");
        PopupBottomQueue.btnAdd = Utils.castView(findRequiredView4, R.id.btn_add_playlist, "field 'btnAdd'", ImageView.class);
        this.addPlaylistView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                PopupBottomQueue.onClickAddPlaylist();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PopupBottomQueue PopupBottomQueue = this.target;
        // A second unbind finds target null and reaches the IllegalStateException.
        if (PopupBottomQueue != null) {
            this.target = null;
            PopupBottomQueue.mView = null;
            PopupBottomQueue.ivRepeat = null;
            PopupBottomQueue.btnShuffle = null;
            PopupBottomQueue.tvCount = null;
            PopupBottomQueue.rvPlaylist = null;
            PopupBottomQueue.btnAdd = null;
            // Listeners are removed before the view references are dropped; nothing is passed on
            // afterwards because this class only implements Unbinder.
            this.dialogView.setOnClickListener(null);
            this.dialogView = null;
            this.repeatView.setOnClickListener(null);
            this.repeatView = null;
            this.shuffleView.setOnClickListener(null);
            this.shuffleView = null;
            this.addPlaylistView.setOnClickListener(null);
            this.addPlaylistView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
