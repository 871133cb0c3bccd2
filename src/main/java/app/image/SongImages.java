/*
 * Builds Glide bitmap requests for song cover art. Options collects the request manager, the song
 * and one flag, then hands them to SongRequest. SongRequest calls loadSongCover to pick the image
 * source and adds fixed settings: no disk cache, a 400x400 size, a default error drawable, a
 * fade-in and a signature taken from the song's modification time.
 */
package app.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.util.MediaUtils;

import app.artwork.CoverSource;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.signature.MediaStoreSignature;

import app.imaging.ArtworkUtils;
import com.bumptech.glide.load.Key;

public class SongImages {
	/**
	 * Disk caching is off for every request built here, so freshness depends on the memory cache
	 * and the signature.
	 */
	public static final DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.NONE;

	public static class Options {
		private Options(@NonNull RequestManager requestManager, Song song) {
			this.requestManager = requestManager;
			this.song = song;
		}
		final Song song;
		final RequestManager requestManager;
		/**
		 * False unless setSkipMemory is called; loadSongCover reads it to choose the image source.
		 */
		boolean skipMemory;

		public static Options create(@NonNull RequestManager requestManager, Song song) {
			return new Options(requestManager, song);
		}

		public Options setSkipMemory(boolean skipMemory) {
			this.skipMemory = skipMemory;
			return this;
		}

		public SongRequest toRequest() {
			return new SongRequest(this);
		}
	}

	public static class SongRequest {
		private final Options options;

		public SongRequest(Options options) {
			this.options = options;
		}

		public BitmapRequestBuilder<?, Bitmap> buildRequest() {
			// The size is fixed at 400x400 whatever the target view is, and a failed load shows
			// the default song drawable.
			return loadSongCover(options.requestManager, options.song, options.skipMemory).asBitmap()
					.diskCacheStrategy(diskCacheStrategy)
					.override(400, 400)
					.error(R.drawable.ic_img_song_default)
					.animate(android.R.anim.fade_in)
					.signature(songSignature(options.song));
		}
	}

    /**
     * When the flag is true the cover comes from the song itself: a stored cover file path if
     * getCphoto is true, or else a CoverSource built from the song's data path. When it is false,
     * the album art URI for albumId, narrowed to int, is used.
     */
    public static DrawableTypeRequest loadSongCover(RequestManager requestManager, Song song, boolean skipMemory) {
		if (skipMemory) {
			if (song.getCphoto()) {
				return requestManager.load(MediaUtils.getCoverFilePath(song.getCursorId()));
			} else {
				return requestManager.load(new CoverSource(song.data));
			}
		} else {
			return requestManager.load(ArtworkUtils.getAlbumArtUri((int) song.albumId));
		}
	}

	public static Key songSignature(Song song) {
		// Only the modification time varies, with an empty MIME type and orientation 0, so a song
		// changed on disk gets a new cache key.
		return new MediaStoreSignature("", song.dateModified, 0);
	}
}
