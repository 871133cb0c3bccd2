/*
 * Defers one call to PlaybackNotifier.notifyWithArt. The constructor captures the owner, the
 * bitmap request, the builder, the playback position and duration, the song, the colours, the
 * click intent and the action, and run passes them back in the same order. The fields are final,
 * so a task posted to another thread renders the values from when it was built, even if playback
 * has moved on.
 */
package notification;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.BitmapRequestBuilder;
import app.sort.MediaItem;

public final class NotificationUpdateTask implements Runnable {
   public final PlaybackNotifier owner;
   public final BitmapRequestBuilder request;
   public final int width;
   public final NotificationCompat.Builder builder;
   public final long elapsed;
   public final long duration;
   public final MediaItem song;
   public final int size;
   public final PendingIntent pendingIntent;
   public final boolean playing;
   public final int primaryColor;
   public final int secondaryColor;
   public final String action;

   @Override
   public final void run() {
      // Argument order must match the parameter list of notifyWithArt; several adjacent parameters
      // share a type, so a swap would still compile.
      PlaybackNotifier.notifyWithArt(this.owner, this.request, this.width, this.builder, this.elapsed, this.duration, this.song, this.size, this.pendingIntent, this.playing, this.primaryColor, this.secondaryColor, this.action);
   }

   public NotificationUpdateTask(PlaybackNotifier owner, BitmapRequestBuilder request, int width, NotificationCompat.Builder builder, long elapsed, long duration, MediaItem song, int size, PendingIntent pendingIntent, boolean playing, int primaryColor, int secondaryColor, String action) {
      this.owner = owner;
      this.request = request;
      this.width = width;
      this.builder = builder;
      this.elapsed = elapsed;
      this.duration = duration;
      this.song = song;
      this.size = size;
      this.pendingIntent = pendingIntent;
      this.playing = playing;
      this.primaryColor = primaryColor;
      this.secondaryColor = secondaryColor;
      this.action = action;
   }
}
