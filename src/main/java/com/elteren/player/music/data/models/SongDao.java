/*
 * Maps the Song entity to the SQLite table SONG for greenDAO. It creates and drops the table,
 * writes an entity's fields into insert or update statements, reads rows back into Song objects,
 * and manages the primary key. The column order in Properties, the CREATE TABLE statement, the
 * bind indexes and the cursor offsets all follow one sequence, so adding or moving a column means
 * changing all four together. A cached query, built on first use, returns the songs whose
 * FOLDER_ID matches a given folder and serves that folder's song list.
 */
package com.elteren.player.music.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** DAO for table "SONG". */
public class SongDao extends AbstractDao<Song, Long> {

  public static final String TABLENAME = "SONG";

  /** Properties of entity Song.<br/>
     Can be used for QueryBuilder and for referencing column names.*/
  public static class Properties {
    /**
     * Ordinal is the column position. 0 is the primary key, mapped to the _id column, and 1 to 17
     * follow the table columns in order. The bind index is always the ordinal plus one, and the
     * cursor offset is the ordinal added to the caller's offset.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property CursorId = new Property(1, long.class, "cursorId", false, "CURSOR_ID");
    public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    public final static Property ArtistName = new Property(3, String.class, "artistName", false, "ARTIST_NAME");
    public final static Property AlbumName = new Property(4, String.class, "albumName", false, "ALBUM_NAME");
    public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
    public final static Property TrackNumber = new Property(6, int.class, "trackNumber", false, "TRACK_NUMBER");
    public final static Property Year = new Property(7, int.class, "year", false, "YEAR");
    public final static Property DateModified = new Property(8, long.class, "dateModified", false, "DATE_MODIFIED");
    public final static Property DateAdded = new Property(9, long.class, "dateAdded", false, "DATE_ADDED");
    public final static Property AlbumId = new Property(10, long.class, "albumId", false, "ALBUM_ID");
    public final static Property ArtistId = new Property(11, long.class, "artistId", false, "ARTIST_ID");
    public final static Property Data = new Property(12, String.class, "data", false, "DATA");
    public final static Property NameFile = new Property(13, String.class, "nameFile", false, "NAME_FILE");
    public final static Property ExcludeOnlySongList = new Property(14, boolean.class, "excludeOnlySongList", false, "EXCLUDE_ONLY_SONG_LIST");
    public final static Property Exclude = new Property(15, boolean.class, "exclude", false, "EXCLUDE");
    public final static Property FolderId = new Property(16, long.class, "folderId", false, "FOLDER_ID");
    public final static Property Cphoto = new Property(17, boolean.class, "cphoto", false, "CPHOTO");
  }

  /**
   * Query for a folder's songs. _queryFolder_SongList builds it on first use and reuses it
   * afterwards, guarded by synchronizing on this DAO.
   */
  private Query<Song> folder_SongListQuery;

  public SongDao(DaoConfig config) {
    super(config);
  }
  
  public SongDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /** Creates the underlying database table. */
  public static void createTable(Database db, boolean ifNotExists) {
    // With ifNotExists set, a repeated call leaves an existing table alone instead of failing.
    String constraint = ifNotExists? "IF NOT EXISTS ": "";
    // Numeric and boolean columns are NOT NULL because the entity holds them as primitives. TITLE,
    // ARTIST_NAME, ALBUM_NAME and NAME_FILE may be null. DATA must be present and distinct across
    // rows, so a second song with the same DATA value fails the insert.
    db.execSQL("CREATE TABLE " + constraint + "\"SONG\" (" +
        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
        "\"CURSOR_ID\" INTEGER NOT NULL ," + // 1: cursorId
        "\"TITLE\" TEXT," + // 2: title
        "\"ARTIST_NAME\" TEXT," + // 3: artistName
        "\"ALBUM_NAME\" TEXT," + // 4: albumName
        "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
        "\"TRACK_NUMBER\" INTEGER NOT NULL ," + // 6: trackNumber
        "\"YEAR\" INTEGER NOT NULL ," + // 7: year
        "\"DATE_MODIFIED\" INTEGER NOT NULL ," + // 8: dateModified
        "\"DATE_ADDED\" INTEGER NOT NULL ," + // 9: dateAdded
        "\"ALBUM_ID\" INTEGER NOT NULL ," + // 10: albumId
        "\"ARTIST_ID\" INTEGER NOT NULL ," + // 11: artistId
        "\"DATA\" TEXT NOT NULL UNIQUE ," + // 12: data
        "\"NAME_FILE\" TEXT," + // 13: nameFile
        "\"EXCLUDE_ONLY_SONG_LIST\" INTEGER NOT NULL ," + // 14: excludeOnlySongList
        "\"EXCLUDE\" INTEGER NOT NULL ," + // 15: exclude
        "\"FOLDER_ID\" INTEGER NOT NULL ," + // 16: folderId
        "\"CPHOTO\" INTEGER NOT NULL );"); // 17: cphoto
  }

