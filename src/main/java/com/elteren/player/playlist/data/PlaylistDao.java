/*
 * Maps Playlist objects to the PLAYLIST table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. bindValues writes the seven persisted fields into statement
 * parameters 1–7, readEntity and readKey read them back from a cursor starting at a given offset,
 * and updateKeyAfterInsert copies the new row id into the entity. Column order, Property ordinals,
 * bind indices and cursor offsets must agree. Playlist's in-memory extras, such as counts or the
 * song list, are never stored.
 */
package com.elteren.player.playlist.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elteren.player.music.data.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "PLAYLIST".
 */
public class PlaylistDao extends AbstractDao<Playlist, Long> {

    public static final String TABLENAME = "PLAYLIST";

    /**
     * Properties of entity Playlist, used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0–6 are the cursor offsets used by readEntity. Favorite is declared boolean but
         * is stored in an INTEGER column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlaylistName = new Property(1, String.class, "playlistName", false, "PLAYLIST_NAME");
        public final static Property Favorite = new Property(2, boolean.class, "favorite", false, "FAVORITE");
        public final static Property Created = new Property(3, long.class, "created", false, "CREATED");
        public final static Property Modified = new Property(4, long.class, "modified", false, "MODIFIED");
        public final static Property SortType = new Property(5, int.class, "sortType", false, "SORT_TYPE");
        public final static Property IsSortAsc = new Property(6, int.class, "isSortAsc", false, "IS_SORT_ASC");
    }

    public PlaylistDao(DaoConfig config) {
        super(config);
    }

    public PlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PLAYLIST_NAME is UNIQUE and NOT NULL, so inserting a second playlist with an existing
        // name fails with an SQLite constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAYLIST_NAME\" TEXT NOT NULL UNIQUE ," + // 1: playlistName
                "\"FAVORITE\" INTEGER NOT NULL ," + // 2: favorite
                "\"CREATED\" INTEGER NOT NULL ," + // 3: created
                "\"MODIFIED\" INTEGER NOT NULL ," + // 4: modified
                "\"SORT_TYPE\" INTEGER NOT NULL ," + // 5: sortType
                "\"IS_SORT_ASC\" INTEGER NOT NULL );"); // 6: isSortAsc
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Playlist entity) {
        // Clearing keeps an earlier id from lingering in slot 1. When id is null the slot stays
        // unbound, NULL is inserted and AUTOINCREMENT assigns the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // playlistName must be non-null here. Android's SQLiteStatement.bindString throws
        // IllegalArgumentException on null, and the column is NOT NULL.
        stmt.bindString(2, entity.getPlaylistName());
        // true is stored as 1 and false as 0. readEntity turns any non-zero value back into true.
        stmt.bindLong(3, entity.getFavorite() ? 1L : 0L);
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getModified());
        stmt.bindLong(6, entity.getSortType());
        stmt.bindLong(7, entity.getIsSortAsc());
    }

    /**
     * Mirrors the DatabaseStatement overload; the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Playlist entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getPlaylistName());
        stmt.bindLong(3, entity.getFavorite() ? 1L : 0L);
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getModified());
        stmt.bindLong(6, entity.getSortType());
        stmt.bindLong(7, entity.getIsSortAsc());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * With offset 0, for example, the name comes from column 1 and isSortAsc from column 6. The
     * argument order follows the seven-argument Playlist constructor.
     */
    @Override
    public Playlist readEntity(Cursor cursor, int offset) {
        Playlist entity = new Playlist(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // playlistName
            cursor.getShort(offset + 2) != 0, // favorite
            cursor.getLong(offset + 3), // created
            cursor.getLong(offset + 4), // modified
            cursor.getInt(offset + 5), // sortType
            cursor.getInt(offset + 6) // isSortAsc
        );
        return entity;
    }
     
    /**
     * Overwrites the seven persisted fields of an existing instance and leaves its in-memory
     * extras untouched.
     */
    @Override
    public void readEntity(Cursor cursor, Playlist entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlaylistName(cursor.getString(offset + 1));
        entity.setFavorite(cursor.getShort(offset + 2) != 0);
        entity.setCreated(cursor.getLong(offset + 3));
        entity.setModified(cursor.getLong(offset + 4));
        entity.setSortType(cursor.getInt(offset + 5));
        entity.setIsSortAsc(cursor.getInt(offset + 6));
     }
    
    /**
     * Stores the generated row id, after which hasKey returns true and getKey returns that id.
     */
    @Override
    protected final Long updateKeyAfterInsert(Playlist entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Playlist entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Playlist entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
