package com.elteren.player.music.data.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

/**
 * An artist as listed from the song table: the distinct albums and the tracks of the artist, and
 * the art of the first album seen.
 */
public class Artist implements Parcelable {
    private final String artistName;
    private int noOfAlbums;
    private int noOfTracks;
    private final Uri albumArtUri;
    private final Set<String> albums = new HashSet<>();

    public Artist(String artistName, int noOfAlbums, int noOfTracks, Uri albumArtUri) {
        this.artistName = artistName;
        this.noOfAlbums = noOfAlbums;
        this.noOfTracks = noOfTracks;
        this.albumArtUri = albumArtUri;
    }

    /**
     * Read order must match writeToParcel field for field. The album names seen while counting
     * are not parcelled.
     */
    protected Artist(Parcel in) {
        artistName = in.readString();
        noOfAlbums = in.readInt();
        noOfTracks = in.readInt();
        albumArtUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(artistName);
        dest.writeInt(noOfAlbums);
        dest.writeInt(noOfTracks);
        dest.writeParcelable(albumArtUri, flags);
    }

    public String getArtistName() {
        return artistName;
    }

    public int getNoOfAlbums() {
        return noOfAlbums;
    }

    public int getNoOfTracks() {
        return noOfTracks;
    }

    public void setNoOfTracks(int noOfTracks) {
        this.noOfTracks = noOfTracks;
    }

    /**
     * Counts an album once, however many of its songs are added.
     */
    public void addAlbum(String albumName) {
        if (albums.add(albumName)) {
            noOfAlbums++;
        }
    }

    public Uri getAlbumArtUri() {
        return albumArtUri;
    }
}
