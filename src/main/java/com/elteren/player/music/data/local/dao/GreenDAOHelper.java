/*
 * Keeps the app's local media library in a greenDAO database and answers every list the screens
 * ask for: songs, videos, folders, playlists, history and audio books. Most readers turn a
 * SortType into an ordering column and may drop items at or below the hide-short duration from
 * AppSettings. That duration goes through the shared field time, which is rewritten at the start
 * of each such call. Playlist membership is stored as join rows keyed by media id, media type and
 * playlist id, with a pos column for manual order. The favorites playlist is the one row whose
 * Favorite flag is set, and it is created on first use. Delete paths remove files through
 * MediaScanner first, then remove database rows and the join rows that point at them.
 */
package com.elteren.player.music.data.local.dao;


import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import app.sort.MediaItem;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.AudioBook;
import com.elteren.player.music.data.models.AudioBookDao;
import com.elteren.player.music.data.models.DaoSession;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.music.data.models.FolderDao;
import com.elteren.player.music.data.models.PlayedPosition;
import com.elteren.player.music.data.models.PlayedPositionDao;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.data.models.SongDao;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.playlist.data.History;
import com.elteren.player.playlist.data.HistoryDao;
import com.elteren.player.playlist.data.JoinSongWithPlayList;
import com.elteren.player.playlist.data.JoinSongWithPlayListDao;
import com.elteren.player.playlist.data.Playlist;
import com.elteren.player.playlist.data.PlaylistDao;
import com.elteren.player.video.data.Video;
import com.elteren.player.video.data.VideoDao;
import com.utility.DebugLog;

import app.media.MediaScanner;
import app.database.DatabaseManager;
import app.config2.AppSettings;
import app.sort.SortType;
import app.event.EventMessage;
import app.event.EventType;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.eventbus.EventBus;

/**
 * Wraps a greenDAO DaoSession. Most methods check mDaoSession first and fall back to an empty
 * list, null, 0, false or Song.EMPTY_SONG. Writes that change lists hand an EventMessage to
 * EventBus.getDefault().post.
 */
public class GreenDAOHelper {
    /**
     * Cap on the history rows read by getMediaListInHistory, newest TimePlayed first. Rows whose
     * media is gone, excluded or too short are dropped after the cap is applied, so the result can
     * hold fewer than 80 items even when more history exists.
     */
    public final static int HISTORY_LIMIT = 80;
    /**
     * getRecentlyFoldersList stops as soon as it has collected this many distinct folders from the
     * history.
     */
    public final static int RECENT_FOLDER_LIMIT = 10;

    /**
     * Folder type codes used by deleteFolder(Folder, int) and by the two folder-condition queries.
     * In the queries, INCLUDE keeps folders that have at least one non-excluded item and EXCLUDE
     * keeps folders that have at least one excluded item. ALL adds no Exclude condition. In
     * deleteFolder, INCLUDE deletes songs, EXCLUDE deletes videos and ALL deletes both.
     */
    public static final int FOLDER_TYPE_INCLUDE = 0;
    public static final int FOLDER_TYPE_EXCLUDE = 1;
    public static final int FOLDER_TYPE_ALL = 2;

    /**
     * Minimum-duration filter for the current query, with 0 or less meaning no filter. Each list
     * method that honours a hide setting writes it first, so a value left by one call is
     * overwritten by the next and should only be read inside the method that set it.
     */
    long time = 0;
    /**
     * May be null. Almost every method checks it and returns its fallback value instead of
     * touching the database.
     */
    private DaoSession mDaoSession;
    /**
     * Used for AppSettings lookups, string resources for playlist titles, and the file deletes
     * done through MediaScanner.
     */
    private Context mContext;

    /**
     * Stores both arguments as given. A null session is accepted and makes the checked methods
     * return their fallbacks.
     */
    public GreenDAOHelper(Context context, DaoSession daoSession) {
        this.mContext = context;
        this.mDaoSession = daoSession;
    }

