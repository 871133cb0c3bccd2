/*
 * Receives the artwork bitmap for an ArtworkLoadTask and builds the playing notification from it,
 * using the compact and expanded custom layouts. Success and failure take the same path, passing
 * either the bitmap or null, and null selects the default cover images. Text colours depend on
 * whether the background is light, and the five control icons are tinted to the primary colour and
 * scaled by 1.5. The finished notification goes to the owner's update unless the owner was
 * cancelled after the load began.
 */
package notification;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.elteren.music.video.player.R;

import app.graphics.DisplayUtils;
import helpers.PlayerPreferences;
import theme.ThemeUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * @see PlayingNotification#buildNotification()
 */
class NotificationArtworkTarget extends SimpleTarget<Bitmap> {
  final ArtworkLoadTask loadTask;

  @Override
  public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
    updateViews(resource, Color.WHITE);
  }

  @Override
  public void onLoadFailed(Exception e, Drawable errorDrawable) {
    super.onLoadFailed(e, errorDrawable);
    updateViews(null, Color.WHITE);
  }

  /**
   * Both callers pass Color.WHITE, so bgColor is white on every path shown; the preference check
   * below also forces white when coloured notifications are off.
   */
  private void updateViews(@Nullable Bitmap resource, int bgColor) {
    RemoteViews contentView =
        new RemoteViews(loadTask.notification.service.getPackageName(), R.layout.notification);
    RemoteViews bigContentView =
        new RemoteViews(loadTask.notification.service.getPackageName(), R.layout.notification_big);
    // Title and Text
    if (TextUtils.isEmpty(loadTask.song.getTitle())
        && TextUtils.isEmpty(loadTask.song.getArtistName())) {
      // Nothing to show: hide the titles
      contentView.setViewVisibility(R.id.media_titles, View.INVISIBLE);
    } else {
      contentView.setViewVisibility(R.id.media_titles, View.VISIBLE);
      contentView.setTextViewText(R.id.title, loadTask.song.getTitle());
      contentView.setTextViewText(R.id.text, loadTask.song.getArtistName());
    }
    // The expanded view also counts the album, so it hides its titles only when title, artist and
    // album are all empty; the compact view ignores the album.
    if (TextUtils.isEmpty(loadTask.song.getTitle())
            && TextUtils.isEmpty(loadTask.song.getArtistName())
            && TextUtils.isEmpty(loadTask.song.getAlbumName())) {
      // Nothing to show: hide the titles
      bigContentView.setViewVisibility(R.id.media_titles, View.INVISIBLE);
    } else {
      bigContentView.setViewVisibility(R.id.media_titles, View.VISIBLE);
      bigContentView.setTextViewText(R.id.title, loadTask.song.getTitle());
      bigContentView.setTextViewText(R.id.text, loadTask.song.getArtistName());
      bigContentView.setTextViewText(R.id.text2, loadTask.song.getAlbumName());
      // The queue position is set only when the titles are visible; otherwise the freshly built
      // view keeps the layout's own text.
      bigContentView.setTextViewText(R.id.tv_position_in_queue, loadTask.notification.getQueuePosition());
    }

    // Binds prev, play/pause, next, close and the expanded-only 10-second button to service
    // intents.
    loadTask.notification.setPendingIntents(contentView, bigContentView);
    // Cover Image
    if (resource != null) {
      contentView.setImageViewBitmap(R.id.image, resource);
      bigContentView.setImageViewBitmap(R.id.image, resource);
    } else {
      contentView.setImageViewResource(R.id.image, R.drawable.ic_img_song_default);
      // The compact and expanded views use different default images.
      bigContentView.setImageViewResource(R.id.image, R.drawable.ic_img_song_default_square);
    }

    // Background Color
    if (!PlayerPreferences.getInstance(loadTask.notification.service).isColoredNotification()) {
      bgColor = Color.WHITE;
    }
    contentView.setInt(R.id.root, "setBackgroundColor", bgColor);
    bigContentView.setInt(R.id.root, "setBackgroundColor", bgColor);

    // Text Color
    boolean isColorLight = ThemeUtils.isColorLight(bgColor);
    final int primary = ThemeUtils.getPrimaryTextColor(loadTask.notification.service, isColorLight);
    final int secondary = ThemeUtils.getSecondaryTextColor(loadTask.notification.service, isColorLight);
    Bitmap nextBitmap = PlayingNotification.drawableToBitmap(DisplayUtils.getTintedDrawable(this.loadTask.notification.service, R.drawable.ic_skip_next_white_24dp, primary), 1.5F);
    Bitmap rewindBitmap = PlayingNotification.drawableToBitmap(DisplayUtils.getTintedDrawable(this.loadTask.notification.service, R.drawable.ic_skip_previous_white_24dp, primary), 1.5F);
    // Shows the pause icon while playing and the play icon otherwise.
    Bitmap playPauseBitmap = PlayingNotification.drawableToBitmap(DisplayUtils.getTintedDrawable(this.loadTask.notification.service, this.loadTask.playing ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp, primary), 1.5F);
    Bitmap rewindTenBitmap = PlayingNotification.drawableToBitmap(DisplayUtils.getTintedDrawable(this.loadTask.notification.service, R.drawable.ic_rewind_24dp, primary), 1.5F);
    Bitmap quitBitmap = PlayingNotification.drawableToBitmap(DisplayUtils.getTintedDrawable(this.loadTask.notification.service, R.drawable.ic_close_black_24dp, primary), 1.5F);


    // set colors and icons to notification views
    contentView.setTextColor(R.id.title, primary);
    contentView.setTextColor(R.id.text, secondary);
    contentView.setImageViewBitmap(R.id.action_prev, rewindBitmap);
    contentView.setImageViewBitmap(R.id.action_next, nextBitmap);
    contentView.setImageViewBitmap(R.id.action_play_pause, playPauseBitmap);
    contentView.setImageViewBitmap(R.id.action_close, quitBitmap);

    bigContentView.setTextColor(R.id.title, primary);
    bigContentView.setTextColor(R.id.tv_separate, primary);
    bigContentView.setTextColor(R.id.tv_position_in_queue, primary);
    bigContentView.setTextColor(R.id.text, secondary);
    bigContentView.setTextColor(R.id.text2, secondary);
    bigContentView.setImageViewBitmap(R.id.action_prev, rewindBitmap);
    bigContentView.setImageViewBitmap(R.id.action_next, nextBitmap);
    bigContentView.setImageViewBitmap(R.id.action_play_pause, playPauseBitmap);
    // The 10-second rewind icon exists only in the expanded layout.
    bigContentView.setImageViewBitmap(R.id.action_pre_10s, rewindTenBitmap);
    bigContentView.setImageViewBitmap(R.id.action_close, quitBitmap);

    // Notification Builder
    android.app.Notification notification = new NotificationCompat.Builder(loadTask.notification.service,"playing_notification")
            .setSmallIcon(R.drawable.ic_stt)
            .setContentIntent(loadTask.pendingIntent)
            .setCategory("service")
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setContent(contentView)
            .setCustomBigContentView(bigContentView)
            .setOngoing(loadTask.playing)
            .build();

    // cause immediate update
    if (!this.loadTask.notification.cancelled) this.loadTask.notification.update(notification);
  }

  NotificationArtworkTarget(ArtworkLoadTask loadTask, int width, int height) {
    // Passes width and height to SimpleTarget as the requested bitmap size.
    super(width, height);
    this.loadTask = loadTask;
  }
}
