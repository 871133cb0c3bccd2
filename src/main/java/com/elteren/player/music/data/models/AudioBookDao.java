/*
 * Maps AudioBook entities to rows of the AUDIO_BOOK table for greenDAO. createTable and dropTable
 * manage the table, bindValues turns an entity into statement parameters, and readKey and
 * readEntity turn a cursor row back into an entity. The column positions 0 to 2 tie these methods
 * together, so changing a column means changing Properties, createTable, both bindValues and both
 * readEntity methods at once. After an insert, AbstractDao calls updateKeyAfterInsert to give the
 * entity its new row id.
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
 * DAO for table "AUDIO_BOOK". The key is the song id, so a song is an audiobook at most once.
 */
public class AudioBookDao extends AbstractDao<AudioBook, Long> {

    /**
     * createTable and dropTable spell this name out again, so renaming the table means changing
     * all three places.
     */
    public static final String TABLENAME = "AUDIO_BOOK";

    /**
     * Properties of entity AudioBook. Each ordinal is the column's position in createTable and
     * its cursor offset in readEntity; the bind index is the ordinal plus one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SeekPos = new Property(1, long.class, "seekPos", false, "SEEK_POS");
        public final static Property Order = new Property(2, int.class, "order", false, "ORDER");
    }

    public AudioBookDao(DaoConfig config) {
        super(config);
    }

    public AudioBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table. ORDER is an SQL keyword, so it must stay quoted.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "AUDIO_BOOK" (...),
        // so calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_BOOK\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEEK_POS\" INTEGER NOT NULL ," + // 1: seekPos
                "\"ORDER\" INTEGER NOT NULL );"); // 2: order
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_BOOK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioBook entity) {
        // The statement is reused, so without this a null id would leave the previous entity's id
        // bound at index 1.
        stmt.clearBindings();

        Long id = entity.getId();
        // With index 1 left unbound the id is inserted as NULL, and an INTEGER PRIMARY KEY column
        // then takes a new rowid, which updateKeyAfterInsert copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSeekPos());
        stmt.bindLong(3, entity.getOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioBook entity) {
        // Does the same binding as the DatabaseStatement overload, for a plain SQLiteStatement, so
        // the two overloads must be kept in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSeekPos());
        stmt.bindLong(3, entity.getOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, and the id is at
        // offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AudioBook readEntity(Cursor cursor, int offset) {
        AudioBook entity = new AudioBook(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // seekPos
            cursor.getInt(offset + 2) // order
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioBook entity, int offset) {
        // Refills an existing entity in place rather than building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeekPos(cursor.getLong(offset + 1));
        entity.setOrder(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AudioBook entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the rowid is the id itself, so it can be stored
        // directly.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AudioBook entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioBook entity) {
        // Unlike getKey, this does not check for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
