/*
 * Each select method writes one SortType through AppSettings and closes the menu, and
 * toggleAscending flips the stored direction. The base SortMenuHelper drives the overrides here.
 * updateCheckState reads the same settings back to check one radio button, and applySort only
 * posts an event.
 */
package com.elteren.player.playlist.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;

import org.greenrobot.eventbus.EventBus;

import app.config2.AppSettings;
import app.event.EventMessage;
import app.event.EventType;
import app.sort.SortType;

/**
 * Sorts the playlist list by name, date added or date modified. The choice is stored in
 * AppSettings; PLAYLIST_SORT makes the list reload.
 */
public class PlaylistSortMenuHelper extends SortMenuHelper {
    RadioButton rbPlaylist;
    RadioButton rbDateAdded;
    RadioButton rbDateModify;

    public PlaylistSortMenuHelper(Context context) {
        super(context);
    }

    void onSelectSortName() {
        AppSettings.setPlaylistSortBy(context, SortType.NAME);
        dismissAfterSelection();
    }

    void onSelectSortDateAdded() {
        AppSettings.setPlaylistSortBy(context, SortType.DATE_ADDED);
        dismissAfterSelection();
    }

    void onSelectSortDateModify() {
        AppSettings.setPlaylistSortBy(context, SortType.DATE_MODIFIED);
        dismissAfterSelection();
    }

    @Override
    protected void toggleAscending() {
        // This negates the value isAscending reads, so two toggles restore it.
        AppSettings.setPlaylistSortAscending(context, !isAscending());
    }

    @Override
    protected View createContentView() {
        // No parent is given, so the root layout parameters of the sort layout are not applied.
        return LayoutInflater.from(context).inflate(R.layout.layout_sort_playlist, null);
    }

    @Override
    protected void updateCheckState() {
        super.updateCheckState();
        SortType sortType = AppSettings.getPlaylistSortBy(context);
        // Any stored value other than the two dates, NAME included, checks the name button.
        if (sortType == SortType.DATE_ADDED) {
            rbDateAdded.setChecked(true);
        } else if (sortType == SortType.DATE_MODIFIED) {
            rbDateModify.setChecked(true);
        } else {
            rbPlaylist.setChecked(true);
        }
    }

    @Override
    protected boolean isAscending() {
        return AppSettings.getPlaylistSortAscending(context);
    }

    @Override
    protected void applySort() {
        // The event is posted on the default bus, and its subscribers do the reordering; nothing
        // is sorted here.
        EventBus.getDefault().post(new EventMessage(EventType.PLAYLIST_SORT));
    }
}
