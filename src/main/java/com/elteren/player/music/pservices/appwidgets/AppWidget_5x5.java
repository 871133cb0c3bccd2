/*
 * Drives a large music widget with title, subtitle, queue position, progress bar and a cover
 * scaled to the shorter screen side. refreshWidgets renders the views and starts an artwork load.
 * It then replaces any queued work on its handler with a PeriodicTask that reloads the cover every
 * 250 ms, with repetition tied to the playing state. Each finished load builds new RemoteViews,
 * sets the cover without rounding, refills all text and progress through populateViews and renders
 * them, so the repeated loads are what advance the progress bar. pendingRequest lets each new load
 * cancel the previous Glide target.
 */
package com.elteren.player.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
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

import app.graphics.DisplayUtils;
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

public class AppWidget_5x5 extends BaseWidgetProvider {
    private static AppWidget_5x5 instance = null;
    Target<Bitmap> pendingRequest;
    /**
     * Built in the constructor with the no-argument Handler, which binds it to the creating
     * thread's looper; refreshWidgets recreates it only if it is null.
     */
    private Handler handler;

    private Runnable refreshTask;

    public AppWidget_5x5() {
        handler = new Handler();
        refreshTask = null;
    }

    public static synchronized AppWidget_5x5 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x5();
        }
        return instance;
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_widget_5x5;
    }


    @Override
    protected int[] getDefaultSizes() {
        return new int[]{350, 550, 4};
    }

    @Override
    public void refreshWidgets(MusicService musicService, int[] widgetIds) {
        DebugLog.loge("app_widget_5x5");
        if (musicService == null) {
            return;
        }
        this.widgetIds = widgetIds;

        if (handler == null) {
            handler = new Handler();
        }
        refreshViews(musicService, widgetIds);

        loadArtwork(musicService);

        // doWork reloads the artwork, and with it every text and the progress bar. shouldRepeat
        // returns isPlaying, and scheduleNext reposts this task on the same handler 250 ms later.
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

        // Clears everything queued on the handler, including an earlier refresh task, before
        // queueing the new one, so repeated refreshWidgets calls do not stack tasks.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(refreshTask, 250L);
    }

    /**
     * Does nothing when no item is current. The target size is the shorter screen side from
     * DisplayUtils: a 1080 by 2340 screen gives 1080, so the request is for a 1080 by 1080 bitmap.
     * Type 2 items load from getData() center-cropped; all others are cast to Song and go through
     * SongImages with the memory cache skipped. Here the builder is posted without cloning.
     */
    private void loadArtwork(MusicService musicService) {
        MediaItem song = musicService.getCurrentMedia();
        if (song != null) {
            BitmapRequestBuilder builder;
            Point point = DisplayUtils.getScreenSize(musicService);
            int sizeResize = Math.min(point.x, point.y);

            Context applicationContext = musicService.getApplicationContext();
            if (song.getMediaType() == 2) {
                builder = Glide.with(musicService).load(song.getData()).asBitmap().centerCrop();
            } else {
                builder = SongImages.Options.create(Glide.with(musicService), (Song) song).setSkipMemory(true).toRequest().buildRequest();
            }

            musicService.postToHandler(new Large5x5CoverLoader(this, builder, sizeResize, musicService, applicationContext));
        }
    }


    /**
     * Returns false and shows only the empty-state message when there is no item or an audio queue
     * is active; the play-state buttons are then left untouched. Otherwise it returns true after
     * setting texts, progress and controls.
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

            // Title and text are hidden one by one here, and both reappear once either the title
            // or the artist is non-empty.
            if (TextUtils.isEmpty(song.getTitle()) && TextUtils.isEmpty(song.getArtistName())) {
                remoteViews.setViewVisibility(R.id.title, View.GONE);
                remoteViews.setViewVisibility(R.id.text, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.title, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.text, View.VISIBLE);
                remoteViews.setTextViewText(R.id.title, song.getTitle());
                // Evaluated left to right, so the index is incremented as a number before the
                // strings are joined: index 2 in a queue of 10 shows "3/10".
                remoteViews.setTextViewText(R.id.position, musicService.getCurrentQueueIndex() + 1 + "/" + musicService.getPlayQueue().size());
                remoteViews.setTextViewText(R.id.text, buildSubtitle(song));
                // Progress uses the item's own duration against a max of 100, with the value
                // computed by MediaUtils.percentOf.
                long position = musicService.getPosition();
                long duration = song.getDuration();
                remoteViews.setProgressBar(R.id.pb_playing_song, 100/*max*/,
                        MediaUtils.percentOf(position, duration),
                        false
                );
                setShuffleIcon(musicService, remoteViews);
                setRepeatIcon(musicService, remoteViews);
            }
        }

        remoteViews.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget
                : R.drawable.ic_play_widget_active
        );

        remoteViews.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
        remoteViews.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);
        return true;
    }

    private void refreshViews(MusicService musicService, int[] widgetIds) {
        RemoteViews remoteViews = new RemoteViews(musicService.getPackageName(), getLayoutId(musicService));
        populateViews(musicService, remoteViews);
        renderAll(musicService, remoteViews, widgetIds);
    }

    @Override
    public String getWidgetName() {
        return "app_widget_5x5";
    }

    @Override
    public int getRowCount() {
        return 5;
    }


    /**
     * Runs on the service handler; minSize fixes both dimensions of the target.
     */
    class Large5x5CoverLoader implements Runnable {
        final AppWidget_5x5 widget;
        final BitmapRequestBuilder request;
        final int minSize;
        final MusicService musicService;
        final Context context;

        @Override
        public void run() {
            if (widget.pendingRequest != null) {
                // Clear load image pending
                Glide.clear(widget.pendingRequest);
            }
            widget.pendingRequest = request.into(new Large5x5CoverTarget(this, minSize, minSize));
        }

        Large5x5CoverLoader(AppWidget_5x5 widget, BitmapRequestBuilder request, int minSize, MusicService musicService, Context context) {
            this.widget = widget;
            this.request = request;
            this.minSize = minSize;
            this.musicService = musicService;
            this.context = context;
        }

        class Large5x5CoverTarget extends SimpleTarget<Bitmap> {
            final Large5x5CoverLoader loader;

            /**
             * A null bitmap, passed on a failed load, shows the bundled cover; a loaded bitmap is
             * set as it is. The views are rebuilt and fully refilled before they are rendered to
             * the widget's current ids.
             */
            private void showArtwork(@Nullable Bitmap main) {

                RemoteViews views = new RemoteViews(loader.musicService.getPackageName(), widget.getLayoutId(loader.context));

                if (main == null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_cover_widget);
                    views.setImageViewBitmap(com.utility.R.id.image, bitmap);

                } else {
                    views.setImageViewBitmap(com.utility.R.id.image, main);
                }
                widget.populateViews(loader.musicService, views);
                widget.renderAll(loader.musicService, views, widget.widgetIds);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable error) {
                super.onLoadFailed(e, error);
                showArtwork(null);
            }

            Large5x5CoverTarget(Large5x5CoverLoader loader, int width, int height) {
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
