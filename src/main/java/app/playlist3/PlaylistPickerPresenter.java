/*
 * Lets the user add media to one or more playlists. collectMedia reads one id or name from a
 * Bundle, resolves it through the DAO to songs or videos, appends them to pendingMedia and shows a
 * confirmation text. addToPlaylists then builds a join row for every pending item not already in
 * each chosen playlist. The playlist list is sorted by the saved playlist settings and reloads on
 * playlist events between construction and detachView. Items are only added if collectMedia has
 * run first.
 */
package app.playlist3;

import android.content.Context;
import android.os.Bundle;

import app.sort.MediaItem;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.playlist.data.JoinSongWithPlayList;
import com.elteren.player.playlist.data.Playlist;
import com.elteren.player.video.data.Video;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import app.sort.SortType;
import app.util.MediaUtils;
import ui.fragments.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter that loads playlists and adds the chosen media to them.
 */
public class PlaylistPickerPresenter extends Presenter<PlaylistPickerView> {

    private Context context;
    private GreenDAOHelper dao;
    /**
     * Filled by collectMedia and only ever appended to, so calling collectMedia twice accumulates
     * the items of both bundles.
     */
    private List<MediaItem> pendingMedia = new ArrayList<>();

    public PlaylistPickerPresenter(Context context) {
        this.context = context;
        dao = DatabaseManager.getInstance().getGreenDAOHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadPlaylists() {
        if (getView() == null) return;
        List<Playlist> playlists = dao.getPlaylistList(AppSettings.getPlaylistSortBy(context),
                AppSettings.getPlaylistSortAscending(context), false);
        getView().showPlaylists(playlists);
    }

    public void collectMedia(Bundle bundle) {
        if (getView() == null) return;
        // Refreshes the playlist list before gathering media.
        loadPlaylists();

        // The text is msg_add, the quoted name, then lbl_to_playlist; for an album named X it
        // reads msg_add + " \"X\" " + lbl_to_playlist.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.msg_add)).append(" \"");
        // Keys are checked in this order and only the first present one is used; with none
        // present, nothing is added and the message shows empty quotes.
        if (bundle.containsKey("SONG_ID")) {
            long id = bundle.getLong("SONG_ID");
            Song song = dao.getSong(id);
            stringBuilder.append(song.getTitle());
            pendingMedia.add(song);
        } else if (bundle.containsKey("VIDEO_ID")) {
            long id = bundle.getLong("VIDEO_ID");
            Video video = dao.getVideoById(id);
            stringBuilder.append(video.getTitle());
            pendingMedia.add(video);
        } else if (bundle.containsKey("ALBUM_NAME")) {
            String albumName = bundle.getString("ALBUM_NAME");
            stringBuilder.append(albumName);
            // Uses the album-detail sort settings, so songs are added in the order that screen
            // shows.
            List<Song> songs = dao.getSongListInAlbum(albumName,
                    AppSettings.getSongSortInAlbumBy(context),
                    AppSettings.getSongSortInAlbumAscending(context));
            if (songs == null) songs = new ArrayList<>();
            pendingMedia.addAll(songs);
        } else if (bundle.containsKey("ARTIST_NAME")) {
            String artistName = bundle.getString("ARTIST_NAME");
            stringBuilder.append(artistName);
            List<Song> songs = dao.getSongListOfArtist(artistName,
                    AppSettings.getSongSortArtistDetailsBy(context),
                    AppSettings.getSongSortArtistDetailsAscending(context));
            if (songs == null) songs = new ArrayList<>();
            pendingMedia.addAll(songs);
        } else if (bundle.containsKey("PLAYLIST_ID")) {
            long playlistId = bundle.getLong("PLAYLIST_ID");
            List<MediaItem> mediaList;
            // Negative ids are the built-in smart playlists
            if (playlistId < 0) {
                // Only -3, -2 and -1 get a title; any other negative id still adds the media from
                // MediaUtils but leaves the quotes empty.
                mediaList = MediaUtils.getMediaListById(context, playlistId);
                if (playlistId == -3L) {
                    stringBuilder.append(context.getString(R.string.s_recently_added));
                } else if (playlistId == -2L) {
                    stringBuilder.append(context.getString(R.string.s_most_played));
                } else if (playlistId == -1L) {
                    stringBuilder.append(context.getString(R.string.s_recently_played));
                }
            } else {
                Playlist playlist = dao.getPlaylist(playlistId);
                // User playlists keep their own sort; getIsSortAsc equal to 1 means ascending, and
                // any other value means descending.
                SortType sortType = SortType.fromValue(playlist.getSortType());
                boolean isSortAsc = (playlist.getIsSortAsc() == 1);
                mediaList = dao.getSongListOfPlaylist(playlistId, sortType, isSortAsc);
                stringBuilder.append(playlist.getShowedPlaylistName());
            }
            if (mediaList == null) mediaList = new ArrayList<>();
            pendingMedia.addAll(mediaList);
        } else if (bundle.containsKey("FOLDER_ID")) {
            long folderId = bundle.getLong("FOLDER_ID");
            stringBuilder.append(dao.getFolder(folderId).getName());
            // The mere presence of MEDIA_TYPE selects videos; its value is not read.
            if (bundle.containsKey("MEDIA_TYPE")) {
                List<Video> videos = dao.getVideoListInFolder(folderId,
                        AppSettings.getVideoInFolderSortBy(context),
                        AppSettings.getVideoInFolderSortAscending(context));
                if (videos == null) videos = new ArrayList<>();
                pendingMedia.addAll(videos);
            } else {
                List<Song> songs = dao.getSongListInFolder(folderId,
                        AppSettings.getSongSortFolderDetailsBy(context),
                        AppSettings.getSongSortFolderDetailsAscending(context));
                if (songs == null) songs = new ArrayList<>();
                pendingMedia.addAll(songs);
            }
        }
        stringBuilder.append("\" ").append(context.getString(R.string.lbl_to_playlist));

        // trim removes only leading or trailing whitespace from the assembled text.
        getView().showMessage3(stringBuilder.toString().trim());
    }

    public void addToPlaylists(List<Long> selectedPlaylistIds) {
        // An empty selection shows a toast and writes nothing.
        if (selectedPlaylistIds.isEmpty()) {
            MediaUtils.showToastResource(context, R.string.msg_add_at_least_one_playlist);
            return;
        }

        List<JoinSongWithPlayList> joins = new ArrayList<>();
        for (Long playlistId : selectedPlaylistIds) {
            // New entries go after the playlist's current maximum position; with a maximum of 4
            // and two new items, they get positions 5 and 6.
            int pos = dao.getMaxPosOfPlaylist(playlistId);
            for (MediaItem media : pendingMedia) {
                // Items already in the playlist, matched by id and media type, are skipped without
                // using up a position.
                if (!dao.isExistMediaInPlayList(media.getId(), playlistId, media.getMediaType())) {
                    JoinSongWithPlayList join = new JoinSongWithPlayList();
                    join.setPlaylistId(playlistId);
                    join.setMediaId(media.getId());
                    join.setMediaType(media.getMediaType());
                    join.setPos(++pos);
                    joins.add(join);
                }
            }
        }

        // All joins are saved in one call after both loops; pendingMedia is not cleared here.
        DatabaseManager.getInstance().getGreenDAOHelper().saveJoins(joins);
        if (getView() != null) {
            getView().onSongsAdded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // Both kinds of playlist event reload the list with the current sort settings.
        if (message.getType() == EventType.PLAYLIST_LIST_CHANGED) {
            loadPlaylists();
        } else if (message.getType() == EventType.PLAYLIST_CHANGED) {
            loadPlaylists();
        }
    }

    /**
     * True when the DAO returns a playlist for this name.
     */
    public boolean hasPlaylistNamed(String name) {
        return dao.getPlaylistByName(name) != null;
    }

    public void createPlaylist(String name) {
        // Does not reload the list itself; loadPlaylists or a playlist event refreshes the view.
        dao.addNewPlayList(name);
    }
}
