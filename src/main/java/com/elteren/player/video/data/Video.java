/*
 * Video file record used as a MediaItem and passed between components as a Parcelable. It holds
 * file metadata such as path, size, dimensions and duration, plus per-video playback choices: seek
 * position, chosen audio and subtitle tracks, decoder type and flip. Identity is the file path
 * alone, used by both equals and hashCode. The file name is derived from the path on demand and
 * cached in fileName.
 */
package com.elteren.player.video.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.config2.AppSettings;

import java.io.File;

import app.sort.MediaItem;

public class Video implements Parcelable, MediaItem {

    private long cursorId;
    private String title;
    private long duration;
    private long dateModified;
    private String data;//path file
    private long dateAdded;
    private long fileSize;
    /**
     * Boxed and nullable; the first two constructors and unparcelling leave it null.
     */
    private Long id;
    private int height;
    private int width;
    private boolean exclude = false;
    private String thumbnailFile;
    private long folderId;
    private long seekPos;
    private int posInPlaylist;
    /**
     * Both track selections default to -1 until a constructor or setter gives another value.
     */
    private int selectedAudio = -1;
    private int selectedSubtitle = -1;
    private int decoderType = 0;//0 = default, 1 = hardware decoder
    private int flip;

    public Video() {
    }

    public Video(long cursorId, long dateModified, long dateAdded, String data, int height, int width, long duration, long fileSize, String title) {
        this.cursorId = cursorId;
        this.dateModified = dateModified;
        this.dateAdded = dateAdded;
        this.data = data;
        this.height = height;
        this.width = width;
        this.duration = duration;
        this.fileSize = fileSize;
        this.title = title;
    }

    public Video(Long id, long cursorId, long dateModified, long dateAdded, String data, int height, int width, long duration, long fileSize, boolean exclude, long folderId, String thumbnailFile, String title, long seekPos, int selectedAudio, int selectedSubtitle, int decoderType, int flip) {
        this.id = id;
        this.cursorId = cursorId;
        this.dateModified = dateModified;
        this.dateAdded = dateAdded;
        this.data = data;
        this.height = height;
        this.width = width;
        this.duration = duration;
        this.fileSize = fileSize;
        this.exclude = exclude;
        this.folderId = folderId;
        this.thumbnailFile = thumbnailFile;
        this.title = title;
        this.seekPos = seekPos;
        this.selectedAudio = selectedAudio;
        this.selectedSubtitle = selectedSubtitle;
        this.decoderType = decoderType;
        this.flip = flip;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. id, thumbnailFile and posInPlaylist are not carried, so they
     * come back at their defaults, and fileName is derived again on first use.
     */
    protected Video(Parcel in) {
        cursorId = in.readLong();
        title = in.readString();
        duration = in.readLong();
        data = in.readString();
        dateModified = in.readLong();
        dateAdded = in.readLong();
        fileSize = in.readLong();
        folderId = in.readLong();
        height = in.readInt();
        width = in.readInt();
        // exclude is carried as an int, 1 for true and anything else for false.
        exclude = in.readInt() == 1;
        seekPos = in.readLong();
        selectedAudio = in.readInt();
        selectedSubtitle = in.readInt();
        decoderType = in.readInt();
        flip = in.readInt();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /**
     * Cache for getNameFile; it starts empty so the first call derives it from data.
     */
    private String fileName = "";

    /**
     * Derives the name lazily from data; for example data '/sdcard/Movies/a.mp4' gives 'a.mp4',
     * which later calls return without touching the path.
     */
    public String getNameFile() {
        if (fileName == null || fileName.isEmpty()) {
            extractFileName();
        }
        return fileName;
    }

    private void extractFileName() {
        fileName = new File(data).getName();
    }

    @Override
    public boolean isPreferHwDecoder(Context context) {
        if (decoderType == 0) {
            return AppSettings.getPreferAndroidPlayer(context);
        } else {
            return decoderType == 1;
        }
    }

    @Override
    public void setData(String data) {
        this.data = data;
        extractFileName();
    }

    public int getFlip() {
        return flip;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two videos are equal when their paths match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Video && ((Video) obj).data.equals(data);
    }

    /**
     * Matches equals by hashing only the path, with 0 when it is null.
     */
    @Override
    public int hashCode() {
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(cursorId);
        dest.writeString(title);
        dest.writeLong(duration);
        dest.writeString(data);
        dest.writeLong(dateModified);
        dest.writeLong(dateAdded);
        dest.writeLong(fileSize);
        dest.writeLong(folderId);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeInt(exclude ? 1 : 0);
        dest.writeLong(seekPos);
        dest.writeInt(selectedAudio);
        dest.writeInt(selectedSubtitle);
        dest.writeInt(decoderType);
        dest.writeInt(flip);
    }

    /**
     * Videos carry no album or artist, so both methods return empty strings.
     */
    @Override
    public String getAlbumName() {
        return "";
    }

    @Override
    public String getArtistName() {
        return "";
    }

    @Override
    public long getCursorId() {
        return cursorId;
    }

    public void setCursorId(long cursorId) {
        this.cursorId = cursorId;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public int getDecoderType() {
        return decoderType;
    }

    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean getExclude() {
        return exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int getMediaType() {
        return 2;
    }

    /**
     * Set only through its setter; no constructor or parcel sets it, so it starts at 0.
     */
    public int getPosInPlaylist() {
        return posInPlaylist;
    }

    public void setPosInPlaylist(int posInPlaylist) {
        this.posInPlaylist = posInPlaylist;
    }

    public long getSeekPos() {
        return seekPos;
    }

    public void setSeekPos(long seekPos) {
        this.seekPos = seekPos;
    }

    public int getSelectedAudio() {
        return selectedAudio;
    }

    public void setSelectedAudio(int selectedAudio) {
        this.selectedAudio = selectedAudio;
    }

    public int getSelectedSubtitle() {
        return selectedSubtitle;
    }

    public void setSelectedSubtitle(int selectedSubtitle) {
        this.selectedSubtitle = selectedSubtitle;
    }

    public String getThumbnailFile() {
        return thumbnailFile;
    }

    public void setThumbnailFile(String thumbnailFile) {
        this.thumbnailFile = thumbnailFile;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isExclude() {
        return exclude;
    }
}
