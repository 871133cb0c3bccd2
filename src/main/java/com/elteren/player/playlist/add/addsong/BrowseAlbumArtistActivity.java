/*
 * Base for list screens that pick items to add to a playlist. setUpPlaylist gets the database
 * helper and sort menu ready and reads the playlist from the intent. It then asks the subclass to
 * load its items and finally decides whether to show the letter index. Subclasses supply the
 * sorting, loading, list size and letter lookup, and a tapped letter scrolls the list to the
 * position the subclass returns.
 */
package com.elteren.player.playlist.add.addsong;

import android.view.View;

import butterknife.BindView;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;
import com.elteren.player.common.ui.base.ListSearchActivity;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.ui.custom.Alphabetik;
import com.elteren.player.music.ui.custom.LinearLayoutManagerWithSmoothScroller;
import com.elteren.player.playlist.data.Playlist;

import app.util.MediaUtils;

import app.database.DatabaseManager;

import app.network.LocaleHelper;

public abstract class BrowseAlbumArtistActivity  extends ListSearchActivity {

    protected SortMenuHelper sortMenuHelper;
    protected Playlist playlist;
    /**
     * Remains -1 when the intent has no playlist, since setUpPlaylist returns before setting it.
     */
    protected long playlistId = -1;

    protected GreenDAOHelper daoHelper;

    @BindView(R.id.alphSectionIndex) protected Alphabetik alphabetik;

    protected void setUpAlphabetIndex() {
        // LocaleHelper is initialised with the context before isIndexEnabled is read.
        LocaleHelper.init(context);
        boolean isEnableIndex = LocaleHelper.isIndexEnabled();

        if (isEnableIndex) {
            // The letter index is only shown for lists with at least 15 items
            if (isAlphabetIndexEnabled() && getListSize() >= 15) {
                if (usesAlternateAlphabet()) {
                    alphabetik.setAlphabet(LocaleHelper.alternateAlphabet);
                } else {
                    alphabetik.setAlphabet(LocaleHelper.defaultAlphabet);
                }
                alphabetik.setVisibility(View.VISIBLE);
                alphabetik.setOnSectionClickListener((v, position, string) -> {
                    // A negative result means no item matches that letter, and the tap is ignored.
                    // Each matching tap installs a fresh smooth-scrolling layout manager before
                    // scrolling.
                    int pos = findPositionForLetter(string);
                    if (pos >= 0) {
                        rvListItem.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(context));
                        rvListItem.scrollToPosition(pos);
                    }
                });
            } else {
                alphabetik.setVisibility(View.GONE);
            }
        } else {
            alphabetik.setVisibility(View.GONE);
        }
    }

    protected void setUpPlaylist() {
        context = this;
        daoHelper = DatabaseManager.getInstance().getGreenDAOHelper();
        sortMenuHelper = createSortMenuHelper();
        applyThemeBackground(container);
        playlist = getPlaylistFromIntent();

        // The daoHelper and sortMenuHelper are already set at this point, but a missing playlist
        // finishes the screen before any items load.
        if (playlist == null) {
            MediaUtils.showToastResource(getApplicationContext(), R.string.iap_system_fail);
            this.finish();
            return;
        }

        // loadItems runs before setUpAlphabetIndex, which reads getListSize to decide whether to
        // show the index.
        playlistId = playlist.getId();
        loadItems();
        setUpAlphabetIndex();
    }


    protected abstract SortMenuHelper createSortMenuHelper();
    protected abstract boolean usesAlternateAlphabet();
    protected abstract boolean isAlphabetIndexEnabled();
    protected abstract void loadItems();
    protected abstract int findPositionForLetter(String letter);
    protected abstract int getListSize();
}
