/*
 * Maps PlayedPosition entities to the PLAYED_POSITION table through greenDAO. bindValues writes
 * the three fields by position into insert and update statements, and the readEntity methods read
 * them back at the same positions. updateKeyAfterInsert stores the generated row id on the entity.
 * Every column except _id is NOT NULL and backed by a primitive, so a row always carries a song id
 * and a finish time.
 */
package com.elteren.player.music.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAYED_POSITION".
 */
public class PlayedPositionDao extends AbstractDao<PlayedPosition, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAYED_POSITION";

    /**
     * Properties of entity PlayedPosition. Each ordinal is the column's position in createTable
     * and its cursor offset in readEntity; the bind index is the ordinal plus one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SongId = new Property(1, long.class, "songId", false, "SONG_ID");
        public final static Property TimeFinished = new Property(2, long.class, "timeFinished", false, "TIME_FINISHED");
    }

    public PlayedPositionDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed to the base class only. No attachEntity override exists, so entities
     * loaded here do not get a session.
     */
    public PlayedPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is AUTOINCREMENT, so an entity saved with a null id receives a fresh row id. The
        // other two columns reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYED_POSITION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SONG_ID\" INTEGER NOT NULL ," + // 1: songId
                "\"TIME_FINISHED\" INTEGER NOT NULL );"); // 2: timeFinished
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYED_POSITION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayedPosition entity) {
        // Clearing drops the previous entity's bindings, so a null id is sent as NULL and SQLite
        // assigns the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // songId and timeFinished are primitives, so they are always bound, with 0 when never set.
        stmt.bindLong(2, entity.getSongId());
        stmt.bindLong(3, entity.getTimeFinished());
    }

    /**
     * Same bindings for the platform statement type; keep both methods in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayedPosition entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSongId());
        stmt.bindLong(3, entity.getTimeFinished());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the start of this entity's columns in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayedPosition readEntity(Cursor cursor, int offset) {
        // Argument order is the column order: id, then songId, then timeFinished.
        PlayedPosition entity = new PlayedPosition(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // songId
            cursor.getLong(offset + 2) // timeFinished
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayedPosition entity, int offset) {
        // Updates an existing instance instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSongId(cursor.getLong(offset + 1));
        entity.setTimeFinished(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlayedPosition entity, long rowId) {
        // Writes the generated row id back, so later updates and deletes of this object target its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayedPosition entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayedPosition entity) {
        // False means the entity has not been inserted and was not built with an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on these rows by id.
        return true;
    }

}
