/*
 * Maps JoinSongWithPlayList rows, each linking a mediaId to a playlistId with a pos and a
 * mediaType, to the JOIN_SONG_WITH_PLAY_LIST table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. bindValues writes an entity into statement parameters 1–5,
 * readEntity and readKey read it back from a cursor starting at a given offset, and
 * updateKeyAfterInsert stores the new row id on the entity. Column order, Property ordinals, bind
 * indices and cursor offsets must all agree.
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
 * DAO for table "JOIN_SONG_WITH_PLAY_LIST".
 */
public class JoinSongWithPlayListDao extends AbstractDao<JoinSongWithPlayList, Long> {

    public static final String TABLENAME = "JOIN_SONG_WITH_PLAY_LIST";

    /**
     * Properties of entity JoinSongWithPlayList, used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. It is the cursor offset used in readEntity and is one
         * less than the bind index used in bindValues. Only Id is marked as the primary key,
         * mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MediaId = new Property(1, long.class, "mediaId", false, "MEDIA_ID");
        public final static Property PlaylistId = new Property(2, long.class, "playlistId", false, "PLAYLIST_ID");
        public final static Property Pos = new Property(3, int.class, "pos", false, "POS");
        public final static Property MediaType = new Property(4, int.class, "mediaType", false, "MEDIA_TYPE");
    }

    public JoinSongWithPlayListDao(DaoConfig config) {
        super(config);
    }

    public JoinSongWithPlayListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No unique constraint covers MEDIA_ID and PLAYLIST_ID together, so the schema allows the
        // same media id to appear twice in one playlist.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_SONG_WITH_PLAY_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEDIA_ID\" INTEGER NOT NULL ," + // 1: mediaId
                "\"PLAYLIST_ID\" INTEGER NOT NULL ," + // 2: playlistId
                "\"POS\" INTEGER NOT NULL ," + // 3: pos
                "\"MEDIA_TYPE\" INTEGER NOT NULL );"); // 4: mediaType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_SONG_WITH_PLAY_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinSongWithPlayList entity) {
        // Clearing matters because slot 1 is bound only for a non-null id. A reused statement
        // could otherwise keep the previous entity's id. An unbound slot inserts NULL, and
        // AUTOINCREMENT then picks the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMediaId());
        stmt.bindLong(3, entity.getPlaylistId());
        stmt.bindLong(4, entity.getPos());
        stmt.bindLong(5, entity.getMediaType());
    }

    /**
     * Same bindings as the DatabaseStatement overload. The two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinSongWithPlayList entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMediaId());
        stmt.bindLong(3, entity.getPlaylistId());
        stmt.bindLong(4, entity.getPos());
        stmt.bindLong(5, entity.getMediaType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Reads columns offset to offset+4. With offset 3, for example, the id comes from column 3 and
     * mediaType from column 7. A NULL _id gives a null id.
     */
    @Override
    public JoinSongWithPlayList readEntity(Cursor cursor, int offset) {
        JoinSongWithPlayList entity = new JoinSongWithPlayList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // mediaId
            cursor.getLong(offset + 2), // playlistId
            cursor.getInt(offset + 3), // pos
            cursor.getInt(offset + 4) // mediaType
        );
        return entity;
    }
     
    /**
     * Refills an existing instance with the same column layout instead of allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, JoinSongWithPlayList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaId(cursor.getLong(offset + 1));
        entity.setPlaylistId(cursor.getLong(offset + 2));
        entity.setPos(cursor.getInt(offset + 3));
        entity.setMediaType(cursor.getInt(offset + 4));
     }
    
    /**
     * Copies the row id SQLite assigned into the entity, so hasKey becomes true and later updates
     * target that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(JoinSongWithPlayList entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(JoinSongWithPlayList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinSongWithPlayList entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
