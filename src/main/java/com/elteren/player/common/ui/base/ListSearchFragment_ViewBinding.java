/*
 * Extends the ListFragment binding with the search box, bottom banner container and sort button of
 * ListSearchFragment, and connects clicks and text edits to the fragment's handlers. The
 * constructor first lets the parent bind the list views. It then looks up each view, stores it in
 * the fragment, and keeps its own reference to any view it attaches a listener to. unbind clears
 * the fragment fields and detaches every listener and the text watcher through those references.
 * It calls the parent last, as the parent's CallSuper annotation asks.
 */
package com.elteren.player.common.ui.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class ListSearchFragment_ViewBinding extends ListFragment_ViewBinding {
    /**
     * Separate from the parent's target and nulled on unbind, so a repeated call throws.
     */
    private ListSearchFragment target;

    /**
     * Kept because unbind nulls the fragment's fields before removing listeners, so the views can
     * no longer be reached through the fragment at that point.
     */
    private View ibSearchView;
    private View tvSearchTitleView;
    private View actvSearchView;
    /**
     * The same instance must be passed to removeTextChangedListener, so it is stored here.
     */
    private TextWatcher textWatcher;
    private View btnSortListView;
    private View clearSearchView;

    @UiThread
    public ListSearchFragment_ViewBinding(ListSearchFragment target, View source) {
        super(target, source);

        this.target = target;

        ibSearchView = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibSearch' and method 'onClickSearch'");
        target.ibSearch = Utils.castView(ibSearchView, R.id.ib_song_search, "field 'ibSearch'", ImageView.class);
        // The debouncing listener stops rapid repeat taps from all reaching onClickSearch.
        ibSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSearch();
            }
        });
        tvSearchTitleView = Utils.findRequiredView(source, R.id.txt_search_title, "field 'tvSearchTitle' and method 'onClickSearch'");
        target.tvSearchTitle = Utils.castView(tvSearchTitleView, R.id.txt_search_title, "field 'tvSearchTitle'", TextView.class);
        // The icon and the title both call onClickSearch, so either one toggles the bar.
        tvSearchTitleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSearch();
            }
        });
        actvSearchView = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvSearch' and method 'onSearchTextChanged'");
        target.actvSearch = Utils.castView(actvSearchView, R.id.actv_song_search_track, "field 'actvSearch'", AutoCompleteTextView.class);
        // Only onTextChanged forwards to the fragment; afterTextChanged and beforeTextChanged are
        // left empty.
        textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onSearchTextChanged(p0, p1, p2, p3);
            }
        };
        ((TextView) actvSearchView).addTextChangedListener(textWatcher);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_song_search, "field 'rlSearch'", RelativeLayout.class);
        target.boxSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxSearch'");

        // Required, so every layout using this fragment base must contain the banner container
        // that loadBannerAd fills.
        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);

        btnSortListView = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListClick'");
        target.btnSortList = btnSortListView;
        btnSortListView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sortListClick();
            }
        });

        // The clear button has a click handler but no fragment field, so only this binding holds
        // it.
        clearSearchView = Utils.findRequiredView(source, R.id.btn_clear_search_text, "method 'onClearSearch'");
        clearSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearSearch();
            }
        });
    }

    @Override
    public void unbind() {
        ListSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibSearch = null;
        target.tvSearchTitle = null;
        target.actvSearch = null;
        target.rlSearch = null;
        target.boxSearch = null;
        target.llBannerBottom = null;
        target.btnSortList = null;

        // Listeners are detached before the references are dropped, so the views keep no callbacks
        // into the fragment after unbind.
        ibSearchView.setOnClickListener(null);
        ibSearchView = null;
        tvSearchTitleView.setOnClickListener(null);
        tvSearchTitleView = null;
        ((TextView) actvSearchView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        actvSearchView = null;
        btnSortListView.setOnClickListener(null);
        btnSortListView = null;
        clearSearchView.setOnClickListener(null);
        clearSearchView = null;

        // The parent unbind runs last; it clears the list and empty-state fields and rejects a
        // repeat call of its own.
        super.unbind();
    }
}
