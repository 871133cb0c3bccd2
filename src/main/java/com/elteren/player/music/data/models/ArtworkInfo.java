package com.elteren.player.music.data.models;

import android.graphics.Bitmap;

/**
 * The cover to write for an album in the tag editor. A null artwork removes the cover.
 */
public class ArtworkInfo {
    public long albumId;
    public Bitmap artwork;
}
