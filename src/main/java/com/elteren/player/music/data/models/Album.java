package com.elteren.player.music.data.models;

import android.net.Uri;

/**
 * An album as listed from the song table: its name, its artist, how many tracks it holds and the
 * album art uri.
 */
public class Album {
    private final long albumId;
    private final String albumName;
    private final String artistName;
    private int noOfTracks;
    private final Uri albumArtUri;

    public Album(long albumId, String albumName, String artistName, int noOfTracks, Uri albumArtUri) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistName = artistName;
        this.noOfTracks = noOfTracks;
        this.albumArtUri = albumArtUri;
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
