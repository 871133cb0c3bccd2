/*
 * Holds a media id with its play time, play count, media type and folder id, and can be written to
 * and rebuilt from a Parcel. The Parcel carries values without names, so writeToParcel and the
 * Parcel constructor must handle the five fields in the same order.
 */
package com.elteren.player.playlist.data;

import android.os.Parcel;
import android.os.Parcelable;

public class History implements Parcelable {

    public static final Parcelable.Creator<History> CREATOR
            = new Parcelable.Creator<History>() {
        @Override
        public History createFromParcel(Parcel in) {
            return new History(in);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
        }
    };

    /**
     * Boxed so it can be null before the record is stored; the DAO uses it as the row key and
     * fills it after an insert.
     */
    private Long mediaId;

    private long timePlayed;

    private int playCount;

    private int mediaType;
    private long folderId;


    /**
     * Reads in exactly the order writeToParcel writes: mediaId, timePlayed, playCount, mediaType,
     * folderId.
     */
    protected History(Parcel in) {
        mediaId = in.readLong();
        timePlayed = in.readLong();
        playCount = in.readInt();
        mediaType = in.readInt();
        folderId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mediaId);
        dest.writeLong(timePlayed);
        dest.writeInt(playCount);
        dest.writeInt(mediaType);
        dest.writeLong(folderId);
    }

    public History(Long mediaId, long timePlayed, int playCount, int mediaType,
                   long folderId) {
        this.mediaId = mediaId;
        this.timePlayed = timePlayed;
        this.playCount = playCount;
        this.mediaType = mediaType;
        this.folderId = folderId;
    }

    /**
     * Leaves mediaId null and every number at zero until the setters or the DAO fill them.
     */
    public History() {
    }


    public long getFolderId() {
        return this.folderId;
    }

    public Long getMediaId() {
        return this.mediaId;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public int getPlayCount() {
        return this.playCount;
    }

    public long getTimePlayed() {
        return this.timePlayed;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setMediaId(Long mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setTimePlayed(long timePlayed) {
        this.timePlayed = timePlayed;
    }
}
