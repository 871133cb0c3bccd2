/*
 * Keeps one shared manager that opens the greenDAO database "app-main-db", builds a session and a
 * GreenDAOHelper over it, and creates private directories for cover photos and lyrics. init must
 * run before getGreenDAOHelper, getCoverPhotoDir or getLyricsDir give usable results. init first
 * calls release, so calling it again closes the previous helper, session and database before
 * opening new ones. isInitialized reports whether a context is held, which release clears. init
 * also copies three localized strings into static fields of UCropActivity.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.DatabaseUpgradeHelper;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.DaoMaster;
import com.elteren.player.music.data.models.DaoSession;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

public class DatabaseManager {
    private static DatabaseManager instance;

    private GreenDAOHelper helper;
    private DaoSession session;
    private Context context;

    private DatabaseUpgradeHelper upgradeHelper;
    private org.greenrobot.greendao.database.Database database;

    /**
     * Creates the instance on the first call; it holds nothing usable until init runs.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    private File coverPhotoDir = null;
    private File lyricsDir = null;

    /**
     * Does nothing unless init has run. It closes the upgrade helper, clears the session cache and
     * closes the database, nulling each so a later init starts fresh. The cached directory fields
     * are not reset.
     */
    public void release() {
        if (this.context != null) {
            this.context = null;
            if (upgradeHelper != null) {
                upgradeHelper.close();
                upgradeHelper = null;
            }
            if (session != null) {
                session.clear();
                session = null;
            }
            if (database != null) {
                database.close();
                database = null;
            }
            helper = null;
        }
    }

    /**
     * Reads context only on the first call, so init must come first; later calls return the cached
     * File. A failure to create .nomedia is swallowed, and the directory is still returned.
     */
    public File getCoverPhotoDir() {
        if (coverPhotoDir == null) {
            coverPhotoDir = context.getDir("coverphoto", Context.MODE_PRIVATE);
            // Keeps media scanners from indexing the cover images
            File noMedia = new File(coverPhotoDir, ".nomedia");
            if (!noMedia.exists()) {
                try {
                    noMedia.createNewFile();
                } catch (Exception ignored) {
                }
            }
        }
        return coverPhotoDir;
    }

    public File getLyricsDir() {
        if (lyricsDir == null) {
            lyricsDir = context.getDir("lyrics", Context.MODE_PRIVATE);
        }
        return lyricsDir;
    }

    /**
     * The order matters: release runs first, then the open database, then a session on that
     * database, then the helper, which needs the session.
     */
    public void init(Context context) {
        release();
        this.context = context;
        upgradeHelper = new DatabaseUpgradeHelper(context.getApplicationContext(), "app-main-db");

        database = upgradeHelper.getWritableDb();
        session = new DaoMaster(database).newSession();
        helper = new GreenDAOHelper(context.getApplicationContext(), session);

        // Called only for their side effect, which creates and caches both directories while a
        // context is set.
        getCoverPhotoDir();
        getLyricsDir();

        // These are static fields, so the values are shared across the process and replaced on
        // each init.
        UCropActivity.editTextTitle = this.context.getString(R.string.edit_intent);
        UCropActivity.rotatetxt = this.context.getString(R.string.rotate_txt);
        UCropActivity.zoomtxt = this.context.getString(R.string.zoom_txt);
    }

    public GreenDAOHelper getGreenDAOHelper() {
        return helper;
    }

    public boolean isInitialized() {
        return context != null;
    }
}
