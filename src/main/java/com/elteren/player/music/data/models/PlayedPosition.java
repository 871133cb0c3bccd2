/*
 * Holds one resume point: a song's id and the time value at which playback stopped, with id as the
 * row key. The two-argument constructor leaves id null, so the database assigns one on insert. The
 * three-argument constructor is the one PlayedPositionDao.readEntity uses when reading a row back.
 */
package com.elteren.player.music.data.models;

/**
 * Entity of table "PLAYED_POSITION": where playback of a song stopped, kept to resume from there.
 */
public class PlayedPosition {
    private Long id;
    private long songId;
    private long timeFinished;

    public PlayedPosition() {
    }

    public PlayedPosition(long songId, long timeFinished) {
        this.songId = songId;
        this.timeFinished = timeFinished;
    }

    public PlayedPosition(Long id, long songId, long timeFinished) {
        this.id = id;
        this.songId = songId;
        this.timeFinished = timeFinished;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public long getTimeFinished() {
        return timeFinished;
    }

    public void setTimeFinished(long timeFinished) {
        this.timeFinished = timeFinished;
    }
}
