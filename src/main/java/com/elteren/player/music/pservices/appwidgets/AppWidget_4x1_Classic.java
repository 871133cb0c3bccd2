/*
 * Keeps a one-row home-screen widget in step with the music service. refreshWidgets fills one
 * RemoteViews with the titles, the shuffle and repeat icons and the button images, pushes it out
 * through renderAll, then posts a ClassicWidgetUpdater through the service. The updater cancels
 * the load held in coverRequest and starts a Glide bitmap load into a ClassicCoverTarget, which
 * writes the cover, or a bundled drawable on failure, into that same RemoteViews and renders it
 * again. So a refresh with media renders twice, first without the new cover and then with it, and
 * the static imageSize and cornerRadius caches are shared by every refresh.
 */
package com.elteren.player.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicService;
import com.utility.DebugLog;

import app.image.SongImages;
import app.sort.MediaItem;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.Target;

import widget.BaseWidgetProvider;
import com.bumptech.glide.request.target.SimpleTarget;

public class AppWidget_4x1_Classic extends BaseWidgetProvider {

    private static AppWidget_4x1_Classic instance;

    /**
     * Cover edge in pixels, read from a dimension resource on the first refresh that has media; 0
     * means not yet read, so a resource that resolves to 0 is read again on each refresh.
     */
    static int imageSize = 0;
    static float cornerRadius = 0;

    /**
     * Handle of the last started cover load. Before a new load starts, the previous handle is
     * passed to Glide.g.
     */
    Target<Bitmap> coverRequest;

    /**
     * Creates the shared instance on first use; being synchronized, concurrent first calls still
     * create only one.
     */
    public static synchronized AppWidget_4x1_Classic getInstance() {
        if (instance == null) {
            instance = new AppWidget_4x1_Classic();
        }
        return instance;
    }

    @Override
    public int getLayoutId(Context context) {
        // Picks the large layout when any of the three inherited height checks passes, and the
        // plain layout otherwise.
        if (fitsMediumHeight(context) || fitsLargeHeight(context) || fitsSmallHeight(context)) {
            return R.layout.app_widget_classic_large;
        }
        return R.layout.app_widget_classic;
    }

    @Override
    protected int[] getDefaultSizes() {
        return new int[] {300, 80, 4};
    }


    @Override
    public void refreshWidgets(final MusicService service, @NonNull int[] ids) {
        DebugLog.loge("app_widget_4x1_classic");
        // A null service ends the call before widgetIds is assigned, so the ids from the last
        // refresh stay in place.
        if (service == null) return;
        widgetIds = ids;
        // A fresh RemoteViews for each refresh; the cover target later writes the image into this
        // same object and renders it a second time.
        final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        bindClickIntents(service, views);

        final boolean playing = service.isPlaying();
        final MediaItem song = service.getCurrentMedia();
        // With no current media, or while the service reports an audio queue, only the no-song
        // message is shown and no cover load is started.
        if (song == null || service.isAudioQueue()) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
            renderAll(service, views, ids);
            return;
        }

