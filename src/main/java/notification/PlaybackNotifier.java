/*
 * Builds the ongoing media-style notification for the service's current media, then loads its
 * artwork and posts the notification again with that image. buildNotification gathers the title,
 * the artist and album text, the play or pause icon and the next or close action. Under lock it
 * increments stopCount to form a generation number. On Android 12 and later it also posts a first
 * notification with the app icon straight away. It then hands all these values to a
 * NotificationUpdateTask posted to the service's handler. notifyWithArt forwards the same values
 * to loadArtAndNotify, whose Glide callback posts only while its generation still equals stopCount
 * and cancelled is false.
 */
package notification;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicService;
import com.elteren.player.music.ui.main.MainActivity;

import app.image.SongImages;
import app.sort.MediaItem;
import helpers.PlayerPreferences;
import app.util.MediaUtils;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class PlaybackNotifier extends ForegroundNotification {

    /**
     * Guards stopCount together with the calls to update, so a generation check and the post that
     * follows cannot interleave with a newer buildNotification incrementing stopCount.
     */
    private final Object lock = new Object();

    /**
     * Loads artwork at slot by slot pixels and posts with it. With a first-pass builder, that
     * builder is reused and its result is gated by generation and age. Without one, a fresh
     * builder is made for each result, gated by generation alone.
     */
    private void loadArtAndNotify(
            final BitmapRequestBuilder imageBuilder,
            final int slot,
            final NotificationCompat.Builder builder,
            final long generation,
            final long startTime,
            final MediaItem media,
            final int toggleLabel,
            final PendingIntent contentPendingIntent,
            final boolean isPlaying,
            final int icon,
            final int label,
            final String artistName_albumName) {
        // The SimpleTarget is sized slot by slot, so Glide delivers the bitmap at the
        // notification's large-image size.
        imageBuilder
                .into(new SimpleTarget<Bitmap>(slot, slot) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        // A bitmap with zero or negative width or height is passed on as null, the
                        // same as a failed load.
                        applyBitmap(bitmap != null && (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) ? null : bitmap, 0);
                    }

                    void applyBitmap(Bitmap bitmap, int debugP) {
                        // builder is non-null only on the Android 12+ path, where a notification
                        // with the app icon is already showing.
                        if (builder != null) {
                            synchronized (PlaybackNotifier.this.lock) {
                                // ignore results of an outdated or too slow image load
                                if (generation != PlaybackNotifier.this.stopCount) {
                                    return;
                                }
                                // A result arriving more than 1500 ms after startTime is dropped
                                // and the app-icon notification stays. For example, a load started
                                // at t and finished at t+1600 is discarded.
                                if (System.currentTimeMillis() - startTime > 1500L) {
                                    return;
                                }
                                // With a null bitmap nothing is reposted on this path, so the
                                // earlier app-icon notification remains.
                                if (bitmap != null) {
                                    builder.setLargeIcon(bitmap);
                                    // cancelled is checked after setLargeIcon, so the shared
                                    // builder already carries the bitmap even when nothing is
                                    // posted.
                                    if (PlaybackNotifier.this.cancelled) {
                                        return;
                                    }
                                    PlaybackNotifier.this.update(builder.build());
                                }
                            }
                        } else {
                            // Falling back to the app icon means this path always posts something
                            // for a current generation, even when the load fails.
                            if (bitmap == null) {
                                bitmap = BitmapFactory.decodeResource(PlaybackNotifier.this.service.getResources(), R.drawable.icon_app_white);
                            }
                            // The builder is built outside the lock. Only the generation check and
                            // the update call are serialized.
                            NotificationCompat.Builder builder_ = createNotificationBuilder(
                                    media,
                                    toggleLabel,
                                    contentPendingIntent,
                                    isPlaying,
                                    icon,
                                    label,
                                    bitmap,
                                    artistName_albumName);

                            synchronized (PlaybackNotifier.this.lock) {
                                // ignore results of an outdated image load
                                if (generation != PlaybackNotifier.this.stopCount) {
                                    return;
                                }
                                if (PlaybackNotifier.this.cancelled) {
                                    return;
                                }
                                PlaybackNotifier.this.update(builder_.build());
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception obj, Drawable errorDrawable) {
                        // A failed load takes the same path as an empty bitmap.
                        applyBitmap(null, 0);
                    }

                });
    }

    private NotificationCompat.Builder createNotificationBuilder(
            final MediaItem song,
            final int toggleLabel,
            final PendingIntent contentPendingIntent,
            final boolean isPlaying,
            final int icon,
            final int label,
            Bitmap overrideBitmap,
            final String artistName_albumName) {
        // The actions use the toggle icon chosen by the caller and pending intents supplied by the
        // service-side helpers.
        NotificationCompat.Action play_pause = new NotificationCompat.Action(toggleLabel, service.getString(R.string.action_play_pause), getTogglePauseIntent());
        NotificationCompat.Action previous = new NotificationCompat.Action(R.drawable.ic_skip_previous_white_30dp, service.getString(R.string.action_previous), getRewindPendingIntent());
        NotificationCompat.Action next = new NotificationCompat.Action(R.drawable.ic_skip_next_white_30dp, service.getString(R.string.action_next), getSkipPendingIntent());
        NotificationCompat.Action prev10s = new NotificationCompat.Action(R.drawable.ic_rewind_30dp, service.getString(R.string.action_previous), getPre10sPendingIntent());
        NotificationCompat.Action close_ = new NotificationCompat.Action(R.drawable.ic_close_black_24dp, service.getString(R.string.text_close), getQuitPendingIntent());
        NotificationCompat.Action nextOrClose = new NotificationCompat.Action(icon, service.getString(label), getNextPendingIntent());

        // The small icon, title, text and actions are the same on both API paths. Only the large
        // icon differs between the first post and the artwork post.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "playing_notification")
                .setSmallIcon(R.drawable.ic_stt)
                .setLargeIcon(overrideBitmap)
                .setContentIntent(contentPendingIntent)
                .setContentTitle(song.getTitle())
                .setContentText(artistName_albumName)
                .setSubText(getQueuePosition())
                .setOngoing(isPlaying)
                .setShowWhen(false)
                .addAction(prev10s)
                .addAction(previous)
                .addAction(play_pause);

        // This sets the fourth action, at index 3, after prev10s (0), previous (1) and play_pause
        // (2).
        if (isPlaying) {
            builder.addAction(next);
        } else {
            builder.addAction(close_);
        }

        // setShowActionsInCompactView(1, 2, 3) shows previous, play/pause and next-or-close in the
        // collapsed view. The 10-second rewind appears only when expanded.
        builder
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(service.getMediaSession().getSessionToken())
                        .setShowActionsInCompactView(1, 2, 3))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Applies only up to Android 8.0 and only when the colored-notification preference is on.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O && PlayerPreferences.getInstance(service).isColoredNotification()) {
            builder.setColor(0);
        }
        return builder;
    }

    @Override
    public synchronized void buildNotification() {
        // Cleared at the start of each build so that the callbacks for this build are allowed to
        // post.
        cancelled = false;
        final MediaItem song = service.getCurrentMedia();
        // With no current media, nothing is posted and stopCount is not incremented, so a load
        // still pending from the previous build keeps a matching generation.
        if (song == null) {
            return;
        }
        final String albumName = song.getAlbumName();
        String artistName = song.getArtistName();
        final PendingIntent contentPendingIntent;

        boolean isPlaying = service.isPlaying();

        // TextUtils.isEmpty also covers a null album. For artist "A" and album "B" the text
        // becomes "A - B". An empty album leaves just "A".
        if (!TextUtils.isEmpty(albumName)) {
            artistName = artistName + " - " + albumName;
        }
        final String artistName_albumName = artistName;

        // While playing, the toggle shows pause and the fourth action is skip-next. While paused,
        // they are play and close.
        final int toggleLabel = isPlaying ? R.drawable.ic_pause_white_30dp : R.drawable.ic_play_arrow_white_30dp;

        final int icon = isPlaying ? R.drawable.ic_skip_next_white_30dp : R.drawable.ic_close_black_24dp;

        final int label = isPlaying ? R.string.action_next : R.string.text_close;

        Intent contentIntent = new Intent(service, MainActivity.class);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationCompat.Builder builder = null;

        // Request code 0 with the immutable flag from MediaUtils. Tapping the notification brings
        // MainActivity to the front of a new or cleared task.
        contentPendingIntent = PendingIntent.getActivity(
                service, 0,
                contentIntent,
                MediaUtils.withImmutableFlag(0)
        );

        ComponentName componentName = new ComponentName(service, MusicService.class);
        new Intent("com.elteren.music.video.player.quitservice").setComponent(componentName);

        // Below Android 12 builder stays null, and the generation alone gates the posted result.
        long generation = 0L;
        // On Android 12+, the increment and the immediate post happen in one locked block, so no
        // older artwork result can post between them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder = createNotificationBuilder(
                    song,
                    toggleLabel,
                    contentPendingIntent,
                    isPlaying,
                    icon,
                    label,
                    BitmapFactory.decodeResource(service.getResources(), R.drawable.icon_app_white),
                    artistName_albumName);

            synchronized (lock) {
                generation = ++stopCount;
                update(builder.build());
            }
        } else {
            synchronized (lock) {
                // Only the generation advances here. The first visible post comes from the artwork
                // callback.
                generation = ++stopCount;
            }
        }

        // Taken after the immediate post, so the 1500 ms limit in the callback is measured from
        // this point.
        final long startTime = System.currentTimeMillis();
        final int slot = service.getResources().getDimensionPixelSize(R.dimen.notification_big_image_size);
        BitmapRequestBuilder imageBuilder;

        // Media of type 2 is loaded directly from getData(). Other media is cast to Song and
        // loaded through SongImages, skipping the memory cache.
        if (song.getMediaType() == 2) {
            imageBuilder = Glide.with(service)
                    .load(song.getData())
                    .asBitmap();
        } else {
            imageBuilder = SongImages.Options.create(Glide.with(service), (Song) song)
                    .setSkipMemory(true)
                    .toRequest()
                    .buildRequest();
        }

        // The image request is not started here. The handler task receives every value needed to
        // run it and to rebuild the notification on the pre-12 path.
        service.postToHandler(new NotificationUpdateTask(
                this,
                imageBuilder,
                slot,
                builder,
                generation,
                startTime,
                song,
                toggleLabel,
                contentPendingIntent,
                isPlaying,
                icon,
                label,
                artistName_albumName));
    }

    /**
     * A static entry point that forwards its arguments unchanged to the notifier's private
     * loadArtAndNotify.
     */
    public static void notifyWithArt(
            final PlaybackNotifier notifier,
            final BitmapRequestBuilder imageBuilder,
            final int slot,
            final NotificationCompat.Builder builder,
            final long generation,
            final long startTime,
            final MediaItem song,
            final int toggleLabel,
            final PendingIntent contentPendingIntent,
            final boolean isPlaying,
            final int icon,
            final int label,
            final String artistName_albumName) {
        notifier.loadArtAndNotify(
                imageBuilder,
                slot,
                builder,
                generation,
                startTime,
                song,
                toggleLabel,
                contentPendingIntent,
                isPlaying,
                icon,
                label,
                artistName_albumName
        );
    }
}