  /** Drops the underlying database table. */
  public static void dropTable(Database db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG\"";
    db.execSQL(sql);
  }

  @Override
  protected final void bindValues(DatabaseStatement stmt, Song entity) {
    // Statements are reused across entities. Clearing first makes any parameter left unbound below
    // read as NULL instead of keeping the previous entity's value.
    stmt.clearBindings();
 
    Long id = entity.getId();
    // A null id is left unbound, so on insert SQLite picks the AUTOINCREMENT key.
    if (id != null) {
      stmt.bindLong(1, id);
    }
    // SQL parameters are 1-based, so each property binds at its ordinal plus one. For example,
    // cursorId (ordinal 1) binds at index 2 and cphoto (ordinal 17) at index 18.
    stmt.bindLong(2, entity.getCursorId());
 
    String title = entity.getTitle();
    if (title != null) {
      stmt.bindString(3, title);
    }
 
    String artistName = entity.getArtistName();
    if (artistName != null) {
      stmt.bindString(4, artistName);
    }
 
    String albumName = entity.getAlbumName();
    if (albumName != null) {
      stmt.bindString(5, albumName);
    }
    stmt.bindLong(6, entity.getDuration());
    stmt.bindLong(7, entity.getTrackNumber());
    stmt.bindLong(8, entity.getYear());
    stmt.bindLong(9, entity.getDateModified());
    stmt.bindLong(10, entity.getDateAdded());
    stmt.bindLong(11, entity.getAlbumId());
    stmt.bindLong(12, entity.getArtistId());
    // DATA is bound without a null check because its column is NOT NULL, so the entity must carry
    // a value here.
    stmt.bindString(13, entity.getData());
 
    String nameFile = entity.getNameFile();
    if (nameFile != null) {
      stmt.bindString(14, nameFile);
    }
    // Booleans are stored as 1 or 0 in INTEGER columns, and the readers turn any non-zero value
    // back into true.
    stmt.bindLong(15, entity.getExcludeOnlySongList() ? 1L: 0L);
    stmt.bindLong(16, entity.getExclude() ? 1L: 0L);
    stmt.bindLong(17, entity.getFolderId());
    stmt.bindLong(18, entity.getCphoto() ? 1L: 0L);
  }

  @Override
  protected final void bindValues(SQLiteStatement stmt, Song entity) {
    // Applies the same mapping to the platform statement type. It must match the DatabaseStatement
    // overload exactly, or rows written through the two paths would differ.
    stmt.clearBindings();
 
    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }
    stmt.bindLong(2, entity.getCursorId());
 
    String title = entity.getTitle();
    if (title != null) {
      stmt.bindString(3, title);
    }
 
    String artistName = entity.getArtistName();
    if (artistName != null) {
      stmt.bindString(4, artistName);
    }
 
    String albumName = entity.getAlbumName();
    if (albumName != null) {
      stmt.bindString(5, albumName);
    }
    stmt.bindLong(6, entity.getDuration());
    stmt.bindLong(7, entity.getTrackNumber());
    stmt.bindLong(8, entity.getYear());
    stmt.bindLong(9, entity.getDateModified());
    stmt.bindLong(10, entity.getDateAdded());
    stmt.bindLong(11, entity.getAlbumId());
    stmt.bindLong(12, entity.getArtistId());
    stmt.bindString(13, entity.getData());
 
