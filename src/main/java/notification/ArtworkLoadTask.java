/*
 * Runnable that starts one artwork load for the playing notification, using values captured when
 * it was created. Running it clears the previous artwork target so that an older load cannot
 * deliver late, then loads into a new square target of width by width and stores it for the next
 * run to clear.
 */
package notification;

import android.app.PendingIntent;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import app.sort.MediaItem;

/**
 * @see PlayingNotification
 */
class ArtworkLoadTask implements Runnable {
  final PlayingNotification notification;
  final BitmapRequestBuilder request;
  final int width;
  final MediaItem song;
  final boolean playing;
  final PendingIntent pendingIntent;


  @Override
  public void run() {
    if (notification.artworkTarget != null) {
      Glide.clear(notification.artworkTarget);
    }
    notification.artworkTarget =
            request.into(new NotificationArtworkTarget(this, width, width));
  }

  ArtworkLoadTask(PlayingNotification notification, BitmapRequestBuilder request, int width, MediaItem song, boolean playing, PendingIntent clickIntent) {
    this.notification = notification;
    this.request = request;
    this.width = width;
    this.song = song;
    this.playing = playing;
    this.pendingIntent = clickIntent;
  }
}
