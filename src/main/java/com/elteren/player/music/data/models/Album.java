/*
 * Holds one album row for the album lists and lets it pass between screens as a Parcelable. The
 * first constructor fills every field. writeToParcel writes the fields in a fixed order, and
 * CREATOR rebuilds an album through the Parcel constructor, which reads them back in that same
 * order. Only the track count can change after an album is built.
 */
package com.elteren.player.music.data.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An album as listed from the song table: its name, its artist, how many tracks it holds and the
 * album art uri.
 */
public class Album implements Parcelable {
    private final long albumId;
    private final String albumName;
    private final String artistName;
    /**
     * Unlike the other fields this one is not final, so setNoOfTracks can change the count after
     * the album is built.
     */
    private int noOfTracks;
    private final Uri albumArtUri;

    public Album(long albumId, String albumName, String artistName, int noOfTracks, Uri albumArtUri) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistName = artistName;
        this.noOfTracks = noOfTracks;
        this.albumArtUri = albumArtUri;
    }

    /**
     * Read order must match writeToParcel field for field.
     */
    protected Album(Parcel in) {
        albumId = in.readLong();
        albumName = in.readString();
        artistName = in.readString();
        noOfTracks = in.readInt();
        // writeParcelable also records the class of the uri, so reading it back needs a class
        // loader that can find Uri.
        albumArtUri = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * The Parcelable framework looks up this static field by name to rebuild albums and arrays of
     * albums from a parcel.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(albumId);
        dest.writeString(albumName);
        dest.writeString(artistName);
        dest.writeInt(noOfTracks);
        dest.writeParcelable(albumArtUri, flags);
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getNoOfTracks() {
        return noOfTracks;
    }

    public void setNoOfTracks(int noOfTracks) {
        this.noOfTracks = noOfTracks;
    }

    public Uri getAlbumArtUri() {
        return albumArtUri;
    }

    /**
     * The line shown under the album name: its artist.
     */
    public String getAlbumInfo() {
        return artistName;
    }
}
