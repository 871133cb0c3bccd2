/*
 * Turns media-button broadcasts into playback commands, which it delivers as intent actions that
 * start MusicService. handleMediaButton checks the intent, maps the key code to a command string
 * and sends most commands at once. The headset hook key instead counts quick presses in static
 * fields shared by all receiver instances. A delayed handler message carries the final count, so
 * one press toggles pause, two skip and three rewind. A partial wake lock is held while a click
 * message is pending, and the handler releases it once no click message remains.
 */
package com.elteren.player.music.pservices;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;

import app.prefs.PlaybackPrefs;

public class MediaButtonIntentReceiver extends BroadcastReceiver {

    public static final String TAG = "MediaButtonIntentReceiver";

    /**
     * Created lazily by sendDelayedWithWakeLock and set back to null on release, so a new lock is
     * made for each burst of clicks.
     */
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * Number of headset presses in the current burst; it falls back to 0 after a 400 ms gap or
     * once it reaches 3.
     */
    private static int clickCount = 0;
    private static long lastClickTime = 0;

    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String command = null;
                    switch (msg.arg1) {
                        case 1:
                            command = "com.elteren.music.video.player" + ".togglepause";
                            break;

                        case 2:
                            command = "com.elteren.music.video.player" + ".skip";
                            break;

                        case 3:
                            command = "com.elteren.music.video.player" + ".rewind";
                            break;
                    }
                    if (command != null) {
                        // The receiver's Context travels in msg.obj, because the static handler
                        // has no other reference to one.
                        Context context = (Context) msg.obj;
                        dispatchCommand(context, command);
                    }
                    break;
            }
            // Runs after every message, so the wake lock is dropped once the last pending click
            // message has been handled.
            releaseWakeLockIfIdle();
        }
    };

    @SuppressLint("InvalidWakeLockTag")
    private static void sendDelayedWithWakeLock(Context context, Message msg, long delay) {
        if (wakeLock == null) {
            Context appContext = context.getApplicationContext();
            PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Phonograph headset button");
            // Because the lock is not reference-counted, a single release() frees it however many
            // times acquire() ran during the burst.
            wakeLock.setReferenceCounted(false);
        }
        // The 10-second timeout frees the lock on its own even if the delayed message never runs.
        // Calling acquire again on a later press only restarts that timeout.
        wakeLock.acquire(10000);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Returns true only when a command was sent or scheduled for the first key-down of a press.
     * Key-ups, repeats, unknown keys and the stop key all return false.
     */
    public static boolean handleMediaButton(Context context, Intent intent, boolean headsetOnly) {
        final String action = intent.getAction();
        if (!Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            return false;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return false;
        }

        int keycode = event.getKeyCode();
        int action2 = event.getAction();
        long eventtime = event.getEventTime();

        if (headsetOnly && keycode != KeyEvent.KEYCODE_HEADSETHOOK) {
            return false;
        }
        // When the current media is video that may not play as music, returning false leaves the
        // button unhandled, and onReceive then does not abort the broadcast.
        if (!headsetOnly) {
            // Media type 2 is video
            if (PlaybackPrefs.getCurrentMediaType(context) == 2 &&
                    !PlaybackPrefs.isPlayAsMusic(context)) {
                Log.d(TAG, "abort play in background for video");
                return false;
            }
        }
        String command = null;
        switch (keycode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
                command = "com.elteren.music.video.player" + ".togglepause";
                break;
            // The stop key is left unhandled so that other receivers can act on it.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                return false;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = "com.elteren.music.video.player" + ".skip";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = "com.elteren.music.video.player" + ".rewind";
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                command = "com.elteren.music.video.player" + ".play";
                break;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // The pause key pauses unless the "state" extra is false. Then it plays.
                if (intent.getBooleanExtra("state", true))
                    command = "com.elteren.music.video.player" + ".pause";
                else
                    command = "com.elteren.music.video.player" + ".play";
                break;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                command = "com.elteren.music.video.player" + ".togglepause";
                break;
        }
        if (command != null) {
            // A key-up event with a known command returns false right away, and key-down repeats
            // with a non-zero repeat count fall through to the final return false.
            if (action2 == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    // Only consider the first event in a sequence, not the repeat events.

                    if (keycode == KeyEvent.KEYCODE_HEADSETHOOK) {
                        // A gap of 400 ms or more starts a new burst. Example: presses at times 0
                        // and 250 make the count 2. If no third press follows, the message fires
                        // 400 ms later, at about 650, with arg1 2, and the handler sends a skip.
                        if (eventtime - lastClickTime >= 400) {
                            clickCount = 0;
                        }
                        clickCount++;
                        // Removing the earlier pending message ensures that only the latest count
                        // in a burst is ever dispatched.
                        handler.removeMessages(2);
                        Message msg = handler.obtainMessage(2, clickCount, 0, context);
                        // A third quick press needs no waiting, because no higher count is
                        // handled. It is sent at once, and the counter is reset so the next press
                        // starts a new burst.
                        long delay = clickCount < 3 ? 400 : 0;
                        if (clickCount >= 3) {
                            clickCount = 0;
                        }
                        lastClickTime = eventtime;
                        sendDelayedWithWakeLock(context, msg, delay);
                    } else {
                        // Keys other than the headset hook bypass the click counting and start the
                        // service at once.
                        startServiceAction(context, command);
                    }
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    private static void releaseWakeLockIfIdle() {
        if (handler.hasMessages(2)) {
            return;
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private static void startServiceAction(Context context, String command) {
        Intent i = new Intent(context, MusicService.class);
        i.setAction(command);
        // From Android O on, a background start has to use startForegroundService. The started
        // service is then required to call startForeground within the system's time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handleMediaButton(context, intent, false)) {
            // abortBroadcast applies only to ordered broadcasts. Here it stops lower-priority
            // receivers from also acting on a button that was handled.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
    }

    static void dispatchCommand(Context context, String command) {
        startServiceAction(context, command);
    }
}
