/*
 * Sets a song as the ringtone, first asking for the system write-settings permission when it is
 * missing. The song waits in pendingSong while a receiver listens for a custom broadcast. Either
 * that broadcast or onActivityResult with request code 10 finishes the request: the ringtone is
 * set only if permission is now granted, then the pending song is cleared and the receiver is
 * unregistered.
 */
package app.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;

import app.util.MediaUtils;

public class WriteSettingsHelper {

    private final Context context;

    /**
     * Non-null only between requestSongWrite and the result that clears it.
     */
    private Song pendingSong;


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "action.song.helper.WRITESYSTEM".equals(intent.getAction())) {
                if (pendingSong != null) {
                    // Reuses the result path with request code 10, so the permission check and
                    // ringtone setting happen in one place; the result code and data are ignored
                    // there.
                    onActivityResult(10, 0, null);
                }
                if (WriteSettingsHelper.this.context != null) {
                    try {
                        // onActivityResult may already have unregistered this receiver; in that
                        // case this second unregister throws, and the exception is swallowed.
                        WriteSettingsHelper.this.context.unregisterReceiver(this);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    };

    public WriteSettingsHelper(Context context) {
        this.context = context;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10) {
            if (MediaUtils.hasWriteSettingsPermission(context)) {
                if (pendingSong != null) {
                    MediaUtils.setAsRingtone(context, pendingSong);
                }
            } else {
                MediaUtils.showToastResource(context, R.string.lbl_alert_write_settings_has_been_denied);
            }
            pendingSong = null;
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
    }

    public void requestSongWrite(Song song) {
        if (!MediaUtils.hasWriteSettingsPermission(context)) {
            this.pendingSong = song;
            try {
                context.registerReceiver(receiver, new IntentFilter("action.song.helper.WRITESYSTEM"));
            } catch (Exception e) {

            }
            MediaUtils.requestWriteSettingsPermission(context);
        } else {
            MediaUtils.setAsRingtone(context, song);
        }
    }
}
