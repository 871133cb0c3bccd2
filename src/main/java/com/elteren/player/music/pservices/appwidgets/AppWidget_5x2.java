/*
 * Drives a two-row music widget that shows titles, elapsed and total time and a progress bar along
 * with the cover. refreshWidgets renders the views once and starts an artwork load. It then
 * replaces any queued work on its handler with a PeriodicTask that reloads the artwork every 250
 * ms, with repetition tied to whether playback is running. Each finished load builds new
 * RemoteViews, sets the cover, refills every text and the progress bar through populateViews and
 * renders them, so these repeated loads are what move the elapsed time and progress. artworkSize
 * and cornerRadius are static and read once from resources, and pendingRequest lets each load
 * cancel the one before.
 */
package com.elteren.player.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicService;
import com.utility.DebugLog;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import app.image.SongImages;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;
import app.sort.MediaItem;
import task.PeriodicTask;
import com.bumptech.glide.request.animation.GlideAnimation;
import app.util.MediaUtils;
import widget.BaseWidgetProvider;

public class AppWidget_5x2 extends BaseWidgetProvider {
    private static AppWidget_5x2 instance = null;
    static float cornerRadius;
    Target<Bitmap> pendingRequest;
    static int artworkSize;
    /**
     * Created in the constructor with the no-argument Handler, so its messages run on the looper
     * of the thread that built the widget.
     */
    private Handler handler;

    /**
     * Latest periodic refresh; each refreshWidgets call replaces it with a new task.
     */
    private Runnable refreshTask;

    public AppWidget_5x2() {
        handler = new Handler();
        refreshTask = null;
    }

