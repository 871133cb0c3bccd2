package com.elteren.player.music.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Entity of table "FOLDER": a directory that holds songs or videos. Its songs are the to-many
 * relation through SongDao.Properties.FolderId. Screens pass it to each other as a Parcelable,
 * which carries the stored columns only.
 */
public class Folder implements Parcelable {
    private Long id;
    private String name;
    private String path;
    private long created;

    // Not stored: set while a scan sees media in this folder
    private boolean hasSong;

    /** Resolved on first use and kept until resetSongList. */
    private List<Song> songList;

    /** Set by FolderDao when the folder is loaded or saved, and used to resolve songList. */
    private transient DaoSession daoSession;

    public Folder() {
    }

    public Folder(String name, String path, long created) {
        this.name = name;
        this.path = path;
        this.created = created;
    }

    public Folder(Long id, String name, String path, long created) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.created = created;
    }

    protected Folder(Parcel in) {
        id = in.readByte() == 0 ? null : in.readLong();
        name = in.readString();
        path = in.readString();
        created = in.readLong();
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(created);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setHasSong(boolean hasSong) {
        this.hasSong = hasSong;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * The songs stored with this folder's id. A folder that was never loaded or saved has no
     * session to read them from.
     */
    public List<Song> getSongList() {
        if (songList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Song> songListNew = daoSession.getSongDao()._queryFolder_SongList(id);
            synchronized (this) {
                if (songList == null) {
                    songList = songListNew;
                }
            }
        }
        return songList;
    }

    /** Drops the cached songs, so the next getSongList reads them again. */
    public synchronized void resetSongList() {
        songList = null;
    }
}
