package com.elteren.player.music.data.models;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * An artist as listed from the song table: the distinct albums and the tracks of the artist, and
 * the art of the first album seen.
 */
public class Artist {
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
