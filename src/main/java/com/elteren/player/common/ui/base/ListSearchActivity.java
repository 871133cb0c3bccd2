/*
 * Abstract list activity that adds an expandable search box and a sort button on top of
 * ListActivity. Tapping the search icon or the title opens the box with the keyboard. Every text
 * change is stored in query and forwarded to performSearch. An IME action repeats the search,
 * hides the keyboard and refocuses the box. Subclasses implement performSearch and onSortList, and
 * must call setupSearchBox after binding so the IME listener is installed.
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
import com.utility.UtilsLib;

import app.util.MediaUtils;

public abstract class ListSearchActivity extends ListActivity  {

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
    @BindView(R.id.btn_sort_list)
    protected View btnSortList;

    /**
     * Latest search text, updated on every edit; it starts empty so subclasses can read it before
     * the user types.
     */
    protected String query = "";

    /**
     * Any of the five listed IME actions triggers a search with the current text, and other action
     * ids do nothing. Returning false lets the editor's default handling still run.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(actvSearch.getText().toString());
            UtilsLib.showOrHideKeyboard(this,false);
            // Focus is requested again on the input 200 ms after the keyboard is asked to hide.
            new android.os.Handler().postDelayed(
                    this::focusSearchInput, 200);
        }
        return false;
    }

    /**
     * Hides the keyboard, tints the input background white with SRC_IN, and installs the IME
     * action listener; the editor-action path works only once this has run.
     */
    protected void setupSearchBox() {
        MediaUtils.toggleKeyboard(ListSearchActivity.this, false);
        actvSearch.getBackground().setColorFilter(ContextCompat.getColor(ListSearchActivity.this,
                com.ironsource.sdk.mediation.R.color.white), PorterDuff.Mode.SRC_IN);
        actvSearch.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Clearing takes two steps. The first tap empties the text, which fires the bound text watcher
     * and so runs performSearch with an empty string. A tap on an already empty box collapses the
     * search bar, shows the title, makes the icon clickable again and hides the keyboard.
     */
    @OnClick(R.id.btn_clear_search_text)
    void onClearBoxSearch() {
        if (actvSearch.getText() != null && !actvSearch.getText().toString().isEmpty()) {
            actvSearch.setText(null);
        } else {
            tvSearchTitle.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.GONE);
            ibSearch.setClickable(true);
            MediaUtils.toggleKeyboard(ListSearchActivity.this,false);
        }
    }

    /**
     * If the bar is hidden, this shows and focuses it with the keyboard, hides the title and stops
     * the icon taking clicks until onClearBoxSearch restores it. Otherwise it hides the bar and
     * keyboard and shows the title.
     */
    @OnClick({R.id.ib_song_search, R.id.txt_search_title})
    void onSearch() {
        if (rlSearch.getVisibility() == View.GONE) {
            rlSearch.setVisibility(View.VISIBLE);
            actvSearch.requestFocus();
            MediaUtils.toggleKeyboard(ListSearchActivity.this,true);
            tvSearchTitle.setVisibility(View.GONE);
            ibSearch.setClickable(false);
        } else {
            rlSearch.setVisibility(View.GONE);
            tvSearchTitle.setVisibility(View.VISIBLE);
            MediaUtils.toggleKeyboard(ListSearchActivity.this,false);
        }
    }

    /**
     * Runs for every change, including programmatic ones such as setText(null) from the clear
     * button. Typing "ab" calls performSearch("a") and then performSearch("ab").
     */
    @OnTextChanged(R.id.actv_song_search_track)
    void onTextChanged(CharSequence text, int start, int before, int count) {
        query = text.toString();
        performSearch(text.toString());
    }

    private void focusSearchInput() {
        actvSearch.requestFocus();
    }

    /**
     * Receives the whole current text, possibly empty, on each edit and on each accepted IME
     * action.
     */
    protected abstract void performSearch(String query);

    /**
     * Passes the sort button tap to the subclass's onSortList.
     */
    @OnClick(R.id.btn_sort_list)
    void sortListSong() {
        onSortList();
    }

    protected abstract void onSortList();
}
