/*
 * Builds the playing notification in two steps. buildNotification reads the current media, the
 * play state and the click intent on the caller's thread, prepares a bitmap request, and posts an
 * ArtworkLoadTask to the service handler. That task's target later fills the layouts and calls
 * update. setPendingIntents wires the layout buttons to the service actions from
 * ForegroundNotification, and drawableToBitmap rasterises the tinted control icons.
 */
package notification;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicService;
import com.elteren.player.music.ui.main.MainActivity;

import app.image.SongImages;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import app.sort.MediaItem;
import com.bumptech.glide.request.target.Target;

/**
 * Song Artwork Task may issue notification update.
 */
public class PlayingNotification extends ForegroundNotification {

    /** target of the last artwork load */
    Target<Bitmap> artworkTarget;

    @Override
    public synchronized void buildNotification() {
        // Clears any earlier cancel so that the coming artwork result is allowed to update the
        // notification.
        cancelled = false;
        MediaItem song = service.getCurrentMedia();
        // With no current media nothing is built, and any notification already shown stays as it
        // is.
        if (song == null)
            return;

        boolean playing = service.isPlaying();
        Intent action = new Intent(service, MainActivity.class);
        action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping opens MainActivity; CLEAR_TOP removes activities above an existing instance of
        // it.
        PendingIntent clickIntent = PendingIntent.getActivity(service, 0, action, 0);
        PendingIntent deleteIntent =
                createServicePendingIntent(service, "com.elteren.music.video.player.quitservice", null);

        Resources res = service.getResources();
        int bigImageSize = res.getDimensionPixelSize(R.dimen.notification_big_image_size);
        // Media whose type is not 2 is cast to Song, so any other MediaItem kind throws
        // ClassCastException; that path also skips the memory cache.
        BitmapRequestBuilder request ;
        // media type 2 loads its image straight from the data path
        if(song.getMediaType()== 2)
              request = Glide.with(service)
                      .load(song.getData())
                      .asBitmap();
        else
              request = SongImages
                      .Options
                      .create(Glide.with(service), ((Song) song))
                        .setSkipMemory(true)
                      .toRequest()
                      .buildRequest();
        // Loading starts from the service handler, not here; the task clears the previous load
        // before it starts a new one.
        service.postToHandler(new ArtworkLoadTask(this, request, bigImageSize, song, playing, clickIntent));
    }

    static Bitmap drawableToBitmap(Drawable drawable, float scale) {
        // The size is the intrinsic size times scale, truncated, e.g. a 24x24 drawable at 1.5
        // gives 36x36; a drawable with no intrinsic size gives a non-positive size, which
        // createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap((int)((float)drawable.getIntrinsicWidth() * scale), (int)((float)drawable.getIntrinsicHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole canvas, so the drawable is scaled to fill it rather than drawn at
        // its intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    private PendingIntent createServicePendingIntent(Context context, String action, ComponentName serviceName) {
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);

        return PendingIntent.getService(context, 0, intent, 0);
    }

    /** Set pending intents to notification */
    final void setPendingIntents(RemoteViews normalView, RemoteViews bigView) {
        ComponentName serviceName = new ComponentName(service, MusicService.class);

        PendingIntent action = getRewindPendingIntent();
        normalView.setOnClickPendingIntent(R.id.action_prev, action);
        bigView.setOnClickPendingIntent(R.id.action_prev, action);

        action = getTogglePauseIntent();
        normalView.setOnClickPendingIntent(R.id.action_play_pause, action);
        bigView.setOnClickPendingIntent(R.id.action_play_pause, action);

         action = getSkipPendingIntent();
        normalView.setOnClickPendingIntent(R.id.action_next, action);
        bigView.setOnClickPendingIntent(R.id.action_next, action);

      action = getQuitPendingIntent();
        normalView.setOnClickPendingIntent(R.id.action_close, action);
        bigView.setOnClickPendingIntent(R.id.action_close, action);

        action = getPre10sPendingIntent();
        // Only the expanded view has the 10-second rewind button, so the compact view gets no
        // intent for it.
        bigView.setOnClickPendingIntent(R.id.action_pre_10s, action);
    }
}
