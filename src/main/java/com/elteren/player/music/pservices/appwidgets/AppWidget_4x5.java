/*
 * Drives a five-row widget that shows the current item with its queue position, times, progress
 * bar, controls and an unrounded cover. refreshWidgets renders the text at once through
 * refreshWidget, starts a cover load, and schedules a PeriodicTask on a Handler that calls
 * loadCover every 250 ms. loadCover sizes the cover to the shorter screen side and posts a
 * Widget4x5Updater, which cancels the load held in coverRequest and starts a new one.
 * Widget4x5CoverTarget then builds a fresh RemoteViews, sets the bitmap or a fallback drawable,
 * refills it through updateViews and renders it to widgetIds.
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

import app.graphics.DisplayUtils;
import com.bumptech.glide.request.target.SimpleTarget;

public class AppWidget_4x5 extends BaseWidgetProvider {


	private static AppWidget_4x5 instance;

	Target<Bitmap> coverRequest;

	private Handler handler = new Handler();

	private Runnable refreshTask = null;

	public static synchronized AppWidget_4x5 getInstance() {
		if (instance == null) {
			instance = new AppWidget_4x5();
		}
		return instance;
	}


	@Override
	protected int[] getDefaultSizes() {
		return new int[] {250, 350, 4};
	}

	@Override
	public int getLayoutId(Context context) {
		// One layout at every widget height.
		return R.layout.app_widget_big;
	}

	private void loadCover(MusicService service) {
		final MediaItem active = service.getCurrentMedia();
		if(active == null) return;

		final BitmapRequestBuilder request;

		Point currentScreenSize = DisplayUtils.getScreenSize(service);

		// The target is a square of the shorter screen side; a 1080 x 2340 screen gives 1080 x
		// 1080.
		final int minSize = Math.min(currentScreenSize.x, currentScreenSize.y);


		final Context context = service.getApplicationContext();

		// Load cover
		if (active.getMediaType() == 2) {
			// Unlike the smaller widgets, neither request is cropped, and any item that is not
			// type 2 is cast to Song.
			request = Glide.with(service)
					.load(active.getData())
					.asBitmap();
		} else {
			request = SongImages.Options.create(Glide.with(service), (Song) active)
					.setSkipMemory(true)
					.toRequest()
					.buildRequest();
		}

		service.postToHandler(new Widget4x5Updater(this, request, minSize, service, context));
	}

	final boolean updateViews(MusicService service, RemoteViews views) {
		bindClickIntents(service, views);

		final boolean isPlaying = service.isPlaying();
		final MediaItem active = service.getCurrentMedia();

		if (active == null || service.isAudioQueue()) {
			views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
			views.setViewVisibility(R.id.rl_control_music, View.GONE);
			return false;
		} else {
			views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
			views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
		}

		if (TextUtils.isEmpty(active.getTitle()) && TextUtils.isEmpty(active.getArtistName())) {
			views.setViewVisibility(R.id.title, View.GONE);
			views.setViewVisibility(R.id.text, View.GONE);
		} else {
			views.setViewVisibility(R.id.title, View.VISIBLE);
			views.setViewVisibility(R.id.text, View.VISIBLE);
			views.setTextViewText(R.id.title, active.getTitle());
			// The queue position is one-based: index 0 in a 12-item queue shows 1/12.
			views.setTextViewText(R.id.position, (service.getCurrentQueueIndex() + 1) + "/" + service.getPlayQueue().size());
			views.setTextViewText(R.id.text, buildSubtitle(active));

			final long positionInMs = service.getPosition();
			views.setTextViewText(R.id.endTime, MediaUtils.formatDuration(active.getDuration()));
			views.setTextViewText(R.id.startTime, MediaUtils.formatDuration(positionInMs));
			// Both the total-time text and the bar use the item's duration, and the bar's maximum
			// is 100.
			views.setProgressBar(R.id.pb_playing_song, 100, MediaUtils.percentOf(positionInMs, active.getDuration()), false);

			setShuffleIcon(service, views);

			setRepeatIcon(service, views);
		}

		views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying
				? R.drawable.ic_pause_widget
				: R.drawable.ic_play_widget_active);


		views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
		views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

		return true;
	}

	/**
	 * Has no null check of its own; its only caller, refreshWidgets, returns early on a null
	 * service.
	 */
	private void refreshWidget(MusicService service, @NonNull int[] ids) {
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

		refreshWidget(service, ids);

		// The cover arrives asynchronously and renders the whole widget again with current text.
		loadCover(service);

		// Reloads the cover every 250 ms while playback is running
		refreshTask = new PeriodicTask() {
			@Override
			protected void doWork() {
				if (service == null) return;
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

		// Drops every pending callback on this handler, including the task from an earlier
		// refresh, before the new one is posted.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(refreshTask, 250);
	}


	@Override
	public String getWidgetName() {
		return "app_widget_big_4x5";
	}

	@Override
	public int getRowCount() {
		return 5;
	}

	static class Widget4x5Updater implements Runnable {
		final AppWidget_4x5 widget;
		final BitmapRequestBuilder request;
		final int minSize;
		final MusicService service;
		final Context context;

		Widget4x5Updater(AppWidget_4x5 widget, BitmapRequestBuilder request, int minSize, MusicService service, Context context) {
			this.widget = widget;
			this.request = request;
			this.minSize = minSize;
			this.service = service;
			this.context = context;
		}


		@Override
		public void run() {
			if (widget.coverRequest != null) {
				Glide.clear(widget.coverRequest);
			}
			// Clears the previous target so a late cover cannot overwrite a newer one, then asks
			// Glide for a bitmap sized minSize square.
			widget.coverRequest = request.into(new Widget4x5CoverTarget(this, minSize, minSize));
		}

		static class Widget4x5CoverTarget extends SimpleTarget<Bitmap> {
			final Widget4x5Updater updater;

			private void applyCover(@Nullable Bitmap resource) {
				// A new RemoteViews on each callback, refilled by updateViews, so the position,
				// times and progress reflect the moment the cover arrives.
				RemoteViews views = new RemoteViews(updater.service.getPackageName(), updater.widget.getLayoutId(updater.service));

				if(resource == null) {
					views.setImageViewBitmap(com.utility.R.id.image, BitmapFactory.decodeResource(updater.context.getResources(), R.drawable.ic_cover_widget));
				} else {
					// The loaded bitmap is set as it comes from Glide, with no rounding.
					views.setImageViewBitmap(com.utility.R.id.image, resource);
				}

				updater.widget.updateViews(updater.service, views);
				// widgetIds is read at callback time, so the ids come from the latest refresh.
				updater.widget.renderAll(updater.service, views, updater.widget.widgetIds);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				applyCover(null);
			}

			Widget4x5CoverTarget(Widget4x5Updater updater, int width, int height) {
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
