/*
 * Extends the ListActivity binding with the search and sort views of ListSearchActivity, and wires
 * their clicks and text changes to the activity's package-private handlers. The constructor runs
 * the parent binding first. It then finds each view, stores it in the activity, and keeps its own
 * reference to any view that gets a listener. unbind reverses this: it clears the activity's
 * fields, detaches every listener and the text watcher, and only then lets the parent clear the
 * list views.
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

public class ListSearchActivity_ViewBinding extends ListActivity_ViewBinding {
    /**
     * Separate from the parent's target because each binding level clears only its own fields; it
     * is nulled on unbind to block a second call.
     */
    private ListSearchActivity target;

    /**
     * Listener-bearing views are kept here rather than read back from the activity, because unbind
     * nulls the activity fields before it detaches the listeners.
     */
    private View ibSearchView;
    private View tvSearchTitleView;
    private View actvSearchView;
    /**
     * Stored so the same watcher instance can later be passed to removeTextChangedListener.
     */
    private TextWatcher textWatcher;
    private View btnSortListView;
    private View clearSearchView;

    @UiThread
    public ListSearchActivity_ViewBinding(ListSearchActivity target, View source) {
        super(target, source);

        this.target = target;

        // The description names both the field and the method, so a missing view reports which
        // binding needed it.
        ibSearchView = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibSearch' and method 'onSearch'");
        target.ibSearch = Utils.castView(ibSearchView, R.id.ib_song_search, "field 'ibSearch'", ImageView.class);
        // The debouncing listener stops rapid repeat taps from all reaching onSearch.
        ibSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearch();
            }
        });
        tvSearchTitleView = Utils.findRequiredView(source, R.id.txt_search_title, "field 'tvSearchTitle' and method 'onSearch'");
        target.tvSearchTitle = Utils.castView(tvSearchTitleView, R.id.txt_search_title, "field 'tvSearchTitle'", TextView.class);
        // The title and the icon share onSearch, so tapping either one toggles the search bar.
        tvSearchTitleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearch();
            }
        });
        actvSearchView = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvSearch' and method 'onTextChanged'");
        target.actvSearch = Utils.castView(actvSearchView, R.id.actv_song_search_track, "field 'actvSearch'", AutoCompleteTextView.class);
        // Only onTextChanged forwards, passing the activity each change with its start, before and
        // count values; the before and after callbacks are empty.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) actvSearchView).addTextChangedListener(textWatcher);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_song_search, "field 'rlSearch'", RelativeLayout.class);
        target.boxSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxSearch'");
        // btnSortList is declared as a plain View, so the found view is stored without a cast.
        btnSortListView = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListSong'");
        target.btnSortList = btnSortListView;
        btnSortListView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sortListSong();
            }
        });

        // The clear button has a click handler but no field in the activity, so only this binding
        // holds a reference to it.
        clearSearchView = Utils.findRequiredView(source, R.id.btn_clear_search_text, "method 'onClearBoxSearch'");
        clearSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearBoxSearch();
            }
        });
    }

    @Override
    public void unbind() {
        ListSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibSearch = null;
        target.tvSearchTitle = null;
        target.actvSearch = null;
        target.rlSearch = null;
        target.boxSearch = null;
        target.btnSortList = null;

        // Each listener is removed before its reference is dropped, so the views keep no callbacks
        // into the activity.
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

        // The parent unbind runs last and clears the list and empty-state fields.
        super.unbind();
    }
}
