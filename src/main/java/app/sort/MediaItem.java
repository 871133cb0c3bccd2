/*
 * Common accessors for a playable media item: identity, file data, title, duration, date added,
 * artist, album, folder and media type, plus a decoder preference read through a Context.
 */
package app.sort;

import android.content.Context;

/**
 * An Interface representing a media item.
 *
 */

public interface MediaItem {

    Long getId();

    long getCursorId();

    void setData(String data);

    String getData();

    String getTitle();

    boolean isPreferHwDecoder(Context context);

    long getDuration();

    void setDuration(long duration);

    long getDateAdded();

    String getArtistName();

    String getAlbumName();

    long getFolderId();

    int getMediaType();
}
