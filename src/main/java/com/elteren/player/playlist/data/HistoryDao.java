/*
 * Maps History objects to rows of the HISTORY table through the greenDAO base class. createTable
 * and dropTable manage the table. bindValues writes an entity into a statement, while readEntity
 * and readKey turn a cursor row back into one. getKey, hasKey and updateKeyAfterInsert let the
 * base class treat mediaId as the primary key stored in the _id column. Column positions 0 to 4
 * must line up across the table definition, the bind indexes (one higher), the cursor offsets and
 * the Properties ordinals.
 */
package com.elteren.player.playlist.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elteren.player.music.data.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class HistoryDao extends AbstractDao<History, Long> {
    public static final String TABLENAME = "HISTORY";

    public HistoryDao(DaoConfig config) {
        super(config);
    }

    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a call on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is an INTEGER PRIMARY KEY, SQLite fills it with the row id when no value is
        // bound.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TIME_PLAYED\" INTEGER NOT NULL ," +
                "\"PLAY_COUNT\" INTEGER NOT NULL ," +
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," +
                "\"FOLDER_ID\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, History entity) {
        // Clearing first matters because statements are reused: with a null mediaId index 1 stays
        // unbound and goes in as NULL, so SQLite assigns a new key instead of reusing the previous
        // entity's id.
        stmt.clearBindings();

        Long mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindLong(1, mediaId);
        }
        stmt.bindLong(2, entity.getTimePlayed());
        stmt.bindLong(3, entity.getPlayCount());
        stmt.bindLong(4, entity.getMediaType());
        stmt.bindLong(5, entity.getFolderId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, History entity) {
        // Same binding as the DatabaseStatement version, for the platform statement type.
        stmt.clearBindings();

        Long mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindLong(1, mediaId);
        }
        stmt.bindLong(2, entity.getTimePlayed());
        stmt.bindLong(3, entity.getPlayCount());
        stmt.bindLong(4, entity.getMediaType());
        stmt.bindLong(5, entity.getFolderId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity, read at offset so the same code works when
        // the entity's columns start later in a cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public History readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 to offset+4 in table order; a NULL _id gives a null
        // mediaId.
        History entity = new History(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                // mediaId
                cursor.getLong(offset + 1),
                // timePlayed
                cursor.getInt(offset + 2),
                // playCount
                cursor.getInt(offset + 3),
                // mediaType
                cursor.getLong(offset + 4)
                // folderId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, History entity, int offset) {
        entity.setMediaId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimePlayed(cursor.getLong(offset + 1));
        entity.setPlayCount(cursor.getInt(offset + 2));
        entity.setMediaType(cursor.getInt(offset + 3));
        entity.setFolderId(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(History entity, long rowId) {
        // The database row id becomes the entity's mediaId, e.g. a record inserted with a null
        // mediaId and given row 7 ends up with mediaId 7.
        entity.setMediaId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(History entity) {
        if (entity != null) {
            return entity.getMediaId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(History entity) {
        // Unlike getKey, this expects a non-null entity; it is true only once mediaId is set.
        return entity.getMediaId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property gives its ordinal, Java type, field name, whether it is the primary key, and
     * the column name; the ordinals match the cursor offsets used in readEntity.
     */
    public static class Properties {
        public final static Property MediaId = new Property(0, Long.class, "mediaId", true, "_id");
        public final static Property TimePlayed = new Property(1, long.class, "timePlayed", false, "TIME_PLAYED");
        public final static Property PlayCount = new Property(2, int.class, "playCount", false, "PLAY_COUNT");
        public final static Property MediaType = new Property(3, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property FolderId = new Property(4, long.class, "folderId", false, "FOLDER_ID");
    }

}
