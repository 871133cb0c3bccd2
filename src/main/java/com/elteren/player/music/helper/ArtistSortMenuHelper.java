/*
 * Drives the artist list's sort menu. It inflates the artist sort layout, reads and writes the
 * sort key and direction through AppSettings, checks the radio button that matches the stored key,
 * and posts an ARTIST_SORT event when a sort is applied. Each option responds to a click on either
 * its radio button or its surrounding row, and each choice stores the key before calling
 * dismissAfterSelection.
 */
package com.elteren.player.music.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import app.event.EventMessage;
import app.event.EventType;
import app.config2.AppSettings;
import app.sort.SortType;

import butterknife.BindView;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;

import org.greenrobot.eventbus.EventBus;

public class ArtistSortMenuHelper extends SortMenuHelper {
    @BindView(R.id.rb_sort_artist_artists)
    RadioButton rbArtist;
    @BindView(R.id.rb_sort_artist_no_track)
    RadioButton rbNoTrack;
    @BindView(R.id.rb_sort_artist_no_album)
    RadioButton rbNoAlbum;

    public ArtistSortMenuHelper(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.layout_sort_artist, null);
    }

    @Override
    protected boolean isAscending() {
        return AppSettings.getArtistSortAscending(context);
    }

    @Override
    protected void applySort() {
        // Notify listeners that the artist sort order changed
        EventBus.getDefault().post(new EventMessage(EventType.ARTIST_SORT));
    }

    @Override
    protected void toggleAscending() {
        // Reads the current direction before writing its negation, so two calls in a row restore
        // the original order.
        AppSettings.setArtistSortAscending(context, !isAscending());
    }

    @Override
    protected void updateCheckState() {
        super.updateCheckState();

        SortType type = AppSettings.getArtistSortBy(context);
        // Any stored key other than NAME or NO_OF_TRACKS, including NO_OF_ALBUMS, checks the
        // album-count button.
        if (type == SortType.NAME) {
            rbArtist.setChecked(true);
        } else if (type == SortType.NO_OF_TRACKS) {
            rbNoTrack.setChecked(true);
        } else {
            rbNoAlbum.setChecked(true);
        }
    }

    @OnClick({R.id.rb_sort_artist_artists, R.id.ll_sort_artist_artists})
    void onSelectSortName() {
        AppSettings.setArtistSortBy(context, SortType.NAME);
        dismissAfterSelection();
    }

    @OnClick({R.id.rb_sort_artist_no_album, R.id.ll_sort_artist_no_album})
    void onSelectSortNoAlbum() {
        AppSettings.setArtistSortBy(context, SortType.NO_OF_ALBUMS);
        dismissAfterSelection();
    }

    @OnClick({R.id.rb_sort_artist_no_track, R.id.ll_sort_artist_no_track})
    void onSelectSortNoTrack() {
        AppSettings.setArtistSortBy(context, SortType.NO_OF_TRACKS);
        dismissAfterSelection();
    }
}
