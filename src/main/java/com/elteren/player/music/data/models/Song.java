/*
 * Carries one audio file's metadata, both as a stored row and as a MediaItem the player can play.
 * Several fields are public and are read or written directly as well as through the accessors, so
 * both routes see the same value. data holds the file path. The short constructor and setData
 * derive nameFile from it, while the long constructor and setNameFile set nameFile on its own. The
 * playback hooks at the end answer the same for every song, apart from the setting read on each
 * call.
 */
package com.elteren.player.music.data.models;

import android.content.Context;

import app.config2.AppSettings;
import app.sort.MediaItem;

import java.io.File;

/**
 * Entity of table "SONG" (see SongDao for the columns). The constructor with all columns is the
 * one SongDao.readEntity uses; the short one builds a song from a MediaStore row.
 */
public class Song implements MediaItem {

    /**
     * Placeholder handed out where no song is available. It has no id and an empty path, which
     * the song rows compare with theirs.
     */
    public static final Song EMPTY_SONG = new Song();

    static {
        // The no-argument constructor leaves data null, so it is set once here at class load.
        // Every caller shares this one instance, so changing its fields changes it for all of
        // them.
        EMPTY_SONG.data = "";
    }

    /**
     * Boxed so that null can mean "not stored yet". A song built with the short constructor has no
     * id.
     */
    private Long id;
    public long cursorId;
    public String title;
    public String artistName;
    public String albumName;
    public long duration;
    private int trackNumber;
    private int year;
    public long dateModified;
    private long dateAdded;
    public long albumId;
    private long artistId;
    public String data;
    private String nameFile;
    private boolean excludeOnlySongList;
    private boolean exclude;
    private long folderId;
    private boolean cphoto;

    // Not stored: position in the list being shown, and whether the song came from the audiobooks
    private int posInPlaylist;
    private boolean fromAudioBook;

    public Song() {
    }

    /**
     * cursorId is the MediaStore audio id. The file name is taken from data.
     */
    public Song(long cursorId, String title, int trackNumber, int year, long duration, String data, long dateModified, long albumId, String albumName, long artistId, String artistName) {
        this.cursorId = cursorId;
        this.title = title;
        this.trackNumber = trackNumber;
        this.year = year;
        this.duration = duration;
        this.data = data;
        this.dateModified = dateModified;
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.artistName = artistName;
        // getName keeps the part after the last separator, so "/sdcard/Music/a.mp3" gives "a.mp3".
        // data must not be null here, or the File constructor throws.
        this.nameFile = new File(data).getName();
    }

    /**
     * Takes values in table column order. nameFile is stored as given and is not recomputed from
     * data.
     */
    public Song(Long id, long cursorId, String title, String artistName, String albumName, long duration, int trackNumber, int year, long dateModified, long dateAdded, long albumId, long artistId, String data, String nameFile, boolean excludeOnlySongList, boolean exclude, long folderId, boolean cphoto) {
        this.id = id;
        this.cursorId = cursorId;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.duration = duration;
        this.trackNumber = trackNumber;
        this.year = year;
        this.dateModified = dateModified;
        this.dateAdded = dateAdded;
        this.albumId = albumId;
        this.artistId = artistId;
        this.data = data;
        this.nameFile = nameFile;
        this.excludeOnlySongList = excludeOnlySongList;
        this.exclude = exclude;
        this.folderId = folderId;
        this.cphoto = cphoto;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public long getCursorId() {
        return cursorId;
    }

    public void setCursorId(long cursorId) {
        this.cursorId = cursorId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    @Override
    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    @Override
    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getArtistId() {
        return artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    @Override
    public String getData() {
        return data;
    }

    /**
     * Keeps the file name in step with the path, as a rename or a folder move changes both.
     */
    @Override
    public void setData(String data) {
        this.data = data;
        // A null path leaves the previous nameFile in place rather than clearing it.
        if (data != null) {
            this.nameFile = new File(data).getName();
        }
    }

    public String getNameFile() {
        return nameFile;
    }

    /**
     * Changes only the name and leaves data untouched, so the two can disagree until setData runs
     * again.
     */
    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    public boolean getExcludeOnlySongList() {
        return excludeOnlySongList;
    }

    public void setExcludeOnlySongList(boolean excludeOnlySongList) {
        this.excludeOnlySongList = excludeOnlySongList;
    }

    public boolean getExclude() {
        return exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    @Override
    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public boolean getCphoto() {
        return cphoto;
    }

    public void setCphoto(boolean cphoto) {
        this.cphoto = cphoto;
    }

    public void setPosInPlaylist(int posInPlaylist) {
        this.posInPlaylist = posInPlaylist;
    }

    public boolean isFromAudioBook() {
        return fromAudioBook;
    }

    public void setFromAudioBook(boolean fromAudioBook) {
        this.fromAudioBook = fromAudioBook;
    }

    /**
     * Songs are always local files.
     */
    public boolean isVideoOnline() {
        return false;
    }

    @Override
    public boolean isPreferHwDecoder(Context context) {
        // Read from the app settings on each call, so a change applies to the next playback
        // without reloading songs.
        return AppSettings.getPreferAndroidPlayer(context);
    }

    @Override
    public int getMediaType() {
        // The same constant for every Song, whatever its file.
        return 1;
    }
}
