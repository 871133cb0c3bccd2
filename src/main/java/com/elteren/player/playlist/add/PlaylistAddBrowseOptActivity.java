/*
 * Offers six ways to add to one playlist: songs, albums, artists or folders for audio, and all
 * videos or video folders. onCreate reads the playlist from the launching intent and keeps its id.
 * Each click handler then opens the matching browse screen with that id under the PLAYLIST_ID
 * extra. If the intent carries no playlist, a failure toast shows and the screen finishes, so the
 * handlers are not meant to run with the -1 default.
 */
package com.elteren.player.playlist.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.base.BaseActivity;
import com.elteren.player.playlist.add.addsong.addfromalbum.list.AlbumBrowAct;
import com.elteren.player.playlist.add.addsong.addfromartist.list.ArtistBrowAct;
import com.elteren.player.playlist.add.addsong.addfromfolder.list.BrowFolderAct;
import com.elteren.player.playlist.add.addsong.playlist.PlaylistAddSongActivity;
import com.elteren.player.playlist.add.addvideo.fromall.BrowseAllVideoActivity;
import com.elteren.player.playlist.add.addvideo.fromfoder.list.BrowseVideoFolderActivity;
import com.elteren.player.playlist.data.Playlist;
import com.safedk.android.utils.Logger;

import app.util.MediaUtils;

public class PlaylistAddBrowseOptActivity extends BaseActivity {
    /**
     * With a playlist of id 7, the album browser starts with PLAYLIST_ID set to 7 as a long. The
     * other five handlers differ only in the screen they open.
     */
    @OnClick(R.id.ll_album_opt) void browseAlbums() {
        Intent intent = new Intent(context, AlbumBrowAct.class);
        intent.putExtra("PLAYLIST_ID", playlistId);
        startActivitySafely(this, intent);
    }

    @OnClick(R.id.ll_artist_opt) void browseAtist() {
        Intent intent = new Intent(context, ArtistBrowAct.class);
        intent.putExtra("PLAYLIST_ID", playlistId);
        startActivitySafely(this, intent);
    }

    @OnClick(R.id.ll_song_opt) void browseSongs() {
        Intent intent = new Intent(context, PlaylistAddSongActivity.class);
        intent.putExtra("PLAYLIST_ID", playlistId);
        startActivitySafely(this, intent);
    }

    @OnClick(R.id.ll_folder_opt) void browseFolder() {
        Intent intent = new Intent(context, BrowFolderAct.class);
        intent.putExtra("PLAYLIST_ID", playlistId);
        startActivitySafely(this, intent);
    }

    @OnClick(R.id.ll_video_all) void browseVideoAll() {
        Intent intent = new Intent(context, BrowseAllVideoActivity.class);
        intent.putExtra("PLAYLIST_ID", playlistId);
        startActivitySafely(this, intent);
    }

    @OnClick(R.id.ll_video_folder) void browseVideoFolder() {
        Intent intent = new Intent(context, BrowseVideoFolderActivity.class);
        intent.putExtra("PLAYLIST_ID", playlistId);
        startActivitySafely(this, intent);
    }

    private Playlist playlist;
    /**
     * Stays -1 until onCreate finds a playlist.
     */
    private long playlistId = -1;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_song_opt);
        // Binding comes right after setContentView so the bound views exist before the theme is
        // applied and before any click.
        ButterKnife.bind(this);

        context = this;
        applyThemeBackground(container);
        playlist = getPlaylistFromIntent();
        // Returning after finish keeps playlistId at -1 and skips the getId call, which would
        // otherwise run on null.
        if (playlist == null) {
            MediaUtils.showToastResource(getApplicationContext(), R.string.iap_system_fail);
            this.finish();
            return;
        }
        playlistId = playlist.getId();
    }

    // Logs the call and starts the activity unless the intent is null.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