        views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
        views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);

        // The title block is hidden only when both title and artist are empty; the shuffle and
        // repeat icons are updated only in the other branch.
        if (TextUtils.isEmpty(song.getTitle()) && TextUtils.isEmpty(song.getArtistName())) {
            views.setViewVisibility(R.id.media_titles, View.GONE);
        } else {
            views.setViewVisibility(R.id.media_titles, View.VISIBLE);
            views.setTextViewText(R.id.title, song.getTitle());
            views.setViewVisibility(R.id.text, View.VISIBLE);
            views.setTextViewText(R.id.text, buildSubtitle(song));
            setShuffleIcon(service, views);
            setRepeatIcon(service, views);
        }

        // set button images
        views.setImageViewResource(R.id.button_toggle_play_pause, playing
                    ? R.drawable.ic_pause_widget
                    : R.drawable.ic_play_widget_active);

        views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
        views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

        final BitmapRequestBuilder request;

        // Load cover
        if (song.getMediaType() == 2) {
            // Media type 2 is loaded straight from getData(); every other type is cast to Song and
            // built through SongImages with the memory cache skipped, so any item that is not type
            // 2 must be a Song. Both requests are center-cropped.
            request = Glide.with(service)
                    .load(song.getData())
                    .asBitmap()
                    .centerCrop();
        } else {
            request = SongImages.Options.create(Glide.with(service), (Song) song)
                    .setSkipMemory(true)
                    .toRequest()
                    .buildRequest()
                    .centerCrop();
        }

        if(imageSize == 0) {
            imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_classic_image_size);
        }

        if(cornerRadius == 0) {
            cornerRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
        }

        // The application context is kept for resource lookups in the cover target, which runs
        // after this method has returned.
        final Context context = service.getApplicationContext();
        // Text and buttons are rendered now, so the widget does not wait for the image load.
        renderAll(service, views, ids);
        // Set cover
        service.postToHandler(new ClassicWidgetUpdater(this, request, context, views, service, ids));
    }


    @Override
    public String getWidgetName() {
        return "app_widget_4x1_classic";
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    /**
     * Captures what one cover load needs at refresh time, so the load can be started later from
     * the runnable posted through the service.
     */
    static class ClassicWidgetUpdater implements Runnable {
        final AppWidget_4x1_Classic widget;
        final BitmapRequestBuilder request;
        final Context context;
        final RemoteViews views;
        final MusicService service;
        final int[] widgetIds;

        ClassicWidgetUpdater(AppWidget_4x1_Classic widget, BitmapRequestBuilder request,
                             Context context, RemoteViews views, MusicService service, int[] ids) {
            this.widget = widget;
            this.request = request;
            this.context = context;
            this.views = views;
            this.service = service;
            this.widgetIds = ids;
        }

        @Override
        public void run() {
            // Clearing the previous target cancels its load, so an earlier cover that arrives late
            // cannot overwrite the views of a newer refresh.
            if (widget.coverRequest != null) {
                Glide.clear(widget.coverRequest);
            }

            // imageSize is read when run executes and gives a square target; into returns the
            // target, which becomes the handle cleared by the next run.
            widget.coverRequest = request.into(new ClassicCoverTarget(this, imageSize, imageSize));
        }


        static class ClassicCoverTarget extends SimpleTarget<Bitmap> {
            final ClassicWidgetUpdater updater;

            /**
             * A null bitmap means the load failed, and the bundled cover drawable is decoded and
             * shown unrounded. Otherwise the bitmap goes through getAlbumArtDrawable and
             * roundedBitmap at imageSize square, with cornerRadius in the first and third corner
             * arguments and 0 in the second and fourth.
             */
            private void applyCover(@Nullable Bitmap resource) {
                if(resource == null) {
                    Bitmap roundedBitmap = BitmapFactory.decodeResource(updater.context.getResources(), R.drawable.ic_cover_widget);
                    updater.views.setImageViewBitmap(com.utility.R.id.image, roundedBitmap);
                } else {
                    Bitmap roundedBitmap = roundedBitmap(updater.widget.getAlbumArtDrawable(updater.context.getResources(), resource), imageSize, imageSize, cornerRadius, 0, cornerRadius, 0);
                    updater.views.setImageViewBitmap(com.utility.R.id.image, roundedBitmap);
                }

                // Renders the RemoteViews built in refreshWidgets, now holding the cover, to the
                // ids captured when the load was posted.
                updater.widget.renderAll(updater.service, updater.views, updater.widgetIds);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Failure goes down the same path as success, with a null bitmap that selects the
                // fallback image.
                applyCover(null);
            }

            ClassicCoverTarget(ClassicWidgetUpdater updater, int width, int height) {
                super(width, height);
                this.updater = updater;
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable GlideAnimation<? super Bitmap> transition) {
                applyCover(resource);
            }
        }
    }
}