    /**
     * Returns non-excluded songs, ordered by the column that matches sortType, and drops short
     * songs when the hide setting is on. Only NAME, ALBUM, ARTIST, DURATION and DATE_ADDED map to
     * a column here; any other SortType leaves property unset before the ordering call.
     */
    public List<Song> getSongList(@NonNull SortType sortType, boolean asc) {
        // When hiding is on, the query keeps songs whose Duration is strictly greater than the
        // stored value. For example, a setting of 30000 keeps a song of 30001 and drops one of
        // exactly 30000.
        if (AppSettings.getOnOffHideSong(mContext)) {
            time = AppSettings.getDurationHideSong(mContext);
        } else {
            time = 0;
        }
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            Property property = null;
            // @NonNull is not enforced at run time, so a null argument still arrives here and
            // falls back to ordering by title.
            if (sortType == null) {
                sortType = SortType.NAME;
            }
            if (sortType == SortType.NAME) {
                property = SongDao.Properties.Title;
            } else if (sortType == SortType.ALBUM) {
                property = SongDao.Properties.AlbumName;
            } else if (sortType == SortType.ARTIST) {
                property = SongDao.Properties.ArtistName;
            } else if (sortType == SortType.DURATION) {
                property = SongDao.Properties.Duration;
            } else if (sortType == SortType.DATE_ADDED) {
                property = SongDao.Properties.DateAdded;
            }

            QueryBuilder<Song> query = null;
            // The two query shapes differ only in the Duration condition.
            // preferLocalizedStringOrder makes text columns such as Title sort by the device
            // locale rather than by raw byte order.
            if (time == 0) {
                query = songDao.queryBuilder()
                        .preferLocalizedStringOrder()
                        .where(SongDao.Properties.Exclude.eq(false));
            } else {
                query = songDao.queryBuilder()
                        .preferLocalizedStringOrder()
                        .where(SongDao.Properties.Exclude.eq(false))
                        .where(SongDao.Properties.Duration.gt(time));
            }
            // The direction applies only to the single chosen column. No secondary order is added,
            // so ties come back in whatever order the database returns them.
            if (asc) {
                query.orderAsc(property);
            } else {
                query.orderDesc(property);
            }
            return query.build().list();
        }
        return new ArrayList<>();
    }

    /**
     * Unlike getSongList, this includes excluded songs and always uses Title as the ordering
     * column. The order clause is added only when asc is true; with asc false, rows come back
     * unsorted.
     */
    public List<Song> getSongListCheckDuration(boolean asc) {
        if (AppSettings.getOnOffHideSong(mContext)) {
            time = AppSettings.getDurationHideSong(mContext);
        } else {
            time = 0;
        }
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            Property property = SongDao.Properties.Title;

            QueryBuilder<Song> query = null;
            if (time == 0) {
                query = songDao.queryBuilder()
                        .preferLocalizedStringOrder();
            } else {
                query = songDao.queryBuilder()
                        .preferLocalizedStringOrder()
                        .where(SongDao.Properties.Duration.gt(time));
            }
            if (asc) {
                query.orderAsc(property);
            }
            return query.build().list();
        }
        return new ArrayList<>();
    }


    /**
     * Lists only songs flagged Exclude, with no duration filter and no localized ordering. Text
     * columns therefore sort in the database's default collation.
     */
    public List<Song> getExcludeSongList(@NonNull SortType sortType, boolean asc) {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            Property property = null;
            if (sortType == null) {
                sortType = SortType.NAME;
            }
            if (sortType == SortType.NAME) {
                property = SongDao.Properties.Title;
            } else if (sortType == SortType.ALBUM) {
                property = SongDao.Properties.AlbumName;
            } else if (sortType == SortType.ARTIST) {
                property = SongDao.Properties.ArtistName;
            } else if (sortType == SortType.DURATION) {
                property = SongDao.Properties.Duration;
            } else if (sortType == SortType.DATE_ADDED) {
                property = SongDao.Properties.DateAdded;
            }

            QueryBuilder<Song> query = null;
            // Exclude.eq(true) is the only condition, so short songs that were hidden by duration
            // still appear here when they are excluded.
            query = songDao.queryBuilder()
                    .where(SongDao.Properties.Exclude.eq(true));
            if (asc) {
                query.orderAsc(property);
            } else {
                query.orderDesc(property);
            }
            return query.build().list();
        }
        return new ArrayList<>();
    }


    /**
     * Creates a playlist that starts in manual order, ascending, with created and modified set
     * from two separate clock reads. The names of other playlists are not checked here. save
     * assigns the new row id to the entity before PLAYLIST_LIST_CHANGED is posted, so listeners
     * that reload see the new row.
     */
    public Playlist addNewPlayList(String name) {
        if (mDaoSession != null) {
            PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
            Playlist playlist = new Playlist();
            playlist.setPlaylistName(name);
            playlist.setCreated(System.currentTimeMillis());
            playlist.setModified(System.currentTimeMillis());
            playlist.setSortType(SortType.MANUAL.getValue());
            playlist.setIsSortAsc(1);
            playlistDao.save(playlist);

            EventBus.getDefault().post(new EventMessage(EventType.PLAYLIST_LIST_CHANGED));
            return playlist;
        }
        return null;
    }

    /**
     * Saves without posting an event and returns the id found by looking the playlist up again by
     * name, not the id on the entity. The result depends on that name matching exactly one row.
     * Returns -1 when the session or the argument is null.
     */
    public long savePlayListWithoutFireEvent(Playlist playList) {
        long id = -1;
        if (mDaoSession != null && playList != null) {
            PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
            playlistDao.save(playList);
            id = getPlaylistByName(playList.getPlaylistName()).getId();
        }
        return id;
    }

    /**
     * Loads by primary key and returns null for a missing id or a null session.
     */
    public Playlist getPlaylist(long id) {
        if (mDaoSession != null) {
            PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
            return playlistDao.load(id);
        }
        return null;
    }

    /**
     * Exact name match. unique() throws when several rows share the name; that exception is
     * swallowed, so duplicates yield null just like no match.
     */
    public Playlist getPlaylistByName(String name) {
        if (mDaoSession != null) {
            PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
            try {
                Playlist playlist = playlistDao.queryBuilder()
                        .where(PlaylistDao.Properties.PlaylistName.eq(name))
                        .build().unique();
                if (playlist != null) {
                    return playlist;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Deletes the playlist row and announces the change to the list before its join rows are
     * removed. Removing the join rows posts PLAYLIST_CHANGED with this id, but only when the
     * playlist had members.
     */
    public void deletePlayList(long id) {
        if (mDaoSession != null) {
            PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
            playlistDao.deleteByKey(id);

            EventBus.getDefault().post(new EventMessage(EventType.PLAYLIST_LIST_CHANGED));

            deleteJoinPlayListByPlaylistId(id);
        }
    }

    /**
     * Returns true whether or not anything was deleted, including when the argument is null.
     */
    public boolean deletePlayList(Playlist playlist) {
        if (mDaoSession != null && playlist != null) {
            deletePlayList(playlist.getId());
        }
        return true;
    }

    /**
     * Writes the whole entity back. The playlist id travels in the event's timestamp field so that
     * listeners can tell which playlist changed. Returns true even when nothing was written.
     */
    public boolean updatePlayList(Playlist playlist) {
        if (mDaoSession != null && playlist != null) {
            PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
            playlistDao.update(playlist);
            EventMessage msg = new EventMessage(EventType.PLAYLIST_CHANGED);
            msg.setTimestamp(playlist.getId());
            EventBus.getDefault().post(msg);
        }
        return true;
    }

    /**
     * Returns stored playlists sorted by name, creation or modification time, excluding favorites.
     * Entries are then pushed onto the front with add(0). With addDefaultPlaylist on, the final
     * order is favorites, recently added (id -3), most played (id -2), recently played (id -1),
     * then the sorted stored playlists. Calling this can create the favorites playlist as a side
     * effect.
     */
    public List<Playlist> getPlaylistList(SortType sortType, boolean asc, boolean addDefaultPlaylist) {
        if (mDaoSession != null) {
            PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
            Property property = null;

            if (sortType == null) {
                sortType = SortType.NAME;
            }
            if (sortType == SortType.NAME) {
                property = PlaylistDao.Properties.PlaylistName;
            } else if (sortType == SortType.DATE_ADDED) {
                property = PlaylistDao.Properties.Created;
            } else if (sortType == SortType.DATE_MODIFIED) {
                property = PlaylistDao.Properties.Modified;
            }
            // Favorites are kept out of the sorted block so they can be placed first afterwards.
            // Only NAME, DATE_ADDED and DATE_MODIFIED map to an ordering column.
            QueryBuilder<Playlist> query = playlistDao.queryBuilder().preferLocalizedStringOrder()
                    .where(PlaylistDao.Properties.Favorite.notEq(true));

            if (asc) {
                query.orderAsc(property);
            } else {
                query.orderDesc(property);
            }

            List<Playlist> playlists = query.build().list();
            if (playlists == null) {
                playlists = new ArrayList<>();
            }

            // Creates the favorites playlist on first use. That creation posts
            // PLAYLIST_LIST_CHANGED, and the row is then read back so its stored id is used.
            Playlist favoritesPlaylist = getFavoritesPlaylist();
            if (favoritesPlaylist == null) {
                saveFavoritesPlaylist();
                favoritesPlaylist = getFavoritesPlaylist();
            }
            if (addDefaultPlaylist) {
                // These three in-memory entries use ids -1 to -3 with titles taken from string
                // resources. They are never saved by this method.
                playlists.add(0, new Playlist(-1L, mContext.getString(R.string.s_recently_played), false, 0L, 0L, 0, 1));
                playlists.add(0, new Playlist(-2L, mContext.getString(R.string.s_most_played), false, 0L, 0L, 0, 1));
                playlists.add(0, new Playlist(-3L, mContext.getString(R.string.s_recently_added), false, 0L, 0L, 0, 1));
            }
            if (favoritesPlaylist != null) {
                playlists.add(0, favoritesPlaylist);
            }
            return playlists;
        }
        return new ArrayList<>();
    }

    /**
     * Returns every playlist row, favorites included, with no ordering, no built-in entries and no
     * favorites creation.
     */
    public List<Playlist> getPlaylistQuickly() {
        if (mDaoSession != null) {
            PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
            QueryBuilder<Playlist> query = playlistDao.queryBuilder();
            return query.list();
        }
        return new ArrayList<>();
    }

    /**
     * The bulk delete skips greenDAO's identity scope, so db.clear() then empties the session
     * caches. Without it, a later load could hand back a cached PlayedPosition that no longer
     * exists in the table. clear() empties the caches of every DAO in the session, not just this
     * one.
     */
    public void deleteSongInPlayedPosition(long songId) {
        if (mDaoSession != null) {
            DaoSession db = mDaoSession;
            db.queryBuilder(PlayedPosition.class)
                    .where(PlayedPositionDao.Properties.SongId.eq(songId)).buildDelete().executeDeleteWithoutDetachingEntities();
            db.clear();
        }
    }

    /**
     * Removes every saved play position for every song.
     */
    public void clearSongInPlayedPosition() {
        if (mDaoSession != null) {
            PlayedPositionDao playlistDao = mDaoSession.getPlayedPositionDao();
            playlistDao.deleteAll();
        }
    }

    /**
     * Does nothing unless the save-played-song setting is on. An existing entry is deleted before
     * the new one is saved, so calls through this method keep at most one position row per song.
     */
    public void addSongInPlayedPosition(long songId, long timeFinished) {
        if (!AppSettings.getSavePlayedSong(mContext)) {
            return;
        }
        if (mDaoSession != null) {
            if (isExistSongInPlayedPosition(songId)) {
                deleteSongInPlayedPosition(songId);
            }
            PlayedPosition playedPosition = new PlayedPosition(songId, timeFinished);
            PlayedPositionDao playlistDao = mDaoSession.getPlayedPositionDao();
            playlistDao.save(playedPosition);
        }
    }

    /**
     * Checks for any play-position row for the song, reading at most one row. Returns false when
     * the session is null.
     */
    public boolean isExistSongInPlayedPosition(long songId) {
        boolean bool = false;
        if (mDaoSession != null) {
            PlayedPositionDao playlistDao = mDaoSession.getPlayedPositionDao();
            List<PlayedPosition> list = playlistDao.queryBuilder()
                    .limit(1)
                    .where(PlayedPositionDao.Properties.SongId.eq(songId))
                    .build().list();
            if (list != null && !list.isEmpty()) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * Returns the saved finish time, or 0 when there is no row, no session, or the query throws.
     * in() with a single value behaves like eq here.
     */
    public long getPlayedPosition(long songId) {
        long timeFinished = 0;
        if (mDaoSession != null) {
            try {
                PlayedPositionDao playlistDao = mDaoSession.getPlayedPositionDao();
                PlayedPosition playedPosition = playlistDao.queryBuilder()
                        .limit(1)
                        .where(PlayedPositionDao.Properties.SongId.in(songId)).unique();
                if (playedPosition != null) {
                    timeFinished = playedPosition.getTimeFinished();
                }
            } catch (Exception e) {
                timeFinished = 0;
            }

        }
        return timeFinished;
    }

    /**
     * Exact, case-sensitive title match against the Song table. A null session answers true, so
     * callers treat a missing database as the name already being taken.
     */
    public boolean isExistSongName(String title) {
        boolean bool = false;
        if (mDaoSession != null) {
            SongDao playlistDao = mDaoSession.getSongDao();
            List<Song> list = playlistDao.queryBuilder()
                    .limit(1)
                    .where(SongDao.Properties.Title.eq(title))
                    .build().list();
            if (list != null && !list.isEmpty()) {
                bool = true;
            }
        } else {
            bool = true;
        }
        return bool;
    }

    /**
     * Looks in the Song table, not the Video table, for a row whose Data column equals the URL
     * exactly. A null session answers false.
     */
    public boolean isExistVideoOnline(String url) {
        boolean bool = false;
        if (mDaoSession != null) {
            SongDao playlistDao = mDaoSession.getSongDao();
            List<Song> list = playlistDao.queryBuilder()
                    .limit(1)
                    .where(SongDao.Properties.Data.eq(url))
                    .build().list();
            if (list != null && !list.isEmpty()) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * Appends one item to a playlist found by name, at the current highest pos plus one; for
     * example, positions 1, 2 and 5 give a new pos of 6. Nothing is written if the name matches no
     * single playlist or the item is already there. saveJoin posts PLAYLIST_CHANGED.
     */
    public boolean addMediaToPlaylist(MediaItem mediaItem, String playlistName) {
        Playlist playlist = getPlaylistByName(playlistName);
        if (playlist != null) {
            if (!isExistMediaInPlayList(mediaItem, playlist.getId())) {
                int pos = getMaxPosOfPlaylist(playlist.getId()) + 1;
                JoinSongWithPlayList join = new JoinSongWithPlayList();
                join.setMediaId(mediaItem.getId());
                join.setMediaType(mediaItem.getMediaType());
                join.setPlaylistId(playlist.getId());
                join.setPos(pos);
                saveJoin(join);
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the name to a single playlist and delegates to the id-based version. Returns false
     * when the name matches no single playlist.
     */
    public boolean addMediaToPlaylist(List<MediaItem> selectedMediaList, String playlistName) {
        Playlist playlist = getPlaylistByName(playlistName);
        if (playlist != null) {
            return addMediaToPlaylist(selectedMediaList, playlist.getId().longValue());
        }
        return false;
    }

    /**
     * Appends every item not already present, numbering them from the current highest pos plus
     * one, and writes them in one transaction. The "id:type" key blocks both items already stored
     * and repeats within the input. Example: max pos 3, stored key "7:1", input 7/1, 9/1, 9/1, 4/2
     * gives 9/1 at pos 4 and 4/2 at pos 5. Returns false when nothing new was found.
     */
    public boolean addMediaToPlaylist(List<MediaItem> selectedMediaList, long playlistId) {
        List<JoinSongWithPlayList> list = new ArrayList<>();
        int pos = getMaxPosOfPlaylist(playlistId) + 1;
        HashSet<String> set = getMediaIdsInPlaylist(playlistId);
        for (MediaItem mediaItem : selectedMediaList) {
            if (!set.contains(mediaItem.getId() + ":" + mediaItem.getMediaType())) {
                JoinSongWithPlayList join = new JoinSongWithPlayList();
                join.setPlaylistId(playlistId);
                join.setMediaId(mediaItem.getId());
                join.setMediaType(mediaItem.getMediaType());

                join.setPos(pos);
                list.add(join);
                // Adding the key here is what stops a repeat later in the same input list from
                // getting a second row.
                set.add(mediaItem.getId() + ":" + mediaItem.getMediaType());

                pos++;
            }
        }
        if (list.size() > 0) {
            saveJoins(list);
            return true;
        }
        return false;
    }

    /**
     * Runs a raw max(pos) query for one playlist. The table name is written out while the column
     * names come from the DAO properties, so a rename of the table must be matched here. max()
     * over no rows returns one row holding NULL, which Android's SQLite cursor reads as 0, so an
     * empty playlist gives 0.
     */
    public int getMaxPosOfPlaylist(long playlistId) {
        int pos = 0;
        if (mDaoSession != null) {
            Cursor cursor = mDaoSession.getDatabase().rawQuery("select max(" +
                    JoinSongWithPlayListDao.Properties.Pos.columnName + ") from JOIN_SONG_WITH_PLAY_LIST where " +
                    JoinSongWithPlayListDao.Properties.PlaylistId.columnName + "=" +
                    playlistId, null);
            if (cursor.moveToNext()) {
                pos = cursor.getInt(0);
            }
            // The cursor is closed on the normal path. An exception thrown by getInt would skip
            // this close.
            cursor.close();
        }
        return pos;
    }

    /**
     * Returns the ids of members with the given media type, for example every song id when the
     * type is 1. The result is empty when there are no matches or the session is null.
     */
    public HashSet<Long> getMediaByTypeInPlaylist(long playlistId, int mediaType) {
        HashSet<Long> set = new HashSet<>();
        if (mDaoSession != null) {
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> joins = joinDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId),
                            JoinSongWithPlayListDao.Properties.MediaType.eq(mediaType))
                    .list();
            if (joins != null && !joins.isEmpty()) {
                for (JoinSongWithPlayList join : joins) {
                    set.add(join.getMediaId());
                }
            }
        }
        return set;
    }

    /**
     * Builds "id:type" keys for every member, the same format addMediaToPlaylist checks against. A
     * fresh empty set is returned when there are no members or no session, so callers may add to
     * the result.
     */
    public HashSet<String> getMediaIdsInPlaylist(long playlistId) {
        if (mDaoSession != null) {
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> joins = joinDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                    .list();
            if (joins != null && !joins.isEmpty()) {
                HashSet<String> set = new HashSet<>(joins.size());
                for (JoinSongWithPlayList join : joins) {
                    set.add(join.getMediaId() + ":" + join.getMediaType());
                }
                return set;
            }
            return new HashSet<>();
        }
        return new HashSet<>();
    }

    /**
     * Sets each audio book's order to the index of the song with the same id in the given list.
     * Audio books missing from the list keep their old order. Example: songs with ids 12, 5, 9
     * give book 5 order 1 and book 9 order 2. All books are written back in one transaction.
     */
    public void saveSongOrderInAudioSong(List<Song> songs) {
        if (mDaoSession != null) {
            AudioBookDao audioBookDao = mDaoSession.getAudioBookDao();
            List<AudioBook> list = audioBookDao.queryBuilder()
                    .list();
            if (list != null && !list.isEmpty()) {
                HashMap<Long, Integer> map = new HashMap<>();
                for (int i = 0; i < songs.size(); i++) {
                    map.put(songs.get(i).getId(), i);
                }
                for (AudioBook audioBook : list) {
                    Integer value = map.get(audioBook.getId());
                    if (value != null) {
                        audioBook.setOrder(value.intValue());
                    }
                }
                audioBookDao.updateInTx(list);
            }
        }
    }

    /**
     * Sets each join row's pos to the index of its media in the given list, matching on "id_type";
     * the separator is only used inside this method. Example: items 8/1, 3/2 give those rows pos 0
     * and 1. Rows not in the list keep their pos, and no event is posted.
     */
    public void saveMediaOrderInPlaylist(List<MediaItem> mediaItems, long playlistId) {
        if (mDaoSession != null) {
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> list = joinDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                    .list();
            if (list != null && !list.isEmpty()) {
                HashMap<String, Integer> map = new HashMap<>();
                for (int i = 0; i < mediaItems.size(); i++) {
                    map.put(mediaItems.get(i).getId() + "_" + mediaItems.get(i).getMediaType(), i);
                }
                for (JoinSongWithPlayList mainTracks : list) {
                    Integer value = map.get(mainTracks.getMediaId() + "_" + mainTracks.getMediaType());
                    if (value != null) {
                        mainTracks.setPos(value.intValue());
                    }
                }
                joinDao.updateInTx(list);
            }
        }
    }

    /**
     * Adds one item to favorites and creates the playlist when it is missing. A new playlist
     * starts from 0 and the item gets pos 1; an existing one gets max pos plus one, for example 4
     * becomes 5. An item already present is left alone, and saveJoin posts PLAYLIST_CHANGED.
     */
    public void addToFavorite(MediaItem mediaItem) {
        if (mediaItem == null) {
            return;
        }
        Playlist playList = getFavoritesPlaylist();
        int pos = 0;
        if (playList == null) {
            saveFavoritesPlaylist();
            playList = getFavoritesPlaylist();
        } else {
            pos = getMaxPosOfPlaylist(playList.getId());
        }
        if (!isExistMediaInPlayList(mediaItem, playList.getId())) {
            JoinSongWithPlayList join = new JoinSongWithPlayList();
            join.setPlaylistId(playList.getId());
            join.setMediaId(mediaItem.getId());
            join.setMediaType(mediaItem.getMediaType());
            pos++;
            join.setPos(pos);
            saveJoin(join);
        }
    }

    /**
     * Batch version of the single add. Each row is saved at once without an event, so the
     * existence check for a later repeat of the same item already sees it and skips it. One
     * PLAYLIST_CHANGED carrying the favorites id is posted only when at least one row was added.
     */
    public void addToFavorite(List<MediaItem> selectedMediaList) {
        if (selectedMediaList == null || selectedMediaList.isEmpty()) {
            return;
        }
        Playlist playList = getFavoritesPlaylist();
        int pos = 0;
        if (playList == null) {
            saveFavoritesPlaylist();
            playList = getFavoritesPlaylist();
        } else {
            pos = getMaxPosOfPlaylist(playList.getId());
        }
        boolean result = false;
        for (MediaItem mediaItem : selectedMediaList) {
            if (!isExistMediaInPlayList(mediaItem, playList.getId())) {
                JoinSongWithPlayList join = new JoinSongWithPlayList();
                join.setPlaylistId(playList.getId());
                join.setMediaId(mediaItem.getId());
                join.setMediaType(mediaItem.getMediaType());
                pos++;
                join.setPos(pos);
                saveJoinNoEvent(join);
                result = true;
            }
        }
        if (result) {
            EventMessage msg = new EventMessage(EventType.PLAYLIST_CHANGED);
            msg.setTimestamp(playList.getId());
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Creates a favorites playlist without checking for an existing one. The name is the favorite
     * title resource followed by the current milliseconds, and lookups rely on the Favorite flag,
     * not on the name. If two Favorite rows ever exist, getFavoritesPlaylist returns null, so
     * callers check it before calling this.
     */
    public void saveFavoritesPlaylist() {
        if (mDaoSession != null) {
            PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
            Playlist playlist = new Playlist();
            playlist.setFavorite(true);
            playlist.setPlaylistName(mContext.getString(R.string.tab_favorite_title) + System.currentTimeMillis());
            playlist.setSortType(SortType.MANUAL.getValue());
            playlist.setIsSortAsc(1);
            playlistDao.save(playlist);
            EventBus.getDefault().post(new EventMessage(EventType.PLAYLIST_LIST_CHANGED));
        }
    }

    /**
     * Finds the single playlist flagged Favorite. It returns null when there is none, when there
     * is no session, or when several exist, because unique() throws in that case and the exception
     * is swallowed.
     */
    public Playlist getFavoritesPlaylist() {
        if (mDaoSession != null) {
            PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
            try {
                Playlist favoritesPlaylist = playlistDao.queryBuilder()
                        .where(PlaylistDao.Properties.Favorite.eq(true))
                        .build().unique();

                return favoritesPlaylist;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Same creation steps as saveFavoritesPlaylist but without posting PLAYLIST_LIST_CHANGED. The
     * row is read back after saving so the stored entity is returned. Returns null when the
     * session is null.
     */
    public Playlist getFavoritesPlaylistWithoutFireEvent() {
        Playlist playlist = getFavoritesPlaylist();
        if (playlist == null) {
            if (mDaoSession != null) {
                PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
                playlist = new Playlist();
                playlist.setFavorite(true);
                playlist.setPlaylistName(mContext.getString(R.string.tab_favorite_title) + System.currentTimeMillis());
                playlist.setSortType(SortType.MANUAL.getValue());
                playlist.setIsSortAsc(1);
                playlistDao.save(playlist);
                playlist = getFavoritesPlaylist();
            }
        }
        return playlist;
    }

    /**
     * Deletes the one join row for this media and type in this playlist, and posts
     * PLAYLIST_CHANGED with that playlist id only when a row was found. The add methods skip pairs
     * that already exist, which keeps the three-column match to at most one row. unique() throws
     * if more than one row matches, and nothing here catches it.
     */
    public void removeMediaOutPlaylist(long mediaId, int mediaType, long playlistId) {
        if (mDaoSession != null) {
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            JoinSongWithPlayList songWithPlayList = joinDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.MediaId.eq(mediaId),
                            JoinSongWithPlayListDao.Properties.MediaType.eq(mediaType),
                            JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                    .build().unique();
            if (songWithPlayList != null) {
                joinDao.delete(songWithPlayList);

                EventMessage msg = new EventMessage(EventType.PLAYLIST_CHANGED);
                msg.setTimestamp(songWithPlayList.getPlaylistId());
                EventBus.getDefault().post(msg);
            }
        }
    }

    public void removeMediaOutPlaylist(MediaItem mediaItem, long playlistId) {
        // getId() is unboxed here, so the item must have an id.
        removeMediaOutPlaylist(mediaItem.getId().longValue(), mediaItem.getMediaType(), playlistId);
    }

    public void removeSongOutPlaylist(long songId, long playlistId) {
        // Type 1 is the media type the song paths use; deleteMediaJustInDb treats type 1 items as
        // Song.
        removeMediaOutPlaylist(songId, 1, playlistId);
    }

    /**
     * Same as removeMediaOutPlaylist, aimed at the favorites playlist. It returns quietly when no
     * single favorites playlist exists, and never creates one.
     */
    public void removeMediaOutFavorite(MediaItem mediaItem) {
        if (mDaoSession != null) {
            Playlist playlist = getFavoritesPlaylist();
            if (playlist == null) {
                return;
            }
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            JoinSongWithPlayList songWithPlayList = joinDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.MediaId.eq(mediaItem.getId()),
                            JoinSongWithPlayListDao.Properties.MediaType.eq(mediaItem.getMediaType()),
                            JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlist.getId()))
                    .build().unique();
            if (songWithPlayList != null) {
                joinDao.delete(songWithPlayList);

                EventMessage msg = new EventMessage(EventType.PLAYLIST_CHANGED);
                msg.setTimestamp(songWithPlayList.getPlaylistId());
                EventBus.getDefault().post(msg);
            }
        }
    }

    /**
     * save inserts a row without a key and updates one with a key. PLAYLIST_CHANGED carries the
     * join's playlist id.
     */
    public void saveJoin(JoinSongWithPlayList join) {
        if (mDaoSession != null && join != null) {
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            joinDao.save(join);

            EventMessage msg = new EventMessage(EventType.PLAYLIST_CHANGED);
            msg.setTimestamp(join.getPlaylistId());
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Same write as saveJoin with no event. The caller posts one event after a batch.
     */
    public void saveJoinNoEvent(JoinSongWithPlayList join) {
        if (mDaoSession != null && join != null) {
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            joinDao.save(join);
        }
    }

    /**
     * Writes all rows in one transaction and posts a single PLAYLIST_CHANGED. It carries the fixed
     * timestamp 101 instead of a playlist id, so a listener cannot tell from the event which
     * playlist changed.
     */
    public void saveJoins(List<JoinSongWithPlayList> list) {
        if (mDaoSession != null && list != null && !list.isEmpty()) {
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            joinDao.saveInTx(list);

            EventMessage msg = new EventMessage(EventType.PLAYLIST_CHANGED);
            msg.setTimestamp(101);
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Transactional batch write with no event. An empty or null list does nothing.
     */
    public void saveJoinsNoEvent(List<JoinSongWithPlayList> list) {
        if (mDaoSession != null && list != null && !list.isEmpty()) {
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            joinDao.saveInTx(list);
        }
    }

    /**
     * Removes every membership row of one playlist in one transaction. The event carries the
     * playlist id and is posted only when rows existed.
     */
    public void deleteJoinPlayListByPlaylistId(long playlistId) {
        if (mDaoSession != null) {
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> songWithPlayList = joinDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                    .build().list();
            if (songWithPlayList != null && !songWithPlayList.isEmpty()) {
                joinDao.deleteInTx(songWithPlayList);

                EventMessage msg = new EventMessage(EventType.PLAYLIST_CHANGED);
                msg.setTimestamp(playlistId);
                EventBus.getDefault().post(msg);
            }
        }
    }

    /**
     * Removes the media from every playlist it belongs to. The batch delete paths pass false and
     * post their own list-wide event instead. When fired, the event carries the fixed timestamp
     * 101.
     */
    public void deleteJoinPlayListByMedia(long mediaId, int mediaType, boolean fireEvent) {
        if (mDaoSession != null) {
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> songWithPlayList = null;
            songWithPlayList = joinDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.MediaId.eq(mediaId),
                            JoinSongWithPlayListDao.Properties.MediaType.eq(mediaType))
                    .build().list();
            if (songWithPlayList != null && !songWithPlayList.isEmpty()) {
                joinDao.deleteInTx(songWithPlayList);

                if (fireEvent) {
                    EventMessage msg = new EventMessage(EventType.PLAYLIST_CHANGED);
                    msg.setTimestamp(101);
                    EventBus.getDefault().post(msg);
                }
            }
        }
    }

    public void deleteJoinPlayListByMedia(MediaItem mediaItem) {
        // getId() is unboxed into the long parameter, and the event is always requested.
        deleteJoinPlayListByMedia(mediaItem.getId(), mediaItem.getMediaType(), true);
    }

    public void deleteJoinPlayListBySongId(long songId) {
        // Removes a song, as media type 1, from every playlist and posts the change.
        deleteJoinPlayListByMedia(songId, 1, true);
    }

    /**
     * Empties the Song table only. Playlist joins, audio books, history and play positions that
     * point at those ids are left in place.
     */
    public void deleteAllSongs() {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            songDao.deleteAll();
            EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        }
    }

    /**
     * Empties the Folder table without an event. Songs and videos keep their FolderId values.
     */
    public void deleteAllFolders() {
        if (mDaoSession != null) {
            FolderDao folderDao = mDaoSession.getFolderDao();
            folderDao.deleteAll();
        }
    }

    /**
     * Exact artist match with no Exclude or duration filter and no ordering. It is used by
     * deleteArtist to gather every song to delete.
     */
    public List<Song> getAllSongOfArtist(@NonNull String artist) {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            QueryBuilder<Song> queryBuilder = songDao.queryBuilder();
            queryBuilder.where(SongDao.Properties.ArtistName.eq(artist));

            return queryBuilder.build().list();
        }
        return new ArrayList<>();
    }

    /**
     * Deletes the artist's files and then their rows through deleteSongs. Returns true even when
     * no song matched or no file could be deleted.
     */
    public boolean deleteArtist(String artistName) {
        List<Song> list = getAllSongOfArtist(artistName);
        if (list != null && !list.isEmpty()) {
            deleteSongs(list);
        }
        return true;
    }

    /**
     * Exact album match with no filters and no ordering. It is used by deleteAlbum.
     */
    public List<Song> getAllSongInAlbum(@NonNull String albumName) {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            QueryBuilder<Song> queryBuilder = songDao.queryBuilder();
            queryBuilder.where(SongDao.Properties.AlbumName.eq(albumName));

            return queryBuilder.build().list();
        }
        return new ArrayList<>();
    }

    /**
     * Collects the file path of every stored song, skipping null or blank paths. A HashSet makes
     * membership checks cheap; 500 is only the starting capacity.
     */
    public HashSet<String> getAllSongPath() {
        HashSet<String> paths = new HashSet<>(500);
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            for (Song song : songDao.loadAll()) {
                String data = song.data;
                if (data != null && !data.trim().isEmpty()) {
                    paths.add(song.data);
                }
            }
        }
        return paths;
    }

    /**
     * Same collection for videos, read through the getter.
     */
    public HashSet<String> getAllVideoPath() {
        HashSet<String> paths = new HashSet<>(500);
        if (mDaoSession != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            for (Video video : videoDao.loadAll()) {
                if (video.getData() != null && !video.getData().trim().isEmpty()) {
                    paths.add(video.getData());
                }
            }
        }
        return paths;
    }

    /**
     * Returns the songs that have an audio book row, with posInPlaylist set from the book's order
     * and fromAudioBook set. The inner join on Song.Id = AudioBook.Id drops books without songs
     * from the result. The same pass also deletes those orphaned book rows from the database.
     * MANUAL orders by the book's order column; other types map as in getSongList, and an unmapped
     * type adds no order.
     */
    public List<Song> getAllSongsInAudioBook(SortType sortType, boolean asc) {
        if (mDaoSession != null) {
            Property property = null;
            if (sortType == null) {
                sortType = SortType.NAME;
            }
            if (sortType == SortType.NAME) {
                property = SongDao.Properties.Title;
            } else if (sortType == SortType.ALBUM) {
                property = SongDao.Properties.AlbumName;
            } else if (sortType == SortType.ARTIST) {
                property = SongDao.Properties.ArtistName;
            } else if (sortType == SortType.DURATION) {
                property = SongDao.Properties.Duration;
            } else if (sortType == SortType.DATE_ADDED) {
                property = SongDao.Properties.DateAdded;
            }
            // The books are read before the join so they can be pruned and used for positions. An
            // empty table returns at once, without running the join.
            List<AudioBook> listAudio = getAudioBooks();
            if (listAudio == null || listAudio.isEmpty()) {
                return new ArrayList<>();
            }

            QueryBuilder<Song> queryBuilder = mDaoSession.getSongDao()
                    .queryBuilder()
                    .preferLocalizedStringOrder();

            Join join = queryBuilder.join(SongDao.Properties.Id, AudioBook.class, AudioBookDao.Properties.Id);
            if (sortType == SortType.MANUAL) {
                // order by the audio book position column of the joined table
                String orderBy = join.getTablePrefix() + ".\"" + AudioBookDao.Properties.Order.columnName + "\" ";
                if (asc) {
                    orderBy += "ASC";
                } else {
                    orderBy += "DESC";
                }
                queryBuilder.orderRaw(orderBy);
            } else {
                if (property != null) {
                    if (asc) {
                        queryBuilder.orderAsc(property);
                    } else {
                        queryBuilder.orderDesc(property);
                    }
                }
            }
            List<Song> list = queryBuilder.build().list();
            if (list != null && list.size() > 0) {
                AudioBookDao audioBookDao = mDaoSession.getAudioBookDao();
                // Walks backwards so that remove(i) does not shift the items still to be visited.
                for (int i = listAudio.size() - 1; i >= 0; i--) {
                    AudioBook audioBook = listAudio.get(i);
                    boolean isExistSong = false;

                    // A linear search per book, so the cost grows with books times songs.
                    for (Song song : list) {
                        if (audioBook.getId().equals(song.getId())) {
                            isExistSong = true;
                            break;
                        }
                    }
                    if (!isExistSong) {
                        listAudio.remove(i);
                        audioBookDao.delete(audioBook);
                    }
                }

                // Maps book id to book so each song's order is found in one lookup.
                HashMap<Long, AudioBook> map = new HashMap<>();
                for (AudioBook audioBook : listAudio) {
                    map.put(audioBook.getId(), audioBook);
                }
                for (Song song : list) {
                    AudioBook audioBook = map.get(song.getId());
                    if (audioBook != null) {
                        song.setPosInPlaylist(audioBook.getOrder());
                    } else {
                        // 0 covers a song whose book was not in the list read before the join.
                        song.setPosInPlaylist(0);
                    }
                    song.setFromAudioBook(true);
                }
                return list;
            } else {
                // The join found no songs, so every book row is orphaned and the whole table is
                // cleared.
                AudioBookDao audioBookDao = mDaoSession.getAudioBookDao();
                audioBookDao.deleteAll();
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns all folders keyed by path. Each folder's hasSong flag is reset to false in memory
     * only; nothing is saved here. If two folders share a path, the later one in load order wins.
     */
    public HashMap<String, Folder> getAllFolder() {
        if (mDaoSession != null) {
            FolderDao folderDao = mDaoSession.getFolderDao();
            List<Folder> folderList = folderDao.loadAll();
            if (folderList != null) {
                HashMap<String, Folder> folderMap = new HashMap<>(folderList.size());
                for (Folder folder : folderList) {
                    folder.setHasSong(false);
                    folderMap.put(folder.getPath(), folder);
                }
                return folderMap;
            }
        }
        return new HashMap<>();
    }

    /**
     * Deletes the album's files and rows through deleteSongs. Returns true regardless of the
     * outcome.
     */
    public boolean deleteAlbum(String album) {
        List<Song> list = getAllSongInAlbum(album);
        if (list != null && !list.isEmpty()) {
            deleteSongs(list);
        }
        return true;
    }

    /**
     * Loads by primary key; null when the row is missing or the session is null.
     */
    public Folder getFolder(long id) {
        if (mDaoSession != null) {
            FolderDao folderDao = mDaoSession.getFolderDao();
            return folderDao.load(id);
        }
        return null;
    }

    /**
     * Exact path match. limit(1) caps the result at one row, so duplicate paths give the first row
     * instead of making unique() throw. Null or empty paths return null without a query.
     */
    public Folder getFolderByPath(String path) {
        if (mDaoSession != null && path != null && !path.isEmpty()) {
            FolderDao folderDao = mDaoSession.getFolderDao();
            try {
                Folder folder = folderDao.queryBuilder()
                        .limit(1)
                        .where(FolderDao.Properties.Path.eq(path))
                        .build().unique();
                return folder;
            } catch (Exception e) {
            }
        }
        return null;
    }


    /**
     * Songs in one folder, ordered as in getSongList plus ORDER_IN_ALBUM by track number. Excluded
     * songs are not filtered out here. detachAll empties the SongDao cache first, so the list is
     * built from fresh rows rather than cached entities that may have been changed in memory.
     */
    public List<Song> getSongListInFolder(@NonNull Long folderId, @NonNull SortType sortType, boolean asc) {
        if (AppSettings.getOnOffHideSong(mContext)) {
            time = AppSettings.getDurationHideSong(mContext);
        } else {
            time = 0;
        }
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            songDao.detachAll();
            Property property = null;
            if (sortType == null) {
                sortType = SortType.NAME;
            }
            if (sortType == SortType.NAME) {
                property = SongDao.Properties.Title;
            } else if (sortType == SortType.ALBUM) {
                property = SongDao.Properties.AlbumName;
            } else if (sortType == SortType.ARTIST) {
                property = SongDao.Properties.ArtistName;
            } else if (sortType == SortType.DURATION) {
                property = SongDao.Properties.Duration;
            } else if (sortType == SortType.DATE_ADDED) {
                property = SongDao.Properties.DateAdded;
            } else if (sortType == SortType.ORDER_IN_ALBUM) {
                property = SongDao.Properties.TrackNumber;
            }
            QueryBuilder<Song> queryBuilder = songDao.queryBuilder()
                    .preferLocalizedStringOrder();
            if (time == 0) {
                queryBuilder.where(SongDao.Properties.FolderId.eq(folderId));
            } else {
                queryBuilder.where(SongDao.Properties.FolderId.eq(folderId),
                        SongDao.Properties.Duration.gt(time));
            }

            if (asc) {
                queryBuilder.orderAsc(property);
            } else {
                queryBuilder.orderDesc(property);
            }
            return queryBuilder.build().list();
        }
        return new ArrayList<>();
    }

    /**
     * Non-excluded songs of one album, with the hide-short filter. A null or ALBUM sort becomes
     * NAME, since every row shares the album name; for example, ALBUM ascending orders by title
     * ascending.
     */
    public List<Song> getSongListInAlbum(@NonNull String album, @NonNull SortType sortType, boolean asc) {
        if (AppSettings.getOnOffHideSong(mContext)) {
            time = AppSettings.getDurationHideSong(mContext);
        } else {
            time = 0;
        }
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            Property property = null;

            if (sortType != null && sortType != SortType.ALBUM) {
            } else {
                sortType = SortType.NAME;
            }
            if (sortType == SortType.NAME) {
                property = SongDao.Properties.Title;
            } else if (sortType == SortType.ALBUM) {
                property = SongDao.Properties.AlbumName;
            } else if (sortType == SortType.ARTIST) {
                property = SongDao.Properties.ArtistName;
            } else if (sortType == SortType.DURATION) {
                property = SongDao.Properties.Duration;
            } else if (sortType == SortType.DATE_ADDED) {
                property = SongDao.Properties.DateAdded;
            } else if (sortType == SortType.ORDER_IN_ALBUM) {
                property = SongDao.Properties.TrackNumber;
            }
            QueryBuilder<Song> query = songDao.queryBuilder()
                    .preferLocalizedStringOrder();
            if (time == 0) {
                query.where(SongDao.Properties.AlbumName.eq(album), SongDao.Properties.Exclude.eq(false));
            } else {
                query.where(SongDao.Properties.AlbumName.eq(album), SongDao.Properties.Exclude.eq(false)
                        , SongDao.Properties.Duration.gt(time));
            }

            if (asc) {
                query.orderAsc(property);
            } else {
                query.orderDesc(property);
            }
            return query.build().list();
        }
        return new ArrayList<>();
    }

    /**
     * Non-excluded songs of one artist, with the hide-short filter. A null or ARTIST sort becomes
     * NAME.
     */
    public List<Song> getSongListOfArtist(@NonNull String artist, @NonNull SortType sortType, boolean asc) {
        if (AppSettings.getOnOffHideSong(mContext)) {
            time = AppSettings.getDurationHideSong(mContext);
        } else {
            time = 0;
        }
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            Property property = null;

            if (sortType == null || sortType == SortType.ARTIST) {
                sortType = SortType.NAME;
            }
            if (sortType == SortType.NAME) {
                property = SongDao.Properties.Title;
            } else if (sortType == SortType.ALBUM) {
                property = SongDao.Properties.AlbumName;
            } else if (sortType == SortType.ARTIST) {
                property = SongDao.Properties.ArtistName;
            } else if (sortType == SortType.DURATION) {
                property = SongDao.Properties.Duration;
            } else if (sortType == SortType.DATE_ADDED) {
                property = SongDao.Properties.DateAdded;
            } else if (sortType == SortType.ORDER_IN_ALBUM) {
                property = SongDao.Properties.TrackNumber;
            }
            QueryBuilder<Song> queryBuilder = songDao.queryBuilder()
                    .preferLocalizedStringOrder();
            if (time == 0) {
                queryBuilder.where(SongDao.Properties.ArtistName.eq(artist), SongDao.Properties.Exclude.eq(false));
            } else {
                queryBuilder.where(SongDao.Properties.ArtistName.eq(artist), SongDao.Properties.Exclude.eq(false),
                        SongDao.Properties.Duration.gt(time));
            }
            if (asc) {
                queryBuilder.orderAsc(property);
            } else {
                queryBuilder.orderDesc(property);
            }
            // With ALBUM the track number becomes a second ordering key, always ascending. For
            // example, albums descending "B", "A" list B's tracks 1, 2, 3 and then A's tracks 1,
            // 2, 3.
            if (sortType == SortType.ALBUM) {
                queryBuilder.orderAsc(SongDao.Properties.TrackNumber);
            }
            return queryBuilder.build().list();
        }
        return new ArrayList<>();
    }

    /**
     * Links the song to a Folder row for its parent directory, creating that row if needed, then
     * inserts or replaces the song and posts SONG_LIST_CHANGED. The folder is saved through the
     * helper held by DatabaseManager, and its id is read back from the same Folder object. If the
     * parent directory is not on disk, the song keeps whatever FolderId it already had.
     */
    public void insertOrReplaceSong(Song song) {
        if (mDaoSession != null && song != null) {
            File parent = new File(song.data).getParentFile();
            if (parent.exists()) {
                Folder folder = getFolderByPath(parent.getPath());
                if (folder == null) {
                    folder = new Folder(parent.getName(), parent.getPath(), parent.lastModified());
                    DatabaseManager.getInstance().getGreenDAOHelper().saveFolder(folder);
                }
                song.setFolderId(folder.getId());
            }

            SongDao songDao = mDaoSession.getSongDao();
            // Clears SongDao's cache before writing, so no earlier cached instance with this id is
            // returned by later loads.
            songDao.detachAll();
            songDao.insertOrReplace(song);

            EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        }
    }

    /**
     * Songs added strictly after minDateAdded, newest first, excluding flagged songs and, when
     * hiding is on, short ones. The List<Song> is copied into a new List<MediaItem> because a
     * List<Song> cannot be returned as a List<MediaItem>.
     */
    public List<MediaItem> getLastAddedSongList(long minDateAdded) {
        if (AppSettings.getOnOffHideSong(mContext)) {
            time = AppSettings.getDurationHideSong(mContext);
        } else {
            time = 0;
        }
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            if (time <= 0) {
                List<Song> list = songDao.queryBuilder()
                        .where(SongDao.Properties.DateAdded.gt(minDateAdded), SongDao.Properties.Exclude.eq(false))
                        .orderDesc(SongDao.Properties.DateAdded)
                        .build().list();
                List<MediaItem> items = new ArrayList<>(list);
                return items;
            } else {
                List<Song> list = songDao.queryBuilder()
                        .where(SongDao.Properties.Duration.gt(time),
                                SongDao.Properties.DateAdded.gt(minDateAdded),
                                SongDao.Properties.Exclude.eq(false))
                        .orderDesc(SongDao.Properties.DateAdded)
                        .build().list();
                List<MediaItem> items = new ArrayList<>(list);
                return items;
            }

        }
        return new ArrayList<>();
    }

    /**
     * Video counterpart of getLastAddedSongList, using the video hide setting and the Video table.
     */
    public List<MediaItem> getLastAddedVideoList(long minDateAdded) {
        if (AppSettings.getOnOffHideVideo(mContext)) {
            time = AppSettings.getDurationHideVideo(mContext);
        } else {
            time = 0;
        }
        if (mDaoSession != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            if (time <= 0) {
                List<Video> list = videoDao.queryBuilder()
                        .where(VideoDao.Properties.DateAdded.gt(minDateAdded), VideoDao.Properties.Exclude.eq(false))
                        .orderDesc(VideoDao.Properties.DateAdded)
                        .build().list();
                List<MediaItem> items = new ArrayList<>(list);
                return items;
            } else {
                List<Video> list = videoDao.queryBuilder()
                        .where(VideoDao.Properties.Duration.gt(time),
                                VideoDao.Properties.DateAdded.gt(minDateAdded),
                                VideoDao.Properties.Exclude.eq(false))
                        .orderDesc(VideoDao.Properties.DateAdded)
                        .build().list();
                List<MediaItem> items = new ArrayList<>(list);
                return items;
            }

        }
        return new ArrayList<>();
    }

    /**
     * Counts songs and videos together after the history filters. It builds the full list just to
     * take its size.
     */
    public int getSongCountInHistory() {
        List<MediaItem> items = getMediaListInHistory();
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Resolves up to HISTORY_LIMIT history rows, newest first, into Song or Video objects. Type 2
     * loads from VideoDao and any other type from SongDao. Items that were deleted, excluded or
     * too short are skipped. Any exception yields an empty list.
     */
    public List<MediaItem> getMediaListInHistory() {
        if (mDaoSession != null) {
            try {
                SongDao songDao = mDaoSession.getSongDao();
                HistoryDao historyDao = mDaoSession.getHistoryDao();
                VideoDao videoDao = mDaoSession.getVideoDao();
                List<History> list = historyDao.queryBuilder()
                        .orderDesc(HistoryDao.Properties.TimePlayed)
                        .limit(HISTORY_LIMIT)
                        .list();
                if (list != null && list.size() > 0) {
                    List<MediaItem> mediaList = new ArrayList<>(list.size());
                    long minSongDuration = 0;
                    if (AppSettings.getOnOffHideSong(mContext)) {
                        minSongDuration = AppSettings.getDurationHideSong(mContext);
                    }
                    long minVideoDuration = 0;
                    if (AppSettings.getOnOffHideVideo(mContext)) {
                        minVideoDuration = AppSettings.getDurationHideVideo(mContext);
                    }

                    for (History history : list) {
                        if (history.getMediaType() == 2) {
                            Video video = videoDao.load(history.getMediaId());
                            // This check keeps durations equal to the minimum, while the query
                            // methods need Duration to be greater. With a minimum of 30000, a
                            // 30000 item shows here but not in getSongList.
                            if (video != null && !video.getExclude() && video.getDuration() >= minVideoDuration) {
                                mediaList.add(video);
                            }
                        } else {
                            Song song = songDao.load(history.getMediaId());
                            if (song != null && !song.getExclude() && song.getDuration() >= minSongDuration) {
                                mediaList.add(song);
                            }
                        }
                    }
                    return mediaList;
                }
            } catch (Exception e) {
            }
        }
        return new ArrayList<>();
    }

    /**
     * Same resolution as the history list but ordered by PlayCount, highest first. The limit is
     * applied before filtering, so fewer than limit items can come back.
     */
    public List<MediaItem> getTopPlayed(int limit) {
        if (mDaoSession != null) {
            try {
                SongDao songDao = mDaoSession.getSongDao();
                HistoryDao historyDao = mDaoSession.getHistoryDao();
                VideoDao videoDao = mDaoSession.getVideoDao();
                List<History> list = historyDao.queryBuilder()
                        .orderDesc(HistoryDao.Properties.PlayCount)
                        .limit(limit)
                        .list();
                if (list != null && list.size() > 0) {
                    List<MediaItem> mediaList = new ArrayList<>(list.size());
                    long minSongDuration = 0;
                    if (AppSettings.getOnOffHideSong(mContext)) {
                        minSongDuration = AppSettings.getDurationHideSong(mContext);
                    }
                    long minVideoDuration = 0;
                    if (AppSettings.getOnOffHideVideo(mContext)) {
                        minVideoDuration = AppSettings.getDurationHideVideo(mContext);
                    }

                    for (History history : list) {
                        if (history.getMediaType() == 2) {
                            Video video = videoDao.load(history.getMediaId());
                            if (video != null && !video.getExclude() && video.getDuration() >= minVideoDuration) {
                                mediaList.add(video);
                            }
                        } else {
                            Song song = songDao.load(history.getMediaId());
                            if (song != null && !song.getExclude() && song.getDuration() >= minSongDuration) {
                                mediaList.add(song);
                            }
                        }
                    }
                    return mediaList;
                }
            } catch (Exception e) {
            }
        }
        return new ArrayList<>();
    }

    /**
     * Null media or a null session is ignored; otherwise the play count and time are recorded.
     */
    public void addHistory(MediaItem mediaItem) {
        if (mDaoSession == null || mediaItem == null) {
            return;
        }
        HistoryDao historyDao = mDaoSession.getHistoryDao();
        // The history row is loaded using the media id as its key. An existing row of the same
        // media type gets its count increased and its time refreshed, while a new row starts at
        // count 1. The key is the id alone, so the new row replaces that of the other media type.
        // RECENT_PLAYED_LIST_CHANGED is sent in both cases.
        History history = historyDao.load(mediaItem.getId());
        if (history != null && history.getMediaType() == mediaItem.getMediaType()) {
            history.setPlayCount(history.getPlayCount() + 1);
            history.setTimePlayed(System.currentTimeMillis());
            historyDao.update(history);
        } else {
            history = new History();
            history.setTimePlayed(System.currentTimeMillis());
            history.setPlayCount(1);
            history.setMediaId(mediaItem.getId());
            history.setMediaType(mediaItem.getMediaType());
            // The folder id is stored so getRecentlyFoldersList can map history back to folders
            // without loading each song.
            history.setFolderId(mediaItem.getFolderId());
            historyDao.insertOrReplace(history);
        }
        EventBus.getDefault().post(new EventMessage(EventType.RECENT_PLAYED_LIST_CHANGED));
    }

    /**
     * Inserts the books in one transaction. AUDIO_BOOK_LIST_CHANGED is posted even when the list
     * is empty or the session is null.
     */
    public void addNewAudioBooks(List<AudioBook> list) {
        if (mDaoSession != null && list != null && !list.isEmpty()) {
            AudioBookDao audioBookDao = mDaoSession.getAudioBookDao();
            audioBookDao.insertInTx(list);
        }
        EventBus.getDefault().post(new EventMessage(EventType.AUDIO_BOOK_LIST_CHANGED));
    }

    /**
     * Reads every book ordered by order descending and returns the first book's order, or 0 when
     * there are none.
     */
    public int getMaxPosOfAudioBook() {
        AudioBookDao audioBookDao = mDaoSession.getAudioBookDao();
        List<AudioBook> list = audioBookDao.queryBuilder()
                .orderDesc(AudioBookDao.Properties.Order)
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0).getOrder();
        }
        return 0;
    }

    /**
     * Loads the book whose id matches, which is the id of the song it stands for. Returns null
     * when the row is missing or the session is null.
     */
    public AudioBook getAnAudioBook(long id) {
        if (mDaoSession != null) {
            AudioBookDao audioBookDao = mDaoSession.getAudioBookDao();
            return audioBookDao.load(id);
        }
        return null;
    }

    /**
     * A null id returns null instead of failing when it is unboxed.
     */
    public AudioBook getAnAudioBook(Long id) {
        if (id != null) {
            return getAnAudioBook(id.longValue());
        }
        return null;
    }

    /**
     * Saves the seek position of an existing book and posts AUDIO_BOOK_LIST_CHANGED. A missing
     * book is ignored without an event.
     */
    public void updateSongInAudioBookPosition(long id, long seekPos) {
        if (mDaoSession != null) {
            AudioBook audioBook = getAnAudioBook(id);
            if (audioBook == null) {
                return;
            }
            audioBook.setSeekPos(seekPos);
            AudioBookDao audioBookDao = mDaoSession.getAudioBookDao();
            audioBookDao.update(audioBook);
            EventBus.getDefault().post(new EventMessage(EventType.AUDIO_BOOK_LIST_CHANGED));
        }
    }

    /**
     * All books in ascending order. The returned list is modified by getAllSongsInAudioBook while
     * it prunes books.
     */
    public List<AudioBook> getAudioBooks() {
        if (mDaoSession != null) {
            AudioBookDao audioBookDao = mDaoSession.getAudioBookDao();
            List<AudioBook> list = audioBookDao.queryBuilder()
                    .orderAsc(AudioBookDao.Properties.Order)
                    .list();
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Exact path check. A null session answers true, the same convention isExistSongName uses.
     */
    public boolean isExistFolder(String path) {
        boolean result = false;
        if (mDaoSession != null) {
            FolderDao itemDao = mDaoSession.getFolderDao();
            Folder folder = itemDao.queryBuilder()
                    .limit(1)
                    .where(FolderDao.Properties.Path.eq(path))
                    .build().unique();
            if (folder != null) {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Delegates with media type 1, the song type.
     */
    public boolean isExistSongInPlayList(long mediaId, long playlistId) {
        return isExistMediaInPlayList(mediaId, playlistId, 1);
    }

    /**
     * Scans the members once: any type 1 row sets audio, and any other type sets video. Examples:
     * {1, 1} gives 0, {2} gives 1, {1, 2} gives 2. An empty playlist or a null session gives 2.
     */
    public int getPlaylistType(long playlistId) { //0:audio, 1:video, 2:mix
        int result = 2;
        if (mDaoSession != null) {
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> joins = joinDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                    .list();
            if (joins != null && !joins.isEmpty()) {
                boolean isExistAudio = false;
                boolean isExistVideo = false;
                for (JoinSongWithPlayList join : joins) {
                    if (join.getMediaType() == 1) {
                        isExistAudio = true;
                    } else {
                        isExistVideo = true;
                    }
                }
                if (isExistAudio) {
                    if (isExistVideo) {
                        result = 2;
                    } else {
                        result = 0;
                    }
                } else {
                    result = 1;
                }
            }
        }
        return result;
    }

    /**
     * Deletes the folder's song files and rows, then the folder row, and posts
     * FOLDER_LIST_CHANGED. The folder row is deleted even when some files could not be removed.
     * Videos in the folder are not touched.
     */
    public void deleteFolder(long folderId) {
        if (mDaoSession != null) {
            FolderDao folderDao = mDaoSession.getFolderDao();
            if (folderDao != null) {
                Folder folder = folderDao.load(folderId);
                deleteSongs(folder.getSongList());
                folderDao.deleteByKey(folderId);
                EventBus.getDefault().post(new EventMessage(EventType.FOLDER_LIST_CHANGED));
            }
        }
    }


    /**
     * Deletes media files and rows by folder type but keeps the folder row. The result is true
     * when anything was deleted; for ALL it is true if either songs or videos were.
     */
    public boolean deleteFolder(Folder folder, int folderType) {
        if (mDaoSession == null || folder == null) {
            return false;
        }
        if (folderType == FOLDER_TYPE_INCLUDE) {
            return deleteSongs(folder.getSongList());
        } else if (folderType == FOLDER_TYPE_EXCLUDE) {
            List<Video> list = getAllVideoInFolder(folder.getId());
            return deleteVideos(list);
        } else if (folderType == FOLDER_TYPE_ALL) {
            boolean songResult = deleteSongs(folder.getSongList());
            List<Video> videos = getAllVideoInFolder(folder.getId());
            boolean videoResult = deleteVideos(videos);
            if (songResult || videoResult) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the distinct folders, sorted by localized name, that have at least one song meeting
     * the conditions. The join matches Folder rows to songs whose FolderId points at them.
     * distinct() is needed because a folder with many matching songs would otherwise appear once
     * per song.
     */
    public List<Folder> getSongFolderConditions(long minDuration, int songModeDisplay) { //0: include, 1:exclude
        if (mDaoSession != null) {
            Join jointBuilder = null;
            QueryBuilder<Folder> folderBuilder = mDaoSession.getFolderDao()
                    .queryBuilder()
                    .preferLocalizedStringOrder()
                    .orderAsc(FolderDao.Properties.Name);

            List<Folder> folders = null;
            jointBuilder = folderBuilder
                    .join(Song.class, SongDao.Properties.FolderId);
            if (songModeDisplay == FOLDER_TYPE_EXCLUDE) {
                jointBuilder.where(SongDao.Properties.Exclude.eq(true));

            } else if (songModeDisplay == FOLDER_TYPE_INCLUDE) {
                jointBuilder.where(SongDao.Properties.Exclude.eq(false));
            }
            // A value of 0 or less adds no duration condition. A positive value keeps only folders
            // with a song strictly longer than it.
            if (minDuration > 0) {
                jointBuilder.where(SongDao.Properties.Duration.gt(minDuration));
            }
            folders = folderBuilder.distinct().list();
            return folders;
        }
        return new ArrayList<>();
    }

    /**
     * Despite the name, reads non-excluded rows from the Song table, with no ordering clause.
     */
    public List<Song> getVideoSeekList() {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            List<Song> list = songDao.queryBuilder()
                    .preferLocalizedStringOrder()
                    .where(SongDao.Properties.Exclude.eq(false))
                    .build().list();
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Removes only the database row, not the file. SONG_DELETED carries the path in extra, the
     * album in title and the artist in message, and is posted before the playlist rows are
     * removed. Those removals post their own PLAYLIST_CHANGED. Unlike deleteSongsJustInDB, no
     * audio book row is deleted here.
     */
    public void deleteSong(Song song) {
        if (mDaoSession != null && song != null) {
            long songId = song.getId();
            SongDao songDao = mDaoSession.getSongDao();
            songDao.deleteByKey(song.getId());

            EventMessage msg = new EventMessage(EventType.SONG_DELETED);
            msg.setExtra(song.getData());
            msg.setTitle(song.getAlbumName());
            msg.setMessage(song.getArtistName());
            EventBus.getDefault().post(msg);

            deleteJoinPlayListBySongId(songId);
        }
    }

    /**
     * Splits items by media type. Type 1 is cast to Song and every other type to Video, so each
     * item's class must match its type or the cast throws.
     */
    public void deleteMediaJustInDb(List<MediaItem> mediaItems) {
        if (mDaoSession != null && mediaItems != null && mediaItems.size() > 0) {
            List<Song> songList = new ArrayList<>();
            List<Video> videoList = new ArrayList<>();
            for (MediaItem mediaItem : mediaItems) {
                if (mediaItem.getMediaType() == 1) {
                    songList.add((Song) mediaItem);
                } else {
                    videoList.add((Video) mediaItem);
                }
            }
            if (songList.size() > 0) {
                deleteSongsJustInDB(songList);
            }
            if (videoList.size() > 0) {
                deleteVideoJustInDb(videoList);
            }
        }
    }

    /**
     * Deletes the song rows in one transaction. Then, for each song, it removes its playlist rows
     * without events and the audio book row with the same id. One SONG_LIST_CHANGED covers the
     * whole batch.
     */
    public void deleteSongsJustInDB(List<Song> songList) {
        if (mDaoSession != null && songList != null && !songList.isEmpty()) {
            SongDao songDao = mDaoSession.getSongDao();
            songDao.deleteInTx(songList);

            AudioBookDao audioDao = mDaoSession.getAudioBookDao();
            for (Song song : songList) {
                deleteJoinPlayListByMedia(song.getId().longValue(), song.getMediaType(), false);
                audioDao.deleteByKey(song.getId());
            }

            EventMessage msg = new EventMessage(EventType.SONG_LIST_CHANGED);
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Tries to delete each file first, and only songs whose file deletion reported success lose
     * their database rows. Returns true when at least one song was removed.
     */
    public boolean deleteSongs(List<Song> mList) {
        if (mDaoSession != null && mList != null && !mList.isEmpty()) {
            List<Song> list = new ArrayList<>();
            for (Song song : mList) {
                if (MediaScanner.deleteSongFile(mContext, song.getData())) {
                    list.add(song);
                }
            }
            if (list.size() > 0) {
                deleteSongsJustInDB(list);
                return true;
            }
        }
        return false;
    }


    /**
     * Removes the video row and its playlist rows, then posts VIDEO_DELETED with the path in the
     * data field. The playlist removal posts PLAYLIST_CHANGED with timestamp 101 when memberships
     * existed. The file itself is not deleted.
     */
    public void deleteVideo(Video video) {
        if (mDaoSession != null && video != null) {
            long id = video.getId();
            VideoDao videoDao = mDaoSession.getVideoDao();
            videoDao.deleteByKey(id);

            deleteJoinPlayListByMedia(video);
            EventMessage msg = new EventMessage(EventType.VIDEO_DELETED);
            msg.setData(video.getData());
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Transactional delete of the video rows, then their playlist rows without events. One
     * VIDEO_LIST_CHANGED follows.
     */
    public void deleteVideoJustInDb(List<Video> videos) {
        if (mDaoSession != null && videos != null && videos.size() > 0) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            videoDao.deleteInTx(videos);

            for (Video video : videos) {
                deleteJoinPlayListByMedia(video.getId().longValue(), video.getMediaType(), false);
            }
            EventMessage msg = new EventMessage(EventType.VIDEO_LIST_CHANGED);
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * File-first deletion for videos, with the same rules as deleteSongs.
     */
    public boolean deleteVideos(List<Video> mList) {
        if (mDaoSession != null && mList != null && !mList.isEmpty()) {
            List<Video> list = new ArrayList<>();
            for (Video video : mList) {
                if (MediaScanner.deleteVideoFile(mContext, video.getData())) {
                    list.add(video);
                }
            }
            if (list.size() > 0) {
                deleteVideoJustInDb(list);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a song's audio book row by id and posts AUDIO_BOOK_LIST_CHANGED, even if no row
     * existed.
     */
    public void removeSongInAudioBook(long id) {
        if (mDaoSession != null) {
            AudioBookDao audioBookDao = mDaoSession.getAudioBookDao();
            audioBookDao.deleteByKey(id);
            EventBus.getDefault().post(new EventMessage(EventType.AUDIO_BOOK_LIST_CHANGED));
        }
    }

    /**
     * Builds a playlist's members as songs and videos. MANUAL is sorted by the database on pos;
     * every other sort loads members in database order and sorts them in memory. Members whose
     * media row no longer exists are skipped, and their join rows stay. A null sortType is not
     * MANUAL, so it is sorted by title.
     */
    public List<MediaItem> getSongListOfPlaylist(@NonNull Long playlistId, @NonNull SortType sortType, boolean asc) {
        if (mDaoSession != null) {
            List<MediaItem> list = new ArrayList<>();
            SongDao songDao = mDaoSession.getSongDao();
            VideoDao videoDao = mDaoSession.getVideoDao();
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();

            QueryBuilder<JoinSongWithPlayList> query = joinDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId));
            // Only MANUAL orders the join query. The switch below reaches its default branch for
            // MANUAL and so keeps this pos order.
            if (sortType == SortType.MANUAL) {
                if (asc) {
                    query.orderAsc(JoinSongWithPlayListDao.Properties.Pos);
                } else {
                    query.orderDesc(JoinSongWithPlayListDao.Properties.Pos);
                }
            }
            List<JoinSongWithPlayList> joins = query
                    .list();

            if (joins != null && !joins.isEmpty()) {
                for (JoinSongWithPlayList join : joins) {
                    if (join.getMediaType() == 1) {
                        Song song = songDao.load(join.getMediaId());
                        if (song != null) {
                            list.add(song);
                        }
                    } else {
                        Video video = videoDao.load(join.getMediaId());
                        if (video != null) {
                            list.add(video);
                        }
                    }
                }
                // An empty result returns before the Collator is created.
                if (list.isEmpty()) {
                    return list;
                }

                // A Collator for the default locale compares text fields the way the user's
                // language expects. It is final so the anonymous comparators can use it.
                final Collator collator = Collator.getInstance();

                if (sortType == null) {
                    sortType = SortType.NAME;
                }
                // Descending orders are made by swapping the arguments. Types with no case here,
                // such as ORDER_IN_ALBUM or DATE_MODIFIED, keep the order the joins were loaded
                // in.
                switch (sortType) {
                    case NAME:
                        if (asc) {
                            Collections.sort(list, new Comparator<MediaItem>() {
                                @Override
                                public int compare(final MediaItem object1, final MediaItem object2) {
                                    return collator.compare(object1.getTitle(), object2.getTitle());
                                }
                            });
                        } else {
                            Collections.sort(list, new Comparator<MediaItem>() {
                                @Override
                                public int compare(final MediaItem object1, final MediaItem object2) {
                                    return collator.compare(object2.getTitle(), object1.getTitle());
                                }
                            });
                        }
                        break;
                    case ALBUM:
                        if (asc) {
                            Collections.sort(list, new Comparator<MediaItem>() {
                                @Override
                                public int compare(final MediaItem object1, final MediaItem object2) {
                                    return collator.compare(object1.getAlbumName(), object2.getAlbumName());
                                }
                            });
                        } else {
                            Collections.sort(list, new Comparator<MediaItem>() {
                                @Override
                                public int compare(final MediaItem object1, final MediaItem object2) {
                                    return collator.compare(object2.getAlbumName(), object1.getAlbumName());
                                }
                            });
                        }
                        break;
                    case ARTIST:
                        if (asc) {
                            Collections.sort(list, new Comparator<MediaItem>() {
                                @Override
                                public int compare(final MediaItem object1, final MediaItem object2) {
                                    return collator.compare(object1.getArtistName(), object2.getArtistName());
                                }
                            });
                        } else {
                            Collections.sort(list, new Comparator<MediaItem>() {
                                @Override
                                public int compare(final MediaItem object1, final MediaItem object2) {
                                    return collator.compare(object2.getArtistName(), object1.getArtistName());
                                }
                            });
                        }
                        break;
                    case DURATION:
                        if (asc) {
                            Collections.sort(list, new Comparator<MediaItem>() {
                                @Override
                                public int compare(final MediaItem object1, final MediaItem object2) {
                                    return Long.compare(object1.getDuration(), object2.getDuration());
                                }
                            });
                        } else {
                            Collections.sort(list, new Comparator<MediaItem>() {
                                @Override
                                public int compare(final MediaItem object1, final MediaItem object2) {
                                    return Long.compare(object2.getDuration(), object1.getDuration());
                                }
                            });
                        }
                        break;
                    case DATE_ADDED:
                        if (asc) {
                            Collections.sort(list, new Comparator<MediaItem>() {
                                @Override
                                public int compare(final MediaItem object1, final MediaItem object2) {
                                    return Long.compare(object1.getDateAdded(), object2.getDateAdded());
                                }
                            });
                        } else {
                            Collections.sort(list, new Comparator<MediaItem>() {
                                @Override
                                public int compare(final MediaItem object1, final MediaItem object2) {
                                    return Long.compare(object2.getDateAdded(), object1.getDateAdded());
                                }
                            });
                        }
                        break;
                    default:
                        break;

                }
            }
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Writes all songs back in one transaction and posts SONG_LIST_CHANGED once.
     */
    public void updateSongs(List<Song> songs) {
        if (mDaoSession != null && songs != null && !songs.isEmpty()) {
            SongDao songDao = mDaoSession.getSongDao();
            songDao.updateInTx(songs);

            EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        }
    }

    /**
     * Transactional video update followed by a single VIDEO_LIST_CHANGED.
     */
    public void updateListVideo(List<Video> listVideo) {
        if (mDaoSession != null && listVideo != null && listVideo.size() > 0) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            videoDao.updateInTx(listVideo);

            EventBus.getDefault().post(new EventMessage(EventType.VIDEO_LIST_CHANGED));
        }
    }

    /**
     * Updates one video and posts VIDEO_LIST_CHANGED.
     */
    public void updateVideo(Video video) {
        if (mDaoSession != null && video != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            videoDao.update(video);

            EventBus.getDefault().post(new EventMessage(EventType.VIDEO_LIST_CHANGED));
        }
    }

    /**
     * Copies only the duration into the stored row, plus width and height for videos; every other
     * stored field is kept. No event is posted. An item whose type is not 1 is cast to Video.
     */
    public void updateMediaDurationWH(MediaItem mediaItem) {
        if (mDaoSession != null && mediaItem != null) {
            if (mediaItem.getMediaType() == 1) {
                SongDao songDao = mDaoSession.getSongDao();
                Song song = songDao.load(mediaItem.getId());
                if (song != null) {
                    song.setDuration(mediaItem.getDuration());
                    songDao.update(song);
                }
            } else {
                VideoDao videoDao = mDaoSession.getVideoDao();
                Video video = videoDao.load(mediaItem.getId());
                if (video != null) {
                    video.setDuration(mediaItem.getDuration());
                    video.setWidth(((Video) mediaItem).getWidth());
                    video.setHeight(((Video) mediaItem).getHeight());
                    videoDao.update(video);
                }
            }
        }
    }

    /**
     * Writes the whole song and posts SONG_LIST_CHANGED.
     */
    public void updateSong(Song song) {
        if (mDaoSession != null && song != null) {
            SongDao songDao = mDaoSession.getSongDao();
            songDao.update(song);

            EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        }
    }

    /**
     * Changes the cphoto flag only when the stored song still has the given cursorId. If it
     * differs, nothing is saved and no event is posted.
     */
    public void updateCphotoSong(long songId, long cursorId, boolean isCphoto) {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            Song song = getSong(songId);

            if (song.getCursorId() == cursorId) {
                song.setCphoto(isCphoto);
                songDao.update(song);
                EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
            }
        }
    }

    /**
     * Writes the whole folder and posts FOLDER_CHANGED.
     */
    public void updateFolder(Folder folder) {
        if (mDaoSession != null && folder != null) {
            FolderDao folderDao = mDaoSession.getFolderDao();
            folderDao.update(folder);
            EventBus.getDefault().post(new EventMessage(EventType.FOLDER_CHANGED));
        }
    }

    /**
     * Sets the Exclude flag on every song whose FolderId matches and saves them in one
     * transaction. Videos are not touched. SONG_LIST_CHANGED is posted even when the folder has no
     * songs.
     */
    public void excludeFolder(Folder folder, boolean exclude) {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            QueryBuilder<Song> songs = songDao.queryBuilder().preferLocalizedStringOrder();
            songs.where(SongDao.Properties.FolderId.eq(folder.getId()));
            List<Song> songList = songs.build().list();
            for (Song song : songList) {
                song.setExclude(exclude);
            }
            songDao.updateInTx(songList);
            EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        }
    }

    /**
     * Sets Exclude on both songs and videos of a folder. A folder with an id matches by FolderId.
     * A folder without one matches by path: any file path that contains the folder path plus a
     * trailing separator. For "/music/rock" that matches "/music/rock/a.mp3" and
     * "/x/music/rock/b.mp3" but not "/music/rockabilly/c.mp3". Each list event is posted only when
     * something changed.
     */
    public void excludeFolder2(Folder folder, boolean exclude) {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();

            // Loads every song into memory and filters in Java, so the cost grows with the whole
            // library rather than with the folder.
            List<Song> allSongs = songDao.loadAll();
            List<Song> songList = new ArrayList<>();

            String folderPath = folder.getPath();
            if (!folderPath.endsWith(File.separator)) {
                folderPath += File.separator;
            }

            if (folder.getId() != null) {
                for (Song song : allSongs) {
                    if (folder.getId().equals(song.getFolderId())) {
                        song.setExclude(exclude);
                        songList.add(song);
                    }
                }
            } else {
                for (Song song : allSongs) {
                    if (song.getData().contains(folderPath)) {
                        song.setExclude(exclude);
                        songList.add(song);
                    }
                }
            }

            if (songList.size() > 0) {
                songDao.updateInTx(songList);
                EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
            }

            VideoDao videoDao = mDaoSession.getVideoDao();

            List<Video> allVideos = videoDao.loadAll();
            List<Video> videoList = new ArrayList<>();
            if (folder.getId() != null) {
                for (Video video : allVideos) {
                    if (folder.getId().equals(video.getFolderId())) {
                        video.setExclude(exclude);
                        videoList.add(video);
                    }
                }
            } else {
                for (Video video : allVideos) {
                    if (video.getData().contains(folderPath)) {
                        video.setExclude(exclude);
                        videoList.add(video);
                    }
                }
            }
            if (videoList.size() > 0) {
                videoDao.updateInTx(videoList);
                EventBus.getDefault().post(new EventMessage(EventType.VIDEO_LIST_CHANGED));
            }
        }
    }

    /**
     * Sets the Exclude flag on songs in any of the given folders through one IN query and one
     * transaction. SONG_LIST_CHANGED is posted even when nothing matched.
     */
    public void excludeFolders(List<Folder> folders, boolean exclude) {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            List<Long> folderIds = new ArrayList<>();
            for (Folder item : folders) {
                folderIds.add(item.getId());
            }

            QueryBuilder<Song> songs = songDao.queryBuilder().preferLocalizedStringOrder();
            songs.where(SongDao.Properties.FolderId.in(folderIds));
            List<Song> songList = songs.build().list();
            for (Song song : songList) {
                song.setExclude(exclude);
            }
            songDao.updateInTx(songList);
            EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        }
    }

    /**
     * Video counterpart of excludeFolders. Unlike the song version, it returns early for an empty
     * folder list and posts only when some video changed.
     */
    public void excludeFoldersVideo(List<Folder> folders, boolean exclude) {
        if (mDaoSession != null && folders != null && folders.size() > 0) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            List<Long> folderIds = new ArrayList<>();
            for (Folder item : folders) {
                folderIds.add(item.getId());
            }

            List<Video> videoList = videoDao.queryBuilder()
                    .where(VideoDao.Properties.FolderId.in(folderIds))
                    .build().list();
            if (videoList != null && videoList.size() > 0) {
                for (Video video : videoList) {
                    video.setExclude(exclude);
                }
                videoDao.updateInTx(videoList);
                EventBus.getDefault().post(new EventMessage(EventType.VIDEO_LIST_CHANGED));
            }
        }
    }

    /**
     * Every folder, sorted by localized name, with no check for songs or videos.
     */
    public List<Folder> getFoldersList() {
        if (mDaoSession != null) {
            List<Folder> folders = mDaoSession.getFolderDao()
                    .queryBuilder()
                    .preferLocalizedStringOrder()
                    .orderAsc(FolderDao.Properties.Name)
                    .build().list();
            return folders;
        }
        return new ArrayList<>();
    }

    /**
     * A missing row gives null, while a null session gives Song.EMPTY_SONG, so callers may need to
     * handle both.
     */
    public Song getSong(long songId) {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            return songDao.load(songId);
        }
        return Song.EMPTY_SONG;
    }

    /**
     * Exact path lookup with at most one row read. Song.EMPTY_SONG comes back for a null session,
     * an empty path, or an exception; a plain null comes back when no row matches.
     */
    public Song getSongByPath(String path) {
        if (mDaoSession != null && path != null && !path.isEmpty()) {
            SongDao songDao = mDaoSession.getSongDao();
            try {
                Song song = songDao.queryBuilder()
                        .limit(1)
                        .where(SongDao.Properties.Data.eq(path))
                        .build().unique();
                return song;
            } catch (Exception e) {
            }
        }
        return Song.EMPTY_SONG;
    }

    /**
     * Lookup by the media cursor id, with the same null and EMPTY_SONG outcomes as getSongByPath.
     */
    public Song getSongByCursorId(int cursorId) {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            try {
                Song song = songDao.queryBuilder()
                        .limit(1)
                        .where(SongDao.Properties.CursorId.eq(cursorId))
                        .build().unique();
                return song;
            } catch (Exception e) {
            }
        }
        return Song.EMPTY_SONG;
    }

    /**
     * Folders that hold at least one non-excluded song, with no duration condition.
     */
    public List<Folder> getIncludeFolder() {
        return getSongFolderConditions(0, FOLDER_TYPE_INCLUDE);
    }

    /**
     * Folders that hold at least one excluded song.
     */
    public List<Folder> getExcludeFolder() {
        return getSongFolderConditions(0, FOLDER_TYPE_EXCLUDE);
    }

    /**
     * save sets the new row id on the folder object. Exceptions are swallowed, so a failed insert
     * leaves the id unset without any signal to the caller.
     */
    public void saveFolder(Folder folder) {
        FolderDao folderDao;
        if (mDaoSession != null && folder != null) {
            folderDao = mDaoSession.getFolderDao();
            try {
                folderDao.save(folder);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Walks all history rows, newest first, keeping only type 1 rows. Each folder id is mapped to
     * its Folder, and folders already collected are skipped. Example: rows for folders 4, 4, 7, 2
     * give [4, 7, 2]. The walk stops at RECENT_FOLDER_LIMIT, and history entries whose folder is
     * gone are skipped.
     */
    public List<Folder> getRecentlyFoldersList() {
        if (mDaoSession != null) {
            List<Folder> folderList = new ArrayList<>();
            List<History> histories = mDaoSession.getHistoryDao()
                    .queryBuilder()
                    .orderDesc(HistoryDao.Properties.TimePlayed)
                    .list();
            if (histories != null && !histories.isEmpty()) {
                List<Folder> folders = mDaoSession.getFolderDao().loadAll();
                if (folders != null && !folders.isEmpty()) {
                    HashMap<Long, Folder> map = new HashMap<>(folders.size());

                    for (Folder folder : folders) {
                        map.put(folder.getId(), folder);
                    }
                    for (History history : histories) {
                        if (history.getMediaType() == 1) {
                            Folder folder = map.get(history.getFolderId());
                            // contains() scans the list, but the limit keeps it at ten entries at
                            // most.
                            if (folder != null && !folderList.contains(folder)) {
                                folderList.add(folder);
                                if (folderList.size() >= RECENT_FOLDER_LIMIT) {
                                    break;
                                }
                            }
                        }
                    }
                    return folderList;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Folders with at least one non-excluded video.
     */
    public List<Folder> getIncludeFolderVideo() {
        return getVideoFolderConditions(0, FOLDER_TYPE_INCLUDE);
    }

    /**
     * Folders with at least one excluded video.
     */
    public List<Folder> getExcludeFolderVideo() {
        return getVideoFolderConditions(0, FOLDER_TYPE_EXCLUDE);
    }

    /**
     * Folders with at least one video of any exclude state.
     */
    public List<Folder> getFoldersVideoList() {
        return getVideoFolderConditions(0, FOLDER_TYPE_ALL);
    }

    /**
     * Video counterpart of getSongFolderConditions, with the same join, distinct and duration
     * rules, using the Video table.
     */
    public List<Folder> getVideoFolderConditions(long minDuration, int videoModeDisplay) { //0: include, 1:exclude
        if (mDaoSession != null) {
            Join jointBuilder = null;
            QueryBuilder<Folder> folderBuilder = mDaoSession.getFolderDao()
                    .queryBuilder()
                    .preferLocalizedStringOrder()
                    .orderAsc(FolderDao.Properties.Name);

            List<Folder> folders = null;
            jointBuilder = folderBuilder
                    .join(Video.class, VideoDao.Properties.FolderId);
            if (videoModeDisplay == FOLDER_TYPE_EXCLUDE) {
                jointBuilder.where(VideoDao.Properties.Exclude.eq(true));

            } else if (videoModeDisplay == FOLDER_TYPE_INCLUDE) {
                jointBuilder.where(VideoDao.Properties.Exclude.eq(false));
            }
            if (minDuration > 0) {
                jointBuilder.where(VideoDao.Properties.Duration.gt(minDuration));
            }
            folders = folderBuilder.distinct().list();
            return folders;
        }
        return new ArrayList<>();
    }

    /**
     * Non-excluded videos, with the video hide filter when the setting is on. Only NAME, DURATION
     * and DATE_ADDED map to an ordering column.
     */
    public List<Video> getVideoList(@NonNull SortType sortType, boolean asc) {
        if (AppSettings.getOnOffHideVideo(mContext)) {
            time = AppSettings.getDurationHideVideo(mContext);
        } else {
            time = 0;
        }
        if (mDaoSession != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            Property property = null;
            if (sortType == null) {
                sortType = SortType.NAME;
            }
            if (sortType == SortType.NAME) {
                property = VideoDao.Properties.Title;
            } else if (sortType == SortType.DURATION) {
                property = VideoDao.Properties.Duration;
            } else if (sortType == SortType.DATE_ADDED) {
                property = VideoDao.Properties.DateAdded;
            }
            QueryBuilder<Video> query = null;
            if (time > 0) {
                query = videoDao.queryBuilder()
                        .preferLocalizedStringOrder()
                        .where(VideoDao.Properties.Exclude.eq(false))
                        .where(VideoDao.Properties.Duration.gt(time));
            } else {
                query = videoDao.queryBuilder()
                        .preferLocalizedStringOrder()
                        .where(VideoDao.Properties.Exclude.eq(false));
            }
            if (asc) {
                query.orderAsc(property);
            } else {
                query.orderDesc(property);
            }
            return query.build().list();
        }
        return new ArrayList<>();
    }

    /**
     * Every video whose FolderId matches, with no exclude or duration filter and no ordering. The
     * delete paths use it so nothing in the folder is missed.
     */
    public List<Video> getAllVideoInFolder(Long folderId) {
        if (mDaoSession != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            QueryBuilder<Video> query = videoDao.queryBuilder()
                    .where(VideoDao.Properties.FolderId.eq(folderId));

            return query.build().list();
        }
        return new ArrayList<>();
    }

    /**
     * Videos in one folder with the video hide filter. Excluded videos are included, and the sort
     * mapping is the same as getVideoList.
     */
    public List<Video> getVideoListInFolder(@NonNull Long folderId, @NonNull SortType sortType, boolean asc) {
        if (AppSettings.getOnOffHideVideo(mContext)) {
            time = AppSettings.getDurationHideVideo(mContext);
        } else {
            time = 0;
        }
        if (mDaoSession != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            Property property = null;
            if (sortType == null) {
                sortType = SortType.NAME;
            }
            if (sortType == SortType.NAME) {
                property = VideoDao.Properties.Title;
            } else if (sortType == SortType.DURATION) {
                property = VideoDao.Properties.Duration;
            } else if (sortType == SortType.DATE_ADDED) {
                property = VideoDao.Properties.DateAdded;
            }
            QueryBuilder<Video> queryBuilder = null;
            if (time > 0) {
                queryBuilder = videoDao.queryBuilder()
                        .preferLocalizedStringOrder()
                        .where(VideoDao.Properties.FolderId.eq(folderId))
                        .where(VideoDao.Properties.Duration.gt(time));
            } else {
                queryBuilder = videoDao.queryBuilder()
                        .preferLocalizedStringOrder()
                        .where(VideoDao.Properties.FolderId.eq(folderId));
            }
            if (asc) {
                queryBuilder.orderAsc(property);
            } else {
                queryBuilder.orderDesc(property);
            }
            return queryBuilder.build().list();
        }
        return new ArrayList<>();
    }

    /**
     * Exact path lookup capped at one row. Null for no match, an error, a null or empty path, or a
     * null session.
     */
    public Video getVideoByPath(String path) {
        if (mDaoSession != null && path != null && !path.isEmpty()) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            try {
                Video video = videoDao.queryBuilder()
                        .limit(1)
                        .where(VideoDao.Properties.Data.eq(path))
                        .build().unique();
                return video;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Loads by primary key; null when the row is missing or the session is null.
     */
    public Video getVideoById(long videoId) {
        if (mDaoSession != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            return videoDao.load(videoId);
        }
        return null;
    }

    /**
     * Counts a folder's videos with the video hide filter applied and excluded ones included. The
     * long count is cast to int.
     */
    public int getNumVideoInFolder(Long folderId) {
        if (AppSettings.getOnOffHideVideo(mContext)) {
            time = AppSettings.getDurationHideVideo(mContext);
        } else {
            time = 0;
        }
        if (mDaoSession != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            QueryBuilder<Video> queryBuilder = null;
            if (time > 0) {
                queryBuilder = videoDao.queryBuilder()
                        .preferLocalizedStringOrder()
                        .where(VideoDao.Properties.FolderId.eq(folderId))
                        .where(VideoDao.Properties.Duration.gt(time));
            } else {
                queryBuilder = videoDao.queryBuilder()
                        .preferLocalizedStringOrder()
                        .where(VideoDao.Properties.FolderId.eq(folderId));
            }

            return (int) queryBuilder.count();
        }
        return 0;
    }

    /**
     * Counts every video in the folder, with no filters.
     */
    public int getNumAllVideoInFolder(Long folderId) {
        if (mDaoSession != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            QueryBuilder<Video> queryBuilder = videoDao.queryBuilder()
                    .where(VideoDao.Properties.FolderId.eq(folderId));

            return (int) queryBuilder.count();
        }
        return 0;
    }

    /**
     * Despite the name, returns rows from the Song table sorted by title, applying the song hide
     * filter but not the Exclude flag.
     */
    public List<Song> getVideoList() {
        if (AppSettings.getOnOffHideSong(mContext)) {
            time = AppSettings.getDurationHideSong(mContext);
        } else {
            time = 0;
        }
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();

            QueryBuilder<Song> queryBuilder = null;
            if (time == 0) {
                queryBuilder = songDao.queryBuilder()
                        .preferLocalizedStringOrder();
            } else {
                queryBuilder = songDao.queryBuilder()
                        .preferLocalizedStringOrder()
                        .where(SongDao.Properties.Duration.gt(time));
            }

            queryBuilder.orderAsc(SongDao.Properties.Title);
            return queryBuilder.build().list();
        }
        return new ArrayList<>();
    }

    /**
     * Counts every song in the folder, with no filters.
     */
    public int getNumAllSongInFolder(Long folderId) {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();

            QueryBuilder<Song> queryBuilder = songDao.queryBuilder()
                    .where(SongDao.Properties.FolderId.eq(folderId));
            return (int) queryBuilder.count();
        }
        return 0;
    }

    /**
     * Answers false when there is no single favorites playlist. It never creates one, unlike the
     * add methods.
     */
    public boolean isExistMediaInFavorites(MediaItem mediaItem) {
        boolean bool = false;
        if (mDaoSession != null) {
            Playlist playlist = getFavoritesPlaylist();
            if (playlist == null) {
                return false;
            }
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> songWithPlayList = joinDao.queryBuilder()
                    .limit(1)
                    .where(JoinSongWithPlayListDao.Properties.MediaId.eq(mediaItem.getId()),
                            JoinSongWithPlayListDao.Properties.MediaType.eq(mediaItem.getMediaType()),
                            JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlist.getId()))
                    .build().list();
            if (songWithPlayList != null && !songWithPlayList.isEmpty()) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * getId() is unboxed into the long parameter.
     */
    public boolean isExistMediaInPlayList(MediaItem mediaItem, long playlistId) {
        return isExistMediaInPlayList(mediaItem.getId(), playlistId, mediaItem.getMediaType());
    }

    /**
     * Checks for a join row with this id, type and playlist. A null session answers true, so the
     * add methods treat every item as already present and write nothing.
     */
    public boolean isExistMediaInPlayList(long mediaId, long playlistId, int mediaType) {
        boolean bool = true;
        if (mDaoSession != null) {
            JoinSongWithPlayListDao joinDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> songWithPlayList = joinDao.queryBuilder()
                    .limit(1)
                    .where(JoinSongWithPlayListDao.Properties.MediaId.eq(mediaId), JoinSongWithPlayListDao.Properties.MediaType.eq(mediaType),
                            JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                    .build().list();
            if (songWithPlayList == null || songWithPlayList.isEmpty()) {
                return false;
            }
        }
        return bool;
    }

    /**
     * True when at least one song in the folder has its Exclude flag set; the query stops after
     * the first match.
     */
    public boolean isExcludeFolder(long folderId) {
        if (mDaoSession != null) {
            FolderDao folderDao = mDaoSession.getFolderDao();
            QueryBuilder<Folder> builder = folderDao.queryBuilder().preferLocalizedStringOrder();

            builder.where(FolderDao.Properties.Id.eq(folderId));

            builder.join(Song.class, SongDao.Properties.FolderId)
                    .where(SongDao.Properties.Exclude.eq(true));
            List<Folder> list = builder.limit(1).list();
            if (list.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds a Song row by URL in its Data column. Null when absent, when several match and
     * unique() throws, or when the session is null.
     */
    public Song getVideoOnline(String url) {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            try {
                Song song = songDao.queryBuilder()
                        .limit(1)
                        .where(SongDao.Properties.Data.eq(url))
                        .build().unique();
                return song;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Writes the whole row and then stops playback through MusicPlayer. No event is posted.
     */
    public void updateVideoOnline(Song song) {
        if (mDaoSession != null && song != null) {
            SongDao songDao = mDaoSession.getSongDao();
            songDao.update(song);

            MusicPlayer.stopPlayback();
        }
    }

    /**
     * Takes the id of the stored row with the same URL so that update hits it. The whole row is
     * then overwritten with the given object's fields. Nothing happens if no row has that URL.
     */
    public void updateVideoOnlineSeek(Song song) {
        if (mDaoSession != null && song != null) {
            SongDao songDao = mDaoSession.getSongDao();
            Song seekSong = getVideoOnline(song.data);
            if (seekSong != null) {
                song.setId(seekSong.getId());
                songDao.update(song);

                EventBus.getDefault().post(new EventMessage(EventType.VIDEO_ONLINE_SEEK_LIST_CHANGED));
            }
        }
    }

    /**
     * Same id-copy-then-update pattern, matching the stored song by cursorId. The event is
     * VIDEO_SEEK_LIST_CHANGED.
     */
    public void updateVideoSeek(Song song) {
        if (mDaoSession != null && song != null) {
            SongDao songDao = mDaoSession.getSongDao();
            Song seekSong = songDao.queryBuilder()
                    .limit(1)
                    .where(SongDao.Properties.CursorId.eq(song.cursorId))
                    .build().unique();
            if (seekSong != null) {
                song.setId(seekSong.getId());
                songDao.update(song);

                EventBus.getDefault().post(new EventMessage(EventType.VIDEO_SEEK_LIST_CHANGED));
            }
        }
    }

    /**
     * Copies only the selected audio track onto the stored row, so other fields of the given
     * object are not written. No event is posted.
     */
    public void updateVideoSelectedAudio(Video video) {
        if (mDaoSession != null && video != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            Video seekVideo = videoDao.load(video.getId());
            if (seekVideo != null) {
                seekVideo.setSelectedAudio(video.getSelectedAudio());
                videoDao.update(seekVideo);
            }
        }
    }

    /**
     * Copies only the flip setting onto the stored row. No event is posted.
     */
    public void updateVideoFlip(Video video) {
        if (mDaoSession != null && video != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            Video seekVideo = videoDao.load(video.getId());
            if (seekVideo != null) {
                seekVideo.setFlip(video.getFlip());
                videoDao.update(seekVideo);
            }
        }
    }

    /**
     * Copies only the selected subtitle onto the stored row. No event is posted.
     */
    public void updateVideoSelectedSubtitle(Video video) {
        if (mDaoSession != null && video != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            Video seekVideo = videoDao.load(video.getId());
            if (seekVideo != null) {
                seekVideo.setSelectedSubtitle(video.getSelectedSubtitle());
                videoDao.update(seekVideo);
            }
        }
    }

    /**
     * Copies only the decoder type onto the stored row. No event is posted.
     */
    public void updateVideoSelectedDecoder(Video video) {
        if (mDaoSession != null && video != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            Video seekVideo = videoDao.load(video.getId());
            if (seekVideo != null) {
                seekVideo.setDecoderType(video.getDecoderType());
                videoDao.update(seekVideo);
            }
        }
    }

    /**
     * Inserts or updates depending on whether the song has an id. No event is posted.
     */
    public void saveSong(Song song) {
        if (mDaoSession != null && song != null) {
            SongDao songDao = mDaoSession.getSongDao();
            songDao.save(song);
        }
    }

    /**
     * Merges scanned videos with stored ones matched by path, then writes them all in one
     * transaction. Copying the stored id turns a rescan into an update instead of a duplicate
     * insert. An exclude flag already set in the database is kept, and per-video playback choices
     * carry over. When an item's lookup throws, the error is logged and the item is still saved
     * with whatever it already had.
     */
    public void saveVideos(List<Video> list) {
        if (mDaoSession != null && list != null && !list.isEmpty()) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            for (Video song : list) {
                if (song != null) {
                    try {
                        Video dbSong = getVideoByPath(song.getData());
                        if (dbSong != null) {
                            if (!song.getExclude() && dbSong.getExclude()) {
                                song.setExclude(dbSong.getExclude());
                            }
                            song.setId(dbSong.getId());
                            song.setSeekPos(dbSong.getSeekPos());
                            song.setSelectedAudio(dbSong.getSelectedAudio());
                            song.setSelectedSubtitle(dbSong.getSelectedSubtitle());
                            song.setDecoderType(dbSong.getDecoderType());
                            song.setFlip(dbSong.getFlip());
                            // Stored measurements are reused only when the file's modified time is
                            // unchanged. Example: stored duration 245000, scanned 0, same modified
                            // time gives 245000; a different modified time leaves 0. A duration of
                            // 9999999 is handled the same way as a non-positive one.
                            if (song.getDateModified() == dbSong.getDateModified()) {
                                if ((song.getDuration() <= 0 || song.getDuration() == 9999999L) && dbSong.getDuration() > 0 && dbSong.getDuration() != 9999999L) {
                                    song.setDuration(dbSong.getDuration());
                                }
                                if (song.getWidth() <= 0 && dbSong.getWidth() > 0) {
                                    song.setWidth(dbSong.getWidth());
                                }
                                if (song.getHeight() <= 0 && dbSong.getHeight() > 0) {
                                    song.setHeight(dbSong.getHeight());
                                }
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.loge(e);

                    }
                }
            }
            videoDao.saveInTx(list);
        }
    }

    /**
     * Song counterpart of saveVideos. The stored title, album, artist, year, track number, cphoto
     * and exclude-only-song-list values replace the scanned ones, so edits kept in the database
     * survive a rescan. A stored exclude flag is kept. Duration is filled from the stored row only
     * when the scanned one is non-positive or 9999999 and the modified times match.
     */
    public void saveSongs(List<Song> list) {
        if (mDaoSession != null && list != null && !list.isEmpty()) {
            SongDao songDao = mDaoSession.getSongDao();
            for (Song song : list) {
                if (song != null) {
                    try {
                        Song dbSong = getSongByPath(song.getData());
                        if (dbSong != null) {
                            song.setExcludeOnlySongList(dbSong.getExcludeOnlySongList());
                            if (!song.getExclude() && dbSong.getExclude()) {
                                song.setExclude(dbSong.getExclude());
                            }
                            song.setAlbumName(dbSong.getAlbumName());
                            song.setArtistName(dbSong.getArtistName());
                            song.setId(dbSong.getId());
                            song.setCphoto(dbSong.getCphoto());
                            song.setTitle(dbSong.getTitle());

                            song.setYear(dbSong.getYear());

                            song.setTrackNumber(dbSong.getTrackNumber());

                            if ((song.getDuration() <= 0 || song.getDuration() == 9999999L) && dbSong.getDuration() > 0 && dbSong.getDuration() != 9999999L) {
                                if (dbSong.getDateModified() == song.getDateModified()) {
                                    song.setDuration(dbSong.getDuration());
                                }
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.loge(e);
                    }
                }
            }
            songDao.saveInTx(list);
        }
    }

    /**
     * Deletes each Song row whose file is no longer on disk and returns the removed songs. Only
     * Song rows are deleted; playlist joins and audio books are not touched, and no event is
     * posted. Rows are deleted one at a time.
     */
    public List<Song> scanAndDeleteSongsDoestNotExist() {
        List<Song> list = new ArrayList<>();
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();
            List<Song> songList = songDao.loadAll();
            if (songList != null && !songList.isEmpty()) {
                for (Song song : songList) {
                    File file = new File(song.getData());
                    if (!file.exists()) {
                        DebugLog.logd("Delete song: " + song.getData());
                        list.add(song);
                        songDao.delete(song);
                    }
                }
                return list;
            }
        }
        return list;
    }

    /**
     * Video counterpart: removes rows for missing files one by one, returns them, and posts no
     * event.
     */
    public List<Video> scanAndDeleteVideosDoestNotExist() {
        List<Video> list = new ArrayList<>();
        if (mDaoSession != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            List<Video> videos = videoDao.loadAll();
            if (videos != null && !videos.isEmpty()) {
                for (Video video : videos) {
                    File file = new File(video.getData());
                    if (!file.exists()) {
                        DebugLog.logd("Delete video: " + video.getData());

                        list.add(video);
                        videoDao.delete(video);
                    }
                }
                return list;
            }
        }
        return list;
    }

    /**
     * Copies only the pause position onto the stored video and posts VIDEO_LIST_CHANGED.
     */
    public void updateVideoPausePos(Video video) {
        if (mDaoSession != null && video != null) {
            VideoDao videoDao = mDaoSession.getVideoDao();
            Video seekVideo = videoDao.load(video.getId());
            if (seekVideo != null) {
                seekVideo.setSeekPos(video.getSeekPos());
                videoDao.update(seekVideo);

                EventBus.getDefault().post(new EventMessage(EventType.VIDEO_LIST_CHANGED));
            }
        }
    }

    public void addVideoHistory(long videoId) {

    }

    /**
     * Every song, excluded ones included, sorted by localized title. The hide-short setting is not
     * read here.
     */
    public List<Song> getSongListDontHideShort() {
        if (mDaoSession != null) {
            SongDao songDao = mDaoSession.getSongDao();

            QueryBuilder<Song> queryBuilder = songDao.queryBuilder()
                    .preferLocalizedStringOrder();

            queryBuilder.orderAsc(SongDao.Properties.Title);
            return queryBuilder.build().list();
        }
        return new ArrayList<>();
    }

    /**
     * Marks every given song excluded and records whether it is excluded from the song list only.
     * saveInTx inserts songs without an id and updates the rest.
     */
    public void excludeSongs(List<Song> songList, boolean onlySongList) {
        if (mDaoSession != null && songList != null && !songList.isEmpty()) {
            SongDao songDao = mDaoSession.getSongDao();
            for (Song song : songList) {
                song.setExclude(true);
                song.setExcludeOnlySongList(onlySongList);
            }
            songDao.saveInTx(songList);
            EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        }
    }

    /**
     * Clears both exclude flags on every given song. updateInTx requires rows that already exist.
     */
    public void includeSongs(List<Song> songList) {
        if (mDaoSession != null && songList != null && !songList.isEmpty()) {
            SongDao songDao = mDaoSession.getSongDao();
            for (Song song : songList) {
                song.setExclude(false);
                song.setExcludeOnlySongList(false);
            }
            songDao.updateInTx(songList);
            EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        }
    }
}
