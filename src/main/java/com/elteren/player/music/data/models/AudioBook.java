package com.elteren.player.music.data.models;

/**
 * Entity of table "AUDIO_BOOK": a song kept as an audiobook. The id is the song's id, seekPos the
 * position to resume from and order the place in the audiobook list.
 */
public class AudioBook {
    private Long id;
    private long seekPos;
    private int order;

    public AudioBook() {
    }

    public AudioBook(Long id, long seekPos, int order) {
        this.id = id;
        this.seekPos = seekPos;
        this.order = order;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSeekPos() {
        return seekPos;
    }

    public void setSeekPos(long seekPos) {
        this.seekPos = seekPos;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