    String nameFile = entity.getNameFile();
    if (nameFile != null) {
      stmt.bindString(14, nameFile);
    }
    stmt.bindLong(15, entity.getExcludeOnlySongList() ? 1L: 0L);
    stmt.bindLong(16, entity.getExclude() ? 1L: 0L);
    stmt.bindLong(17, entity.getFolderId());
    stmt.bindLong(18, entity.getCphoto() ? 1L: 0L);
  }

  @Override
  public Long readKey(Cursor cursor, int offset) {
    // Reads only the key column at the given offset and maps SQL NULL to a null key.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }    

  @Override
  public Song readEntity(Cursor cursor, int offset) {
    // Entity column i sits at cursor column offset plus i. A caller whose SONG columns start at
    // cursor column 5 passes offset 5, and title then comes from column 7. Nullable text columns
    // and the id are checked with isNull, while primitive columns are read directly.
    Song entity = new Song(
      cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
      cursor.getLong(offset + 1), // cursorId
      cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
      cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artistName
      cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumName
      cursor.getLong(offset + 5), // duration
      cursor.getInt(offset + 6), // trackNumber
      cursor.getInt(offset + 7), // year
      cursor.getLong(offset + 8), // dateModified
      cursor.getLong(offset + 9), // dateAdded
      cursor.getLong(offset + 10), // albumId
      cursor.getLong(offset + 11), // artistId
      cursor.getString(offset + 12), // data
      cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // nameFile
      cursor.getShort(offset + 14) != 0, // excludeOnlySongList
      cursor.getShort(offset + 15) != 0, // exclude
      cursor.getLong(offset + 16), // folderId
      cursor.getShort(offset + 17) != 0 // cphoto
    );
    return entity;
  }
     
  @Override
  public void readEntity(Cursor cursor, Song entity, int offset) {
    // Refills an existing instance instead of allocating a new one, using the same offsets and
    // conversions as the constructor-based reader above.
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setCursorId(cursor.getLong(offset + 1));
    entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    entity.setArtistName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    entity.setAlbumName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    entity.setDuration(cursor.getLong(offset + 5));
    entity.setTrackNumber(cursor.getInt(offset + 6));
    entity.setYear(cursor.getInt(offset + 7));
    entity.setDateModified(cursor.getLong(offset + 8));
    entity.setDateAdded(cursor.getLong(offset + 9));
    entity.setAlbumId(cursor.getLong(offset + 10));
    entity.setArtistId(cursor.getLong(offset + 11));
    entity.setData(cursor.getString(offset + 12));
    entity.setNameFile(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    entity.setExcludeOnlySongList(cursor.getShort(offset + 14) != 0);
    entity.setExclude(cursor.getShort(offset + 15) != 0);
    entity.setFolderId(cursor.getLong(offset + 16));
    entity.setCphoto(cursor.getShort(offset + 17) != 0);
  }
    
  @Override
  protected final Long updateKeyAfterInsert(Song entity, long rowId) {
    // Copies the row id that SQLite assigned on insert into the entity. After this, hasKey is true
    // and later updates target that row.
    entity.setId(rowId);
    return rowId;
  }
    
  @Override
  public Long getKey(Song entity) {
    // A null entity yields a null key rather than an exception.
    if(entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  @Override
  public boolean hasKey(Song entity) {
    return entity.getId() != null;
  }

  @Override
  protected final boolean isEntityUpdateable() {
    // Returning true allows update statements to run on existing Song rows.
    return true;
  }
  
  /** Internal query to resolve the "songList" to-many relationship of Folder. */
  public List<Song> _queryFolder_SongList(long folderId) {
    // Synchronizing on the DAO means that if several first calls arrive at once, the shared query
    // is still built only once.
    synchronized (this) {
      if (folder_SongListQuery == null) {
        QueryBuilder<Song> queryBuilder = queryBuilder();
        // The null is a placeholder for parameter 0, which setParameter fills on each call.
        queryBuilder.where(Properties.FolderId.eq(null));
        folder_SongListQuery = queryBuilder.build();
      }
    }
    // forCurrentThread gives the calling thread its own query instance, so setting the parameter
    // cannot alter another thread's pending list. For folderId 7, the call lists every Song whose
    // FOLDER_ID is 7.
    Query<Song> query = folder_SongListQuery.forCurrentThread();
    query.setParameter(0, folderId);
    return query.list();
  }

}
