package com.elteren.player.playlist.add;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elteren.player.common.ui.base.ListActivity;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.playlist.add.addsong.playlist.SongSelectAdapter;
import com.elteren.player.playlist.data.Playlist;
import com.yalantis.ucrop.R;

import app.util.MediaUtils;

import app.database.DatabaseManager;

import views.PlaylistView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared setup for playlist detail screens. playlistId stays -1 until a subclass assigns it. The
 * song screens show songs through songAdapter, which holds the songs list.
 */
public abstract class BrowseDetailActivity extends ListActivity implements PlaylistView {

    protected Playlist playlist;
    protected long playlistId = -1;
    protected GreenDAOHelper daoHelper;
    protected List<Song> songs = new ArrayList<>();
    protected SongSelectAdapter songAdapter;
    /**
     * Set when some songs of the source are already in the playlist and were left out.
     */
    private boolean hasExistingSongs;

    @BindView(com.elteren.music.video.player.R.id.tv_detail_title) protected TextView tvDetailTitle;
    @BindView(com.elteren.music.video.player.R.id.cb_item_song_selected) protected CheckBox selectAllCb;

    @BindView(R.id.ll_banner_bottom)
    protected RelativeLayout llBannerBottom;

    /**
     * daoHelper is ready before readArguments runs, so subclasses can use it there. When
     * readArguments returns false, the screen shows a failure toast and finishes, and init is
     * never called.
     */
    protected void setUpActivity() {
        context = this;
        daoHelper = DatabaseManager.getInstance().getGreenDAOHelper();

        applyThemeBackground(container);

        if (!readArguments(getIntent().getExtras())) {
            MediaUtils.showToastResource(getApplicationContext(), com.elteren.music.video.player.R.string.iap_system_fail);
            this.finish();
            return;
        }

        init();
    }

    /**
     * Shows the success toast, then closes the screen.
     */
    public void onVideosAddedToPlaylist() {
        MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_add_to_playlist_ok);
        this.finish();
    }

    /**
     * Fills the list in place, since songAdapter holds it. When it comes back empty because the
     * playlist already has every song, the empty text says so.
     */
    @Override
    public void showSongs(List<Song> list) {
        stopRefreshing();
        songs.clear();
        if (list != null) {
            songs.addAll(list);
        }
        songAdapter.notifyDataSetChanged();
        tvNoItem.setText(hasExistingSongs ? com.elteren.music.video.player.R.string.msg_songs_already_in_playlist
                : com.elteren.music.video.player.R.string.lbl_no_songs);
        setEmptyState(songs.isEmpty());
    }

    @Override
    public void setHasExistingSongs(boolean hasExistingSongs) {
        this.hasExistingSongs = hasExistingSongs;
    }

    protected abstract boolean readArguments(Bundle extras);
    protected abstract void init();

}
