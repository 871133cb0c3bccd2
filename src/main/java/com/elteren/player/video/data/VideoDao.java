/*
 * Maps the Video entity to the VIDEO table through greenDAO's AbstractDao, with a Long key in the
 * "_id" column. Properties gives each field an ordinal. That ordinal is its cursor column (offset
 * + ordinal) and, plus one, its statement bind position, and createTable lists the columns in that
 * same order. Writes go through the bindValues overloads. Reads go through readEntity, which
 * either builds a new Video or refills an existing one. After an insert, updateKeyAfterInsert
 * writes the new row id back into the entity.
 */
package com.elteren.player.video.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elteren.player.music.data.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO".
 */
public class VideoDao extends AbstractDao<Video, Long> {

    /**
     * Table name that createTable and dropTable both spell out inline as "VIDEO", so renaming it
     * means changing all three.
     */
    public static final String TABLENAME = "VIDEO";

    /**
     * Properties of entity Video.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary key (fourth argument true). It uses boxed Long so a null id can
         * mean the row is not stored yet; every other field is a primitive or a String.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CursorId = new Property(1, long.class, "cursorId", false, "CURSOR_ID");
        public final static Property DateModified = new Property(2, long.class, "dateModified", false, "DATE_MODIFIED");
        public final static Property DateAdded = new Property(3, long.class, "dateAdded", false, "DATE_ADDED");
        /**
         * Data is the one TEXT column declared NOT NULL UNIQUE, so two videos with the same value
         * cannot both be stored.
         */
        public final static Property Data = new Property(4, String.class, "data", false, "DATA");
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        public final static Property Width = new Property(6, int.class, "width", false, "WIDTH");
        public final static Property Duration = new Property(7, long.class, "duration", false, "DURATION");
        public final static Property FileSize = new Property(8, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property Exclude = new Property(9, boolean.class, "exclude", false, "EXCLUDE");
        public final static Property FolderId = new Property(10, long.class, "folderId", false, "FOLDER_ID");
        public final static Property ThumbnailFile = new Property(11, String.class, "thumbnailFile", false, "THUMBNAIL_FILE");
        public final static Property Title = new Property(12, String.class, "title", false, "TITLE");
        public final static Property SeekPos = new Property(13, long.class, "seekPos", false, "SEEK_POS");
        public final static Property SelectedAudio = new Property(14, int.class, "selectedAudio", false, "SELECTED_AUDIO");
        public final static Property SelectedSubtitle = new Property(15, int.class, "selectedSubtitle", false, "SELECTED_SUBTITLE");
        public final static Property DecoderType = new Property(16, int.class, "decoderType", false, "DECODER_TYPE");
        /**
         * Flip has ordinal 17, so it is read from cursor column offset + 17 and bound at statement
         * position 18.
         */
        public final static Property Flip = new Property(17, int.class, "flip", false, "FLIP");
    }


