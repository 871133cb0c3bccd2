/*
 * Abstract list fragment that adds an expandable search box, a bottom native-ad container and a
 * sort menu on top of ListFragment. Tapping the search icon or the title opens the box with the
 * keyboard. Every text change is saved in query and sent to performSearch, and an IME action
 * searches, hides the keyboard and refocuses the box. Sorting goes through sortMenuHelper with
 * getSortKey, so subclasses must assign the helper before the sort button is tapped.
 * setupSearchBox must run after binding so the IME listener is in place.
 */
package com.elteren.player.common.ui.base;

import android.graphics.PorterDuff;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;
import com.utility.UtilsLib;

import app.util.AdHelper;
import app.util.MediaUtils;
import app.util.NativeAdCache;

public abstract class ListSearchFragment extends ListFragment {

    @BindView(R.id.ib_song_search)
    protected ImageView ibSearch;
    @BindView(R.id.txt_search_title)
    protected TextView tvSearchTitle;
    @BindView(R.id.actv_song_search_track)
    protected AutoCompleteTextView actvSearch;
    @BindView(R.id.rl_song_search)
    protected RelativeLayout rlSearch;
    @BindView(R.id.box_search)
    protected View boxSearch;
    @BindView(R.id.ll_banner_bottom)
    protected RelativeLayout llBannerBottom;

    @BindView(R.id.btn_sort_list)
    protected View btnSortList;

    /**
     * Never created in this class, and sortListClick uses it without a null check, so a subclass
     * has to set it.
     */
    protected SortMenuHelper sortMenuHelper;

    /**
     * Current search text; it is empty until the user types and becomes empty again when the clear
     * button empties the box.
     */
    protected String query = "";

    /**
     * The same five IME actions as in the activity version trigger a search, and other ids are
     * ignored. Returning false keeps the default IME behaviour.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(actvSearch.getText().toString());
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            // Refocusing waits 200 ms, and focusSearchInput checks for null because unbind nulls
            // actvSearch and may run before the delay ends.
            new android.os.Handler().postDelayed(
                    this::focusSearchInput, 200);
        }
        return false;
    }

    /**
     * Needs a host activity, because getActivity supplies the context for both the keyboard call
     * and the color lookup.
     */
    protected void setupSearchBox() {
        MediaUtils.toggleKeyboard(getActivity(), false);
        actvSearch.getBackground().setColorFilter(
                ContextCompat.getColor(getActivity(),
                com.ironsource.sdk.mediation.R.color.white), PorterDuff.Mode.SRC_IN);
        actvSearch.setOnEditorActionListener(this::onEditorAction);
    }

    protected abstract String getSortKey();

    /**
     * The first tap empties the box, which fires onSearchTextChanged with empty text and so reruns
     * performSearch. A tap on an empty box closes the search bar, restores the title and icon, and
     * hides the keyboard.
     */
    @OnClick(R.id.btn_clear_search_text)
    void onClearSearch() {
        if (actvSearch.getText() != null && !actvSearch.getText().toString().isEmpty()) {
            actvSearch.setText(null);
        } else {
            tvSearchTitle.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.GONE);
            ibSearch.setClickable(true);
            MediaUtils.toggleKeyboard(getActivity(), false);
        }
    }

    /**
     * When the bar is closed, this opens and focuses it, shows the keyboard, hides the title and
     * makes the icon unclickable until onClearSearch restores it. Otherwise it closes the bar.
     */
    @OnClick({R.id.ib_song_search, R.id.txt_search_title})
    void onClickSearch() {
        if (rlSearch.getVisibility() == View.GONE) {
            rlSearch.setVisibility(View.VISIBLE);
            actvSearch.requestFocus();
            MediaUtils.toggleKeyboard(getActivity(), true);
            tvSearchTitle.setVisibility(View.GONE);
            ibSearch.setClickable(false);
        } else {
            rlSearch.setVisibility(View.GONE);
            tvSearchTitle.setVisibility(View.VISIBLE);
            MediaUtils.toggleKeyboard(getActivity(), false);
        }
    }

    /**
     * Runs for every change, including setText(null) from the clear button. Typing "ab" calls
     * performSearch("a") and then performSearch("ab").
     */
    @OnTextChanged(R.id.actv_song_search_track)
    void onSearchTextChanged(CharSequence text, int start, int before, int count) {
        query = text.toString();
        performSearch(text.toString());
    }

    private void focusSearchInput() {
        if (actvSearch != null) {
            actvSearch.requestFocus();
        }
    }

    /**
     * Receives the whole current text, possibly empty.
     */
    protected abstract void performSearch(String query);

    /**
     * Takes the next cached native ad from NativeAdCache and hands it to AdHelper with the given
     * position, for display in the bottom banner container.
     */
    protected void loadBannerAd(int position) {
        AdHelper.showNativeAd(getContext(), NativeAdCache.nextNativeAd(), position, llBannerBottom);
    }

    /**
     * Opens the sort menu anchored on the sort button, using the subclass's current sort key.
     */
    @OnClick(R.id.btn_sort_list)
    void sortListClick() {
        sortMenuHelper.showMenu(btnSortList, getSortKey());
    }
}
