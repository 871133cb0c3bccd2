/*
 * Holds an id, a media id, a playlist id, a position and a media type. The no-argument and
 * four-argument constructors both set mediaType to 1, so only the five-argument constructor or
 * setMediaType chooses another value.
 */
package com.elteren.player.playlist.data;

public class JoinSongWithPlayList {
    /**
     * Boxed, so it stays null until an id is given.
     */
    private Long id;
    private int pos;
    private int mediaType;
    private long mediaId;
    private long playlistId;

    /**
     * Starts at position 0 with media type 1; the id stays null and the other ids stay 0 until
     * set.
     */
    public JoinSongWithPlayList() {
        pos = 0;
        this.mediaType = 1;
    }

    public JoinSongWithPlayList(Long id,long mediaId, long playlistId, int pos, int mediaType) {
        this.id = id;
        this.mediaId = mediaId;
        this.playlistId = playlistId;
        this.pos = pos;
        this.mediaType = mediaType;
    }
    public JoinSongWithPlayList(Long id,long mediaId, long playlistId, int pos) {
        this.id = id;
        this.mediaId = mediaId;
        this.playlistId = playlistId;
        this.pos = pos;
        this.mediaType = 1;
    }

    public Long getId() {
        return this.id;
    }

    public long getMediaId() {
        return this.mediaId;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public long getPlaylistId() {
        return this.playlistId;
    }

    public int getPos() {
        return this.pos;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
