package app.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;

import engine.b_2;

import app.util.MediaUtils;

import app.artwork.CoverSource;

import n.a_2;
import n.d_2;
import n.j_2;

import p0.c_2;

import app.imaging.ArtworkUtils;

public class SongImages {
	/**
	 * Every request from buildRequest uses this one value.
	 */
	public static final b_2 diskCacheStrategy = b_2.NONE;

	public static class Options {
		private Options(@NonNull j_2 requestManager, Song song) {
			this.requestManager = requestManager;
			this.song = song;
		}
		final Song song;
		final j_2 requestManager;
		boolean skipMemory;

		public static Options create(@NonNull j_2 requestManager, Song song) {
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

		public a_2<?, Bitmap> buildRequest() {
			return loadSongCover(options.requestManager, options.song, options.skipMemory).S()
					.j(diskCacheStrategy)
					.t(400, 400)
					.G(R.drawable.ic_img_song_default)
					.A(android.R.anim.fade_in)
					.w(songSignature(options.song));
		}
	}

    /**
     * skipMemory picks the source. When it is true, the cover file by cursor id is used if
     * getCphoto is true, else a CoverSource over song.data. When it is false, the album art URI
     * from albumId is used.
     */
    public static d_2 loadSongCover(j_2 requestManager, Song song, boolean skipMemory) {
		if (skipMemory) {
			if (song.getCphoto()) {
				return requestManager.u(MediaUtils.getCoverFilePath(song.getCursorId()));
			} else {
				return requestManager.t(new CoverSource(song.data));
			}
		} else {
			return requestManager.v(ArtworkUtils.getAlbumArtUri((int) song.albumId));
		}
	}

	/**
	 * Only song.dateModified varies here, so a changed modification date gives a new signature.
	 */
	public static s.c_2 songSignature(Song song) {
		return new c_2("", song.dateModified, 0);
	}
}
