/*
 * Defines the greenDAO schema of the library database at version 1. The constructor registers the
 * eight DAO classes so that newSession can build their DAOs, and createAllTables creates their
 * tables. OpenHelper ties the two together by creating every table when the database is first
 * made. A DAO added to the schema has to be added both to the constructor and to createAllTables.
 */
package com.elteren.player.music.data.models;

import android.content.Context;

import com.elteren.player.playlist.data.HistoryDao;
import com.elteren.player.playlist.data.JoinSongWithPlayListDao;
import com.elteren.player.playlist.data.PlaylistDao;
import com.elteren.player.video.data.VideoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema of "app-main-db": registers every DAO and creates all of their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This is the version the open helper opens the database at, and the one handed to
     * AbstractDaoMaster.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of every DAO. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SongDao.createTable(db, ifNotExists);
        VideoDao.createTable(db, ifNotExists);
        FolderDao.createTable(db, ifNotExists);
        PlaylistDao.createTable(db, ifNotExists);
        HistoryDao.createTable(db, ifNotExists);
        JoinSongWithPlayListDao.createTable(db, ifNotExists);
        AudioBookDao.createTable(db, ifNotExists);
        PlayedPositionDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SongDao.class);
        registerDaoClass(VideoDao.class);
        registerDaoClass(FolderDao.class);
        registerDaoClass(PlaylistDao.class);
        registerDaoClass(HistoryDao.class);
        registerDaoClass(JoinSongWithPlayListDao.class);
        registerDaoClass(AudioBookDao.class);
        registerDaoClass(PlayedPositionDao.class);
    }

    public DaoSession newSession() {
        // With IdentityScopeType.Session, loading the same id twice within one session returns the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database at SCHEMA_VERSION and creates all tables on first use.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because a new database holds no tables yet, so every CREATE must
            // succeed.
            createAllTables(db, false);
        }
    }
}
