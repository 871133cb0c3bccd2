/*
 * Base for the service's foreground notification: it owns the notification manager, builds action
 * PendingIntents bound to the service, and decides whether each new notification puts the service
 * into the foreground or takes it out. attach must run first, because the other methods read
 * service or notificationManager. Subclasses build a Notification and pass it to update, which
 * reaches applyNotification; that either calls startForeground with id 1 or, when shouldShow was
 * cleared, stops the foreground once. foreground mirrors the last start or stop call, stopCount
 * counts stops, and cancelled marks an explicit cancel.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.elteren.music.video.player.R;
import com.elteren.player.music.pservices.MusicService;

import app.network.LocaleHelper;
import app.util.MediaUtils;

public abstract class ForegroundNotification {

    protected MusicService service;
    private int notificationCount = 0;
    private NotificationManager notificationManager;
    /**
     * Set by cancel; subclasses check it before pushing a late update and reset it when they build
     * again.
     */
    boolean cancelled;
    /** when false, the next update stops the foreground service instead of showing it */
    private boolean shouldShow = true;
    private boolean foreground = false;

    /**
     * Incremented by stop, by cancel and by a suppressed update, but not by stopForegroundIfIdle.
     */
    protected long stopCount = 0;
    /**
     * The last notification passed to applyNotification, whether it was shown or suppressed; it
     * stays null until then.
     */
    private Notification notification;

    protected PendingIntent getNextPendingIntent() {
        // Next and quit share request code 5 but differ in action, so PendingIntent matching still
        // keeps them apart.
        return createActionIntent("com.elteren.music.video.player.nextorquitorpause", 5);
    }

    protected PendingIntent getPre10sPendingIntent() {
        return createActionIntent("com.elteren.music.video.player.pre10s", 6);
    }

    protected PendingIntent getQuitPendingIntent() {
        return createActionIntent("com.elteren.music.video.player.quitorpause", 5);
    }

    protected PendingIntent getRewindPendingIntent() {
        return createActionIntent("com.elteren.music.video.player.rewind", 2);
    }

    protected PendingIntent getSkipPendingIntent() {
        return createActionIntent("com.elteren.music.video.player.skip", 3);
    }

    protected PendingIntent getTogglePauseIntent() {
        return createActionIntent("com.elteren.music.video.player.togglepause", 1);
    }


    /**
     * Synchronized with cancel and buildNotification; on API 26 and later it also makes sure the
     * playing channel exists before any notification is posted to it.
     */
    public synchronized void attach(MusicService service) {
        this.service = service;
        notificationManager = (NotificationManager) service
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    public void stop() {
        service.stopForeground(true);
        foreground = false;
        stopCount++;
    }

    /**
     * Targets MusicService explicitly and sets the start-foreground extra to false; flags start at
     * 0 and pass through MediaUtils.withImmutableFlag. The same action and request code return the
     * same PendingIntent from the system.
     */
    protected PendingIntent createActionIntent(String action, int requestCode) {
        ComponentName componentName = new ComponentName(service, MusicService.class);
        Intent intent = new Intent(action);
        intent.setComponent(componentName);
        intent.putExtra("KEY_CALL_START_FORGROUNDSERVICE", false);
        PendingIntent pendingIntent;
        int flags = 0;
        flags = MediaUtils.withImmutableFlag(flags);
        pendingIntent = PendingIntent.getService(service, requestCode, intent, flags);

        return pendingIntent;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        String NOTIFICATION_CHANNEL_ID = "playing_notification";
        // Looks up the channel first, so repeated attach calls create it only once; the channel is
        // low importance, with no lights, no vibration and no badge.
        NotificationChannel channel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
        if (channel == null) {
            channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    LocaleHelper.getLocalizedContext(service).getString(R.string.playing_notification_name),
                    NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            channel.setDescription(service.getString(R.string.playing_notification_description));
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
    }
    public abstract void buildNotification();

    public synchronized void cancel() {
        cancelled = true;
        service.stopForeground(true);
        // Id 1 matches the id passed to startForeground, so this removes the shown notification.
        notificationManager.cancel(1);
        foreground = false;
        stopCount++;
    }
    private void applyNotification(Notification newNotification) {
        notification = newNotification;
        // A false shouldShow lasts for one update only: that update stops the foreground instead
        // and resets the flag, so the next update shows again.
        if (shouldShow) {
            service.startForeground(1, newNotification);
            foreground = true;
        } else {
            service.stopForeground(true);
            shouldShow = true;
            foreground = false;
            stopCount++;
        }
    }
    public void stopForegroundIfIdle() {
        // Acts only on API 26 and later and only before any notification has been applied; once
        // one exists, this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && notification == null)
        {
            service.stopForeground(true);
            foreground = false;
        }
    }
    public void showNotification() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification builder = this.notification;
                // With no notification built yet, posts a minimal placeholder on a
                // minimum-importance channel so startForeground has something to show; otherwise
                // it reshows the last one. Below API 26 nothing happens.
                if (builder == null) {
                    String NOTIFICATION_CHANNEL_ID = "ForegroundService";
                    NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "ForegroundService", android.app.NotificationManager.IMPORTANCE_MIN);
                    chan.setShowBadge(false);
                    notificationManager.createNotificationChannel(chan);
                    Notification.Builder notificationBuilder = new Notification.Builder(service, NOTIFICATION_CHANNEL_ID);
                    Notification notification = notificationBuilder.setSmallIcon(R.drawable.ic_stt).build();
                    service.startForeground(1, notification);
                    foreground = true;
                } else {
                    service.startForeground(1, builder);
                    foreground = true;
                }

            }
        } catch (Exception e) {
            // An exception from channel creation or startForeground is logged and recorded, not
            // rethrown.
            Log.d("music service", "show notification fail: " + e.getMessage(), e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Request update for this notification.
     * On Android 12 and later, an update from another thread is posted to the main thread.
     */
    void update(final Notification notification) {
        // Below Android 12, or when already on the main thread, the notification is applied
        // directly on the calling thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Looper.myLooper() != Looper.getMainLooper())
            service.postToHandler(()->updateOnMainThread(notification));
            else
                 applyNotification(notification);
    }

    private void updateOnMainThread(Notification notification) { applyNotification(notification); }

    protected String getQueuePosition() {
        // The queue index is 0-based, so index 0 of 12 items shows as 1/12.
        return (service.getCurrentQueueIndex() + 1) + "/" + service.getQueueSize();
    }

    /** check whether the service runs in the foreground */
    public boolean isForeground() {
        return foreground;
    }

    /** change notification shown status */
    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }
}