    public static synchronized AppWidget_5x2 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x2();
        }
        return instance;
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_widget_5x2;
    }


    @Override
    protected int[] getDefaultSizes() {
        return new int[]{350, 200, 4};
    }


    @Override
    public void refreshWidgets(MusicService musicService, int[] widgetIds) {
        DebugLog.loge("app_widget_5x2");

        if (musicService == null) {
            return;
        }
        this.widgetIds = widgetIds;

        if (handler == null) {
            handler = new Handler();
        }
        refreshViews(musicService, widgetIds);

        loadArtwork(musicService);

        // doWork reloads the artwork, which in turn re-renders all text and progress. shouldRepeat
        // returns isPlaying, and scheduleNext reposts this same task on the handler 250 ms later.
        refreshTask = new PeriodicTask() {
            @Override
            protected void doWork() {
                if (musicService == null) {
                    return;
                }
                loadArtwork(musicService);
            }

            @Override
            protected boolean shouldRepeat() {
                return musicService.isPlaying();
            }

            @Override
            protected void scheduleNext() {
                handler.postDelayed(this, 250L);
            }
        };

        // Drops every callback and message queued on this handler, including the task from an
        // earlier call, so only the new task stays scheduled.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(refreshTask, 250L);
    }

    /**
     * Does nothing when no item is current. On first use it reads the static size and radius from
     * resources. Type 2 items load from getData() center-cropped; all others are cast to Song and
     * go through SongImages with the memory cache skipped. The cloned builder is then posted to
     * the service handler inside a loader.
     */
    private void loadArtwork(MusicService musicService) {
        MediaItem song = musicService.getCurrentMedia();
        if (song != null) {
            if (artworkSize == 0) {
                artworkSize = musicService.getResources().
                        getDimensionPixelSize(R.dimen.app_widget_small_image_size);
            }
            if (cornerRadius == 0) {
                cornerRadius = musicService.getResources().getDimension(R.dimen.app_widget_card_radius);
            }
            BitmapRequestBuilder builder;
            if (song.getMediaType() == 2) {
                builder = Glide.with(musicService).load(song.getData()).asBitmap().centerCrop().clone();
            } else {
                BitmapRequestBuilder requestBuilder = SongImages.Options.create(Glide.with(musicService), (Song) song).setSkipMemory(true).toRequest().buildRequest();
                builder = requestBuilder.clone();
            }

            Context applicationContext = musicService.getApplicationContext();
            musicService.postToHandler(new Small5x2CoverLoader(this, builder, musicService, applicationContext));
        }
    }

    /**
     * Fills the given views from the service's current state. Returns false for the empty state
     * (no item, or an audio queue), which leaves titles, times, progress and the play-state
     * buttons untouched. Returns true otherwise.
     */
    final boolean populateViews(MusicService musicService, RemoteViews remoteViews) {
        bindClickIntents(musicService, remoteViews);
        boolean isPlaying = musicService.isPlaying();
        MediaItem song = musicService.getCurrentMedia();
        if (song == null || musicService.isAudioQueue()) {
            remoteViews.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rl_control_music, View.GONE);
            return false;
        } else {
            remoteViews.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            remoteViews.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
            if (TextUtils.isEmpty(song.getTitle()) && TextUtils.isEmpty(song.getArtistName())) {
                remoteViews.setViewVisibility(R.id.media_titles, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.media_titles, View.VISIBLE);
                remoteViews.setTextViewText(R.id.title, song.getTitle());
                remoteViews.setTextViewText(R.id.text, song.getArtistName());
                setShuffleIcon(musicService, remoteViews);
                setRepeatIcon(musicService, remoteViews);
                // Holds the playback position from getPosition. It feeds the start-time text and,
                // together with the service's duration, the progress value on a scale of 0 to 100.
                long percentage = musicService.getPosition();
                remoteViews.setTextViewText(R.id.endTime, MediaUtils.formatDuration(song.getDuration()));
                remoteViews.setTextViewText(R.id.startTime, MediaUtils.formatDuration(percentage));
                long duration = musicService.getDuration();
                remoteViews.setProgressBar(R.id.pb_playing_song, 100/*max*/,
                        MediaUtils.percentOf(percentage, duration),
                        false
                );

            }
        }
        remoteViews.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget
                : R.drawable.ic_play_widget_active
        );
        remoteViews.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
        remoteViews.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);
        return true;
    }

    /**
     * Initial render only; the artwork arrives later through Small5x2CoverTarget, which rebuilds
     * these views rather than reusing them.
     */
    private void refreshViews(MusicService musicService, int[] widgetIds) {
        RemoteViews remoteViews = new RemoteViews(musicService.getPackageName(), getLayoutId(musicService));
        populateViews(musicService, remoteViews);
        renderAll(musicService, remoteViews, widgetIds);
    }

    @Override
    public String getWidgetName() {
        return "app_widget_5x2";
    }

    @Override
    public int getRowCount() {
        return 2;
    }

    /**
     * Runs on the service handler. run cancels the widget's previous Glide target before starting
     * a square artworkSize request.
     */
    class Small5x2CoverLoader implements Runnable {
        final AppWidget_5x2 widget;
        final BitmapRequestBuilder request;
        final MusicService musicService;
        final Context context;

        @Override
        public void run() {
            if (widget.pendingRequest != null) {
                Glide.clear(widget.pendingRequest);
            }
            widget.pendingRequest = request.into(new Small5x2CoverTarget(this, artworkSize, artworkSize));
        }

        Small5x2CoverLoader(AppWidget_5x2 widget, BitmapRequestBuilder request, MusicService musicService, Context context) {
            this.widget = widget;
            this.request = request;
            this.musicService = musicService;
            this.context = context;
        }

        class Small5x2CoverTarget extends SimpleTarget<Bitmap> {
            final Small5x2CoverLoader loader;

            /**
             * Builds fresh RemoteViews each time, so the render reflects the playback state when
             * the load completes. A null bitmap, passed on a failed load, shows the bundled cover.
             * Otherwise the album-art drawable is drawn into an artworkSize square, with
             * cornerRadius as the first of four trailing radius arguments and zeros after. The
             * views are rendered to widget.widgetIds, the ids from the latest refreshWidgets call,
             * not to ids captured with the loader.
             */
            private void showArtwork(@Nullable Bitmap main) {

                RemoteViews views = new RemoteViews(loader.musicService.getPackageName(), widget.getLayoutId(loader.context));

                if (main == null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_cover_widget);
                    views.setImageViewBitmap(com.utility.R.id.image, bitmap);

                } else {

                    Drawable vector = widget.getAlbumArtDrawable(loader.musicService.getResources(), main);

                    Bitmap wrapRound = roundedBitmap((vector),
                            artworkSize, artworkSize, cornerRadius, 0, 0, 0);
                    views.setImageViewBitmap(com.utility.R.id.image, wrapRound);
                }
                widget.populateViews(loader.musicService, views);
                widget.renderAll(loader.musicService, views, widget.widgetIds);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable error) {
                super.onLoadFailed(e, error);
                showArtwork(null);
            }

            Small5x2CoverTarget(Small5x2CoverLoader loader, int width, int height) {
                super(width, height);
                this.loader = loader;
            }

            @Override
            public void onResourceReady(Bitmap model, GlideAnimation<? super Bitmap> transition) {
                showArtwork(model);
            }
        }
    }

}