    public VideoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument form, but also hands the session to AbstractDao.
     */
    public VideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running the statement against an existing table does nothing
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals, because readEntity reads columns by
        // position. The nullable columns are _id, THUMBNAIL_FILE and TITLE, which are exactly the
        // fields that bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CURSOR_ID\" INTEGER NOT NULL ," + // 1: cursorId
                "\"DATE_MODIFIED\" INTEGER NOT NULL ," + // 2: dateModified
                "\"DATE_ADDED\" INTEGER NOT NULL ," + // 3: dateAdded
                "\"DATA\" TEXT NOT NULL UNIQUE ," + // 4: data
                "\"HEIGHT\" INTEGER NOT NULL ," + // 5: height
                "\"WIDTH\" INTEGER NOT NULL ," + // 6: width
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 8: fileSize
                "\"EXCLUDE\" INTEGER NOT NULL ," + // 9: exclude
                "\"FOLDER_ID\" INTEGER NOT NULL ," + // 10: folderId
                "\"THUMBNAIL_FILE\" TEXT," + // 11: thumbnailFile
                "\"TITLE\" TEXT," + // 12: title
                "\"SEEK_POS\" INTEGER NOT NULL ," + // 13: seekPos
                "\"SELECTED_AUDIO\" INTEGER NOT NULL ," + // 14: selectedAudio
                "\"SELECTED_SUBTITLE\" INTEGER NOT NULL ," + // 15: selectedSubtitle
                "\"DECODER_TYPE\" INTEGER NOT NULL ," + // 16: decoderType
                "\"FLIP\" INTEGER NOT NULL );"); // 17: flip
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Video entity) {
        // Bindings stay on a statement until cleared. Without this, a position skipped below for a
        // null id, thumbnail or title would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 as NULL, and SQLite then assigns a new AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCursorId());
        stmt.bindLong(3, entity.getDateModified());
        stmt.bindLong(4, entity.getDateAdded());
        // Data is bound without a null check, so it must be non-null here, in keeping with its NOT
        // NULL column.
        stmt.bindString(5, entity.getData());
        stmt.bindLong(6, entity.getHeight());
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getDuration());
        stmt.bindLong(9, entity.getFileSize());
        // The boolean is stored as 1 or 0 in an INTEGER column; readEntity turns any nonzero value
        // back into true.
        stmt.bindLong(10, entity.getExclude() ? 1L : 0L);
        stmt.bindLong(11, entity.getFolderId());
 
        // A null thumbnail or title is left unbound, which stores NULL in those nullable columns.
        String thumbnailFile = entity.getThumbnailFile();
        if (thumbnailFile != null) {
            stmt.bindString(12, thumbnailFile);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(13, title);
        }
        stmt.bindLong(14, entity.getSeekPos());
        stmt.bindLong(15, entity.getSelectedAudio());
        stmt.bindLong(16, entity.getSelectedSubtitle());
        stmt.bindLong(17, entity.getDecoderType());
        // Position 18 is the last of the 18 columns. Any new field needs a binding here and in the
        // SQLiteStatement overload below.
        stmt.bindLong(18, entity.getFlip());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Video entity) {
        // Same layout and null handling as the DatabaseStatement overload above, written against
        // Android's SQLiteStatement, so the two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCursorId());
        stmt.bindLong(3, entity.getDateModified());
        stmt.bindLong(4, entity.getDateAdded());
        stmt.bindString(5, entity.getData());
        stmt.bindLong(6, entity.getHeight());
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getDuration());
        stmt.bindLong(9, entity.getFileSize());
        stmt.bindLong(10, entity.getExclude() ? 1L : 0L);
        stmt.bindLong(11, entity.getFolderId());

        String thumbnailFile = entity.getThumbnailFile();
        if (thumbnailFile != null) {
            stmt.bindString(12, thumbnailFile);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(13, title);
        }
        stmt.bindLong(14, entity.getSeekPos());
        stmt.bindLong(15, entity.getSelectedAudio());
        stmt.bindLong(16, entity.getSelectedSubtitle());
        stmt.bindLong(17, entity.getDecoderType());
        stmt.bindLong(18, entity.getFlip());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. A NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Video readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, so the entity's columns can start partway through
        // a wider row. For example, with offset 5, title comes from column 17 and flip from column
        // 22.
        Video entity = new Video( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // cursorId
            cursor.getLong(offset + 2), // dateModified
            cursor.getLong(offset + 3), // dateAdded
            cursor.getString(offset + 4), // data
            cursor.getInt(offset + 5), // height
            cursor.getInt(offset + 6), // width
            cursor.getLong(offset + 7), // duration
            cursor.getLong(offset + 8), // fileSize
            cursor.getShort(offset + 9) != 0, // exclude
            cursor.getLong(offset + 10), // folderId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // thumbnailFile
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // title
            cursor.getLong(offset + 13), // seekPos
            cursor.getInt(offset + 14), // selectedAudio
            cursor.getInt(offset + 15), // selectedSubtitle
            cursor.getInt(offset + 16), // decoderType
            cursor.getInt(offset + 17) // flip
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Video entity, int offset) {
        // Refills an existing Video in place using the same column positions as the constructor
        // form; every field is overwritten, and nullable ones become null when their column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCursorId(cursor.getLong(offset + 1));
        entity.setDateModified(cursor.getLong(offset + 2));
        entity.setDateAdded(cursor.getLong(offset + 3));
        entity.setData(cursor.getString(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setWidth(cursor.getInt(offset + 6));
        entity.setDuration(cursor.getLong(offset + 7));
        entity.setFileSize(cursor.getLong(offset + 8));
        entity.setExclude(cursor.getShort(offset + 9) != 0);
        entity.setFolderId(cursor.getLong(offset + 10));
        entity.setThumbnailFile(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSeekPos(cursor.getLong(offset + 13));
        entity.setSelectedAudio(cursor.getInt(offset + 14));
        entity.setSelectedSubtitle(cursor.getInt(offset + 15));
        entity.setDecoderType(cursor.getInt(offset + 16));
        entity.setFlip(cursor.getInt(offset + 17));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Video entity, long rowId) {
        // Stores the row id that SQLite assigned, so the entity has a key right after insert. For
        // an entity with a null id, this is what fills it in.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Video entity) {
        // A null entity yields null rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Video entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Reported as true; Video has setters, which updateKeyAfterInsert and the in-place
        // readEntity use.
        return true;
    }
    
}
