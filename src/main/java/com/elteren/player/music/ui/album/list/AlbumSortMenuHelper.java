/*
 * Provides the album choices inside the shared sort menu: sort by name or by number of tracks,
 * plus an ascending flag. Each choice is written to AppSettings, and applySort posts an ALBUM_SORT
 * event on the default EventBus. updateCheckState shows the saved sort field in the two radio
 * buttons.
 */
package com.elteren.player.music.ui.album.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.SortMenuHelper;

import app.sort.SortType;

import app.config2.AppSettings;

import app.event.EventMessage;
import app.event.EventType;

import org.greenrobot.eventbus.EventBus;

public class AlbumSortMenuHelper extends SortMenuHelper {

    @BindView(R.id.rb_sort_album_albums)
    RadioButton rbAlbum;

    @BindView(R.id.rb_sort_album_no_tracks)
    RadioButton rbNoTrack;

    @Override
    protected void updateCheckState() {
        super.updateCheckState();
        // Any saved value other than NAME checks the track-count button.
        if (AppSettings.getAlbumSortBy(context) == SortType.NAME) {
            rbAlbum.setChecked(true);
        } else {
            rbNoTrack.setChecked(true);
        }
    }

    public AlbumSortMenuHelper(Context context) {
        super(context);
    }

    @Override
    protected void toggleAscending() {
        // Flips the saved flag, using its current value as read through isAscending.
        AppSettings.setAlbumSortAscending(context, !isAscending());
    }

    @Override
    protected View createContentView() {
        // Inflated with no parent, so the layout_ attributes on the layout file's root are not
        // applied.
        return LayoutInflater.from(context).inflate(R.layout.layout_sort_album, null);
    }

    @Override
    protected boolean isAscending() {
        return AppSettings.getAlbumSortAscending(context);
    }

    @Override
    protected void applySort() {
        EventBus.getDefault().post(new EventMessage(EventType.ALBUM_SORT));
    }

    /**
     * Both the row and its radio button lead here, so a tap on either saves the same choice.
     */
    @OnClick({R.id.ll_sort_album_albums, R.id.rb_sort_album_albums})
    void onSelectSortName() {
        AppSettings.setAlbumSortBy(context, SortType.NAME);
        dismissAfterSelection();
    }

    @OnClick({R.id.ll_sort_album_no_track, R.id.rb_sort_album_no_tracks})
    void onSelectSortNoTrack() {
        AppSettings.setAlbumSortBy(context, SortType.NO_OF_TRACKS);
        dismissAfterSelection();
    }
}
