/*
 * Keeps a one-row music widget in step with MusicService. refreshWidgets fills a RemoteViews with
 * the current item's titles, play state and controls, and pushes it through renderAll. It then
 * posts a cover loader to the service handler. The loader starts a Glide bitmap request into a
 * target that writes either the artwork or a default cover into that same RemoteViews and renders
 * it again, so text appears before the image. The static artworkSize and cornerRadius are read
 * from dimension resources once and shared by every load, and pendingRequest holds the latest
 * request so the next one can cancel it.
 */
package com.elteren.player.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import widget.BaseWidgetProvider;

public class AppWidget_5x1 extends BaseWidgetProvider {
    /**
     * Lazily created single provider; getInstance is synchronized so two threads calling it first
     * still share one object.
     */
    private static AppWidget_5x1 instance = null;
    /**
     * Zero means not yet read from resources; refreshWidgets fills it on first use and keeps it
     * for every later refresh, as it does for artworkSize.
     */
    static float cornerRadius;
    /**
     * Last Glide target started by a cover loader, cleared before the next request so an older
     * load cannot finish over newer artwork.
     */
    Target<Bitmap> pendingRequest;
    static int artworkSize;

    public static synchronized AppWidget_5x1 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x1();
        }
        return instance;
    }

    @Override
    public int getLayoutId(Context context) {
        if (!fitsMediumHeight(context) && !fitsLargeHeight(context)) {
            fitsSmallHeight(context);
        }
        return R.layout.app_widget_classic_5x1;
    }

    @Override
    protected int[] getDefaultSizes() {
        return new int[]{350, 80, 4};
    }


    @Override
    public void refreshWidgets(MusicService musicService, int[] widgetIds) {
        DebugLog.loge("app_widget_5x1_classic");
        if (musicService == null) {
            return;
        }
        this.widgetIds = widgetIds;

        RemoteViews remoteViews = new RemoteViews(musicService.getPackageName(), getLayoutId(musicService));
        bindClickIntents(musicService, remoteViews);
        boolean isPlaying = musicService.isPlaying();
        MediaItem song = musicService.getCurrentMedia();
        // With no current item, or while an audio queue is active, only the empty-state message is
        // shown and the controls are hidden. In that case no artwork is requested.
        if (song == null || musicService.isAudioQueue()) {
            remoteViews.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rl_control_music, View.GONE);
            renderAll(musicService, remoteViews, widgetIds);
            return;
        } else {
            remoteViews.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            remoteViews.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
        }

        // Hides the title block only when both title and artist are empty, since one non-empty
        // value is enough to show it. Only when it is shown are the shuffle and repeat icons
        // refreshed.
        if (TextUtils.isEmpty(song.getTitle()) && TextUtils.isEmpty(song.getArtistName())) {
            remoteViews.setViewVisibility(R.id.media_titles, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.media_titles, View.VISIBLE);
            remoteViews.setTextViewText(R.id.title, song.getTitle());
            remoteViews.setTextViewText(R.id.text, buildSubtitle(song));
            setShuffleIcon(musicService, remoteViews);
            setRepeatIcon(musicService, remoteViews);
        }
        remoteViews.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget
                : R.drawable.ic_play_widget_active
        );

        remoteViews.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
        remoteViews.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

        // This first render shows text and controls at once; the artwork arrives later and
        // triggers a second render of these same views.
        renderAll(musicService, remoteViews, widgetIds);

        BitmapRequestBuilder builder;
        // Type 2 items load straight from getData() as a center-cropped bitmap. Every other item
        // is cast to Song, so it must be one, and goes through SongImages with the memory cache
        // skipped. Both branches clone the builder, so the loader gets its own copy.
        if (song.getMediaType() == 2) {
            builder = Glide.with(musicService)
                    .load(song.getData())
                    .asBitmap()
                    .centerCrop()
                    .clone();

        } else {
            BitmapRequestBuilder request = SongImages.Options.create(Glide.with(musicService), (Song) song)
                    .setSkipMemory(true).toRequest().buildRequest();
            builder = request.clone();

        }
        if (artworkSize == 0) {
            artworkSize = musicService.getResources().getDimensionPixelSize(R.dimen.app_widget_classic_image_size);
        }
        Context applicationContext = musicService.getApplicationContext();
        if (cornerRadius == 0) {
            cornerRadius = musicService.getResources().getDimension(R.dimen.app_widget_card_radius);
        }
        // Runs on the service handler, where the loader cancels any earlier request before
        // starting this one at artworkSize by artworkSize pixels.
        musicService.postToHandler(new Classic5x1CoverLoader(this,
                builder, applicationContext, remoteViews, musicService, widgetIds));
    }

    @Override
    public String getWidgetName() {
        return "app_widget_5x1_classic";
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    /**
     * Carries everything the cover target needs, including the RemoteViews already rendered with
     * text, so the artwork is added to those views rather than to fresh ones.
     */
    class Classic5x1CoverLoader implements Runnable {
        final AppWidget_5x1 widget;
        final BitmapRequestBuilder request;
        final Context context;
        final RemoteViews views;
        final MusicService service;
        final int[] widgetIds;

        @Override
        public void run() {
            if (pendingRequest != null) {
                Glide.clear(pendingRequest);
            }
            pendingRequest = request.into(new Classic5x1CoverTarget(this, artworkSize, artworkSize));
        }

        Classic5x1CoverLoader(AppWidget_5x1 widget, BitmapRequestBuilder request, Context context, RemoteViews views, MusicService musicService, int[] widgetIds) {
            this.widget = widget;
            this.request = request;
            this.context = context;
            this.views = views;
            service = musicService;
            this.widgetIds = widgetIds;
        }

        class Classic5x1CoverTarget extends SimpleTarget<Bitmap> {
            final Classic5x1CoverLoader loader;

            /**
             * A null bitmap stands for a failed load and shows the bundled cover. Otherwise the
             * drawable from getAlbumArtDrawable is drawn into an artworkSize square bitmap, with
             * cornerRadius passed as the first and third of the four trailing radius arguments.
             * Either way the whole RemoteViews, titles included, is rendered again to the loader's
             * widget ids.
             */
            private void showArtwork(@Nullable Bitmap main) {

                if (main == null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_cover_widget);
                    views.setImageViewBitmap(com.utility.R.id.image, bitmap);

                } else {

                    Drawable vector = widget.getAlbumArtDrawable(loader.service.getResources(), main);

                    Bitmap wrapRound = roundedBitmap((vector),
                            artworkSize, artworkSize, cornerRadius, 0, cornerRadius, 0);
                    views.setImageViewBitmap(com.utility.R.id.image, wrapRound);
                }

                widget.renderAll(loader.service, views, loader.widgetIds);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable error) {
                super.onLoadFailed(e, error);
                showArtwork(null);
            }

            Classic5x1CoverTarget(Classic5x1CoverLoader loader, int width, int height) {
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
