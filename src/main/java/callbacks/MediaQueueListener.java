package callbacks;

import android.view.View;

import app.sort.MediaItem;

/**
 * Taps on the rows of the playing queue list.
 */
public interface MediaQueueListener {
    void onMediaItemSelected(MediaItem item, int position);

    void onMediaItemRemoved(View view, MediaItem item, int position);
}
