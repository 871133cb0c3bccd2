/*
 * Drives a two-row widget that shows the current item with elapsed and total time, a progress bar,
 * the controls and a cover rounded on one corner. refreshWidgets renders the text at once through
 * refreshWidget, starts a cover load, and schedules a PeriodicTask on a Handler that calls
 * loadCover again every 250 ms. loadCover builds a Glide request and posts a Widget4x2Updater
 * through the service, which cancels the load held in coverRequest and starts a new one. When the
 * bitmap or a failure arrives, Widget4x2CoverTarget builds a fresh RemoteViews, refills it with
 * updateViews so that time and progress are current, and renders it to the ids stored in
 * widgetIds.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicService;

import app.image.SongImages;
import app.sort.MediaItem;
import app.util.MediaUtils;

import task.PeriodicTask;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.Target;

import widget.BaseWidgetProvider;
import com.bumptech.glide.request.target.SimpleTarget;

public class AppWidget_4x2 extends BaseWidgetProvider {

	private static AppWidget_4x2 instance;

	static int imageSize = 0;
	static float cornerRadius = 0;

	Target<Bitmap> coverRequest;

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the widget.
	 */
	private Handler handler = new Handler();

	/**
	 * Holds the latest periodic task; each call to refreshWidgets replaces it.
	 */
	private Runnable refreshTask = null;

	public static synchronized AppWidget_4x2 getInstance() {
		if (instance == null) {
			instance = new AppWidget_4x2();
		}
		return instance;
	}

	@Override
	protected int[] getDefaultSizes() {
		return new int[] {250, 200, 4};
	}

	@Override
	public int getLayoutId(Context context) {
		if (fitsMediumHeight(context) || fitsLargeHeight(context) || fitsSmallHeight(context)) {
			return R.layout.app_widget_small_large;
		}

		return R.layout.app_widget_small;
	}


	private void loadCover(final MusicService service) {
		final MediaItem active = service.getCurrentMedia();
		final Context context = service.getApplicationContext();

		// With no current media nothing is loaded, and the image size caches are not read.
		if(active == null) return;
		final BitmapRequestBuilder request;

		// Load cover
		if (active.getMediaType() == 2) {
			// Media type 2 is loaded straight from getData(); any other type is cast to Song and
			// built through SongImages with the memory cache skipped. Both requests are
			// center-cropped.
			request = Glide.with(service)
					.load(active.getData())
					.asBitmap()
					.centerCrop();
		} else {
			request = SongImages.Options.create(Glide.with(service), (Song) active)
					.setSkipMemory(true)
					.toRequest()
					.buildRequest()
					.centerCrop();
		}


		// Read once and kept in the static field; 0 means not yet read.
		if (imageSize == 0) {
			imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_small_image_size);
		}

		if (cornerRadius == 0) {
			cornerRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
		}

		// The updater runs later and reads imageSize and cornerRadius from the static fields at
		// that time.
		service.postToHandler(new Widget4x2Updater(this, request, service, context));
	}


	static class Widget4x2Updater implements Runnable {
		final AppWidget_4x2 widget;
		final BitmapRequestBuilder request;
		final MusicService service;
		final Context context;

		Widget4x2Updater(AppWidget_4x2 widget, BitmapRequestBuilder request, MusicService service, Context context) {
			this.widget = widget;
			this.request = request;
			this.service = service;
			this.context = context;
		}

		@Override
		public void run() {
			// Clearing the previous target cancels a load still in flight, so a slow cover from an
			// earlier tick cannot replace a newer one.
			if (widget.coverRequest != null) {
				Glide.clear(widget.coverRequest);
			}
			widget.coverRequest = request.into(new Widget4x2CoverTarget(this, imageSize, imageSize));
		}

		static class Widget4x2CoverTarget extends SimpleTarget<Bitmap> {
			final Widget4x2Updater updater;

			private void applyCover(@Nullable Bitmap resource) {
				// A new RemoteViews on each callback, so the text, time and progress come from
				// updateViews at the moment the cover arrives, not from the refresh that started
				// the load.
				RemoteViews views = new RemoteViews(updater.service.getPackageName(), updater.widget.getLayoutId(updater.service));

				if(resource == null) {
					views.setImageViewBitmap(com.utility.R.id.image, BitmapFactory.decodeResource(updater.context.getResources(), R.drawable.ic_cover_widget));
				} else {
					// cornerRadius goes only in the first corner argument; the other three get 0.
					Bitmap roundedBitmap = roundedBitmap(updater.widget.getAlbumArtDrawable(updater.service.getResources(), resource), imageSize, imageSize, cornerRadius, 0, 0, 0);
					views.setImageViewBitmap(com.utility.R.id.image, roundedBitmap);
				}

				updater.widget.updateViews(updater.service, views);
				// widgetIds is read when the callback fires, so a refresh for other ids made
				// between the load and the callback sends this cover to the newer ids.
				updater.widget.renderAll(updater.service, views, updater.widget.widgetIds);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				applyCover(null);
			}

			Widget4x2CoverTarget(Widget4x2Updater updater, int width, int height) {
				super(width, height);
				this.updater = updater;
			}

			@Override
			public void onResourceReady(@NonNull Bitmap resource, @Nullable GlideAnimation<? super Bitmap> transition) {
				applyCover(resource);
			}
		}
	}

	/**
	 * Fills views from the service's current state and returns false when the no-song message is
	 * shown, true otherwise; both calls in this class ignore the result.
	 */
	final boolean updateViews(final MusicService service, RemoteViews views) {
		bindClickIntents(service, views);

		final MediaItem active = service.getCurrentMedia();
		final boolean playing = service.isPlaying();

		if (active == null || service.isAudioQueue()) {
			views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
			views.setViewVisibility(R.id.rl_control_music, View.GONE);
			return false;
		} else {
			views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
			views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
		}

		// The title block is hidden only when both title and artist are empty, and in that case
		// the times, progress bar, shuffle and repeat icons are not updated either.
		if (TextUtils.isEmpty(active.getTitle()) && TextUtils.isEmpty(active.getArtistName())) {
			views.setViewVisibility(R.id.media_titles, View.GONE);
		} else {
			views.setViewVisibility(R.id.media_titles, View.VISIBLE);
			views.setTextViewText(R.id.title, active.getTitle());
			views.setTextViewText(R.id.text, active.getArtistName());
			setShuffleIcon(service, views);

			setRepeatIcon(service, views);

			// The total-time text uses the item's duration, while the bar uses the service's
			// duration; the bar's maximum is 100, so percentOf's result is read on that scale.
			final long positionInMs = service.getPosition();
			views.setTextViewText(R.id.endTime, MediaUtils.formatDuration(active.getDuration()));
			views.setTextViewText(R.id.startTime, MediaUtils.formatDuration(positionInMs));
			views.setProgressBar(R.id.pb_playing_song, 100, MediaUtils.percentOf(positionInMs, service.getDuration()), false);
		}


		views.setImageViewResource(R.id.button_toggle_play_pause, playing
				? R.drawable.ic_pause_widget
				: R.drawable.ic_play_widget_active);


		views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
		views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

		return true;
	}


	/**
	 * Renders the text and controls without a cover; the cover target renders again once the image
	 * arrives.
	 */
	private void refreshWidget(MusicService service, @NonNull int[] ids) {
		if (service == null) return;
		widgetIds = ids;
		final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));

		updateViews(service, views);
		renderAll(service, views, ids);
	}


	@Override
	public void refreshWidgets(final MusicService service, @NonNull int[] ids) {
		if (service == null) return;
		widgetIds = ids;

		if (handler == null) {
			handler = new Handler();
		}

		// Text goes out first; the cover follows asynchronously and triggers another render of the
		// whole widget.
		refreshWidget(service, ids);

		loadCover(service);

		// Reloads the cover every 250 ms while playback is running
		refreshTask = new PeriodicTask() {
			@Override
			protected void doWork() {
				if (service == null) return;
				// Each tick starts a full cover load, and its callback rebuilds the views, which
				// is how the time and progress advance.
				loadCover(service);
			}

			@Override
			protected boolean shouldRepeat() {
				return service.isPlaying();
			}

			@Override
			protected void scheduleNext() {
				// Reposts this same task on the widget's handler after 250 ms.
				handler.postDelayed(this, 250);
			}
		};

		// Removing every pending callback and message on this handler drops the task from any
		// earlier call, so repeated refreshes do not leave several chains running.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(refreshTask, 250);

	}

	@Override
	public String getWidgetName() {
		return "app_widget_small_4x2";
	}

	@Override
	public int getRowCount() {
		return 2;
	}

}
