/*
 * A read-only content provider that exposes playlist data from the app's greenDAO database as raw
 * SQL cursors. onCreate opens the database and builds a DaoSession. query reads through that
 * session, so it relies on onCreate having run first. query maps the URI to one of two match
 * codes. The bare playlist path returns chosen columns of every playlist row. A playlist/<segment>
 * path returns the song-to-playlist join rows whose playlist id equals that segment.
 */
package com.elteren.player.music.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.elteren.player.music.data.local.dao.DatabaseUpgradeHelper;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.DaoMaster;
import com.elteren.player.music.data.models.DaoSession;
import com.elteren.player.playlist.data.JoinSongWithPlayListDao;
import com.elteren.player.playlist.data.PlaylistDao;

import org.greenrobot.greendao.database.Database;

public class PlaylistProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse(
            "content://playlist.com.local.media.music.mp3.musicplayer.provider/playlist");
    private static final String ID_COLUMN = PlaylistDao.Properties.Id.columnName;
    private static final UriMatcher uriMatcher;

    static {
        // A URI that matches neither pattern makes match() return NO_MATCH (-1), which query sends
        // to its default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 0 matches only the bare "playlist" path, with no id segment after it.
        uriMatcher.addURI(
                "playlist.com.local.media.music.mp3.musicplayer.provider", "playlist", 0);
        uriMatcher.addURI(
                "playlist.com.local.media.music.mp3.musicplayer.provider", "playlist/*", 1);
    }

    private DatabaseUpgradeHelper databaseHelper;
    private Database writableDb;
    private DaoSession daoSession;
    private GreenDAOHelper greenDaoHelper;

    @Override
    public boolean onCreate() {

        // The provider opens the database file named "app-main-db" through the helper; every query
        // later in this class reads from it.
        databaseHelper = new DatabaseUpgradeHelper(getContext(), "app-main-db");
        writableDb = databaseHelper.getWritableDb();
        // The session wraps the writable handle, and query reaches the database only through
        // daoSession.getDatabase().
        daoSession = new DaoMaster(writableDb).newSession();
        greenDaoHelper = new GreenDAOHelper(getContext(), daoSession);
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String rawQuery;
        String[] queryArgs = null;
        // The projection, selection, selectionArgs and sortOrder parameters are never read; only
        // the URI chooses what is returned.
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case 0:
                // The columns are listed explicitly, so the cursor's column order is fixed by this
                // list and does not follow the table's layout.
                rawQuery = "select "
                        + PlaylistDao.Properties.Id.columnName + ", "
                        + PlaylistDao.Properties.PlaylistName.columnName + ", "
                        + PlaylistDao.Properties.Favorite.columnName + ", "
                        + PlaylistDao.Properties.Created.columnName + ", "
                        + PlaylistDao.Properties.Modified.columnName + ", "
                        + PlaylistDao.Properties.SortType.columnName + ", "
                        + PlaylistDao.Properties.IsSortAsc.columnName
                        + " " + "from PLAYLIST";
                break;
            case 1:
                rawQuery = "select * from JOIN_SONG_WITH_PLAY_LIST"
                        + " where JOIN_SONG_WITH_PLAY_LIST"
                        + "." + JoinSongWithPlayListDao.Properties.PlaylistId.columnName
                        + " = ?";
                // The playlist id from the uri is bound as an argument, not concatenated
                queryArgs = new String[]{uri.getLastPathSegment()};
                break;
            default:
                rawQuery = null;
                System.out.println("uriType:  Unknown URI: " + uriType + " " + uri);
        }
        // Callers must expect a null cursor for an unrecognised URI instead of an exception.
        if (rawQuery == null)
            return null;
        // For code 0, queryArgs stays null because that statement has no placeholders. The
        // returned cursor belongs to the caller, who must close it.
        return daoSession.getDatabase().rawQuery(rawQuery, queryArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
