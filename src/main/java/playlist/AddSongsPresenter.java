/*
 * Drives a screen that picks songs to add either to a playlist or to the audiobook list.
 * restoreArguments chooses the mode from the Bundle, then loads the candidates on the io scheduler
 * and delivers them on the main thread. In playlist mode the candidates are all songs minus those
 * already in the playlist; in audiobook mode they are all songs minus existing audiobooks. Typed
 * queries pass through a debounced processor; each filter result is shown only if its query is
 * still the latest. The presenter stays registered on EventBus from construction until detachView,
 * so sort changes reload the list.
 */
package playlist;

import android.content.Context;
import android.os.Bundle;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import app.util.MediaUtils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.AudioBook;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.playlist.data.Playlist;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import io.reactivex.processors.PublishProcessor;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import ui.fragments.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddSongsPresenter extends Presenter<AddSongsView> {

	/**
	 * The last loaded candidate list, which filterSongs searches; it stays null until the first
	 * load finishes.
	 */
	private List<Song> songs;
	private GreenDAOHelper database;
	/**
	 * The latest debounced query; while it is empty the full list is shown instead of a filtered
	 * one.
	 */
	private String searchQuery;
	private PublishProcessor<String> searchSubject;
	private long playlistId;
	private Playlist playlist;
	private Context context;

	/**
	 * Set in restoreArguments; it selects both which list is loaded and which add path runs.
	 */
	private boolean isAudioBookMode = false;

	public AddSongsPresenter(Context context) {
		this.searchQuery = "";
		this.context = context;
		setupSearchSubject();
		database = DatabaseManager.getInstance().getGreenDAOHelper();
		EventBus.getDefault().register(this);
	}

	private void setupSearchSubject() {
		searchSubject = PublishProcessor.create();
		// Only a query left unchanged for 300 ms gets through; typing "a", "ab", "abc" quickly
		// yields one search, for "abc", and setSearchQuery then runs on the main thread.
		searchSubject
				.debounce(300, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						this::setSearchQuery,
						AddSongsPresenter::logInitError
				);
	}

	private static void logInitError(Throwable err) throws Exception {
		DebugLog.loge(err.getMessage());
	}

	public void onQueryChanged(String query) {
		searchSubject.onNext(query);
	}

	/**
	 * The field is stored before searching so that onFilteredSongs can tell this query's result
	 * from stale ones.
	 */
	private void setSearchQuery(String query) throws Exception {
		searchQuery = query;
		search(query);
	}

	public void restoreArguments(Bundle args) {
		if (args != null && args.containsKey("PLAYLIST_ID")) {
			isAudioBookMode = false;
			playlistId = args.getLong("PLAYLIST_ID");
			playlist = database.getPlaylist(playlistId);
			showPlaylistHeader(playlist);
		}

		// If both keys are present, this check runs second and audiobook mode wins, although the
		// playlist has already been fetched.
		if (args != null && args.containsKey("AUDIOBOOKS_ID")) {
			isAudioBookMode = true;
			showAudioBookHeader();
		}

		// reloadSongs returns early when no view is attached, so a view must be attached before
		// this call.
		reloadSongs();
	}

	public void addSongs(List<Song> songs) {
	    // With an empty selection only a toast is shown: nothing is written and the view is not
	    // finished.
	    if (songs.isEmpty()) {
	        MediaUtils.showToastResource(context, R.string.msg_add_at_least_one_song);
	        return;
        }

		if (isAudioBookMode) {
			// The write runs on io and the callback on main; the emitted Boolean is always true
			// and the callbacks ignore it.
			Observable.<Boolean>create(e -> addSongsAsAudioBooks(songs, e))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							this::onAudioBooksAdded,
							AddSongsPresenter::logAddAudioBookError
					);
		} else {
			Observable.<Boolean>create(e -> addSongsToPlaylist(songs, e))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							this::onSongsAddedToPlaylist,
							AddSongsPresenter::logAddPlaylistError
					);
		}
	}

	private static void logAddAudioBookError(Throwable err) throws Exception {
		DebugLog.loge(err.getMessage());
	}

	private void addSongsAsAudioBooks(List songs, ObservableEmitter emitter) throws Exception {
		List<AudioBook> audioBooks = new ArrayList<>();
		// New positions continue after the highest existing one: with a maximum of 7, selecting A
		// (new), B (already an audiobook) and C (new) gives A=8 and C=9, because skipped songs use
		// no position.
		int currentPos = DatabaseManager.getInstance().getGreenDAOHelper().getMaxPosOfAudioBook();
		currentPos += 1;

		for (Song song : (List<Song>) songs) {
			AudioBook audioBook = database.getAnAudioBook(song.getId());
			if (audioBook == null) {
                audioBooks.add(new AudioBook(song.getId(), 0L, currentPos));
                currentPos++;
            }
		}
		// All new entries are inserted together in one call after the loop.
		DatabaseManager.getInstance().getGreenDAOHelper().addNewAudioBooks(audioBooks);
		emitter.onNext(true);
		emitter.onComplete();
	}

	private void onAudioBooksAdded(Boolean isSuccess) throws Exception {
		// The view may have detached while the background work ran, hence the null check.
		if (getView() != null) {
			getView().finishAdding();
		}
	}

	private static void logAddPlaylistError(Throwable err) throws Exception {
		DebugLog.loge(err.getMessage());
	}

	private void addSongsToPlaylist(List songs, ObservableEmitter emitter) throws Exception {
		DatabaseManager.getInstance()
				.getGreenDAOHelper().addMediaToPlaylist(new ArrayList(songs), playlistId);
		emitter.onNext(true);
		emitter.onComplete();
	}

	private void onSongsAddedToPlaylist(Boolean isSuccess) throws Exception {
		if (getView() != null) {
			getView().finishAdding();
		}
	}

	public void reloadSongs() {
		if(getView() == null) {
			return;
		}

		// These two checks exclude each other because the mode cannot change between them.
		if (!isAudioBookMode) {
			Observable.<List<Song>>create(this::loadSongsNotInPlaylist)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							this::onSongsLoaded,
							AddSongsPresenter::logLoadError
					);
		}

		if (isAudioBookMode) {
			Observable.<List<Song>>create(this::loadSongsNotAudioBooks)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							this::onAudioBookSongsLoaded,
							AddSongsPresenter::logAudioBookLoadError
					);
		}
	}

	private static void logLoadError(Throwable err) throws Exception {
		DebugLog.loge(err.getMessage());
	}

	private void loadSongsNotInPlaylist(ObservableEmitter emitter) throws Exception {
		List<Song> songLike = new ArrayList<>();
		// A HashSet of the ids the helper returns for this playlist with type code 1, which gives
		// a constant-time exclusion test for each song.
		HashSet<Long> songIdLike = database.getMediaByTypeInPlaylist(playlist.getId(), 1);
		// The sort field and direction come from the add-song-playlist settings that
		// PlaylistSongSortMenuHelper writes.
		List<Song> songAll = database.getSongList(AppSettings.getAddSongPlaylistSortBy(context), AppSettings.getAddSongPlaylistAscending(context));

		if (songIdLike == null || songIdLike.isEmpty()) {
			songLike.addAll(songAll);
		} else if (songAll != null && !songAll.isEmpty()){
			for (Song song : songAll) {
				if (!songIdLike.contains(song.getId())) {
					songLike.add(song);
				}
			}
		}

		emitter.onNext(songLike);
		emitter.onComplete();
	}

	private void onSongsLoaded(List songs) throws Exception {
		this.songs = songs;
		// When a query is active, it is reapplied to the fresh list, so a reload keeps the current
		// filter.
		if (searchQuery.isEmpty()) {
			if (getView() != null) {
				getView().showSongs(this.songs);
			}
		} else {
			search(searchQuery);
		}
	}

	private static void logAudioBookLoadError(Throwable err) throws Exception {
		DebugLog.loge(err.getMessage());
	}

	private void loadSongsNotAudioBooks(ObservableEmitter emitter) throws Exception {
		List<AudioBook> audioBookLike = database.getAudioBooks();
		List<Song> songLike = new ArrayList<>();

		List<Song> songAll = database.getSongList(AppSettings.getAddSongBookSortBy(context),
				AppSettings.getAddSongBookAscending(context));

		if (audioBookLike == null || audioBookLike.isEmpty()) {
			songLike.addAll(songAll);
		} else if (songAll != null && !songAll.isEmpty()) {
			for (Song song : songAll) {
				boolean isExistAudioBook = false;
				// A linear scan for each song, comparing the boxed ids with equals so that they
				// match by value.
				for (AudioBook item : audioBookLike ){
					if(item.getId().equals(song.getId())) {
						isExistAudioBook = true; break;}
				}

				if (!isExistAudioBook) {
					songLike.add(song);
				}
			}
		}

		emitter.onNext(songLike);
		emitter.onComplete();
	}

	private void onAudioBookSongsLoaded(List songs) throws Exception {
		this.songs = songs;

		if (searchQuery.isEmpty()) {
			if (getView() != null) {
				getView().showSongs(this.songs);
			}
		} else {
			search(searchQuery);
		}
	}

	/**
	 * Each call starts its own background filter; results can arrive out of order, which is why
	 * onFilteredSongs checks the query.
	 */
	private void search(String query) {
		Observable.<List<Song>>create(e -> filterSongs(query, e))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						res -> onFilteredSongs(query, res),
						err -> onSearchError(query, err)
				);
	}

	private void filterSongs(String query, ObservableEmitter emitter) throws Exception {
		// When nothing is loaded, no result is emitted and the displayed list is left unchanged.
		if (songs == null || songs.isEmpty()) {
			return;
		}

		final List<Song> songItems = new ArrayList<>();
		for (final Song song : songs) {
			// A song is kept if its title after UtilsLib.removeAccents, or its raw title, contains
			// the query, all lowercased; an empty query keeps every song.
			if (UtilsLib.removeAccents(song.getTitle()).toLowerCase().contains(query.toLowerCase()) ||
					song.getTitle().toLowerCase().contains(query.toLowerCase())) {
				songItems.add(song);
			}
		}

		// The emission is skipped if the subscriber has already been disposed.
		if (!emitter.isDisposed()) {
			emitter.onNext(songItems);
		}
	}

	private void onFilteredSongs(String query, List songs) throws Exception {
		if (getView() != null) {
			// Results for a query that has since been replaced are dropped.
			if (query.equals(searchQuery)) {
				getView().showSongs(songs);
			}
		}
	}

	private void onSearchError(String query, Throwable e) throws Exception {
		DebugLog.loge(e.getMessage());
		// On error the list is cleared only for the current query; the inner try keeps view
		// failures inside the error callback.
		try {
			if (getView() != null && query.equals(searchQuery)) {
				getView().showSongs(new ArrayList<>());
			}
		} catch (Exception ex) {
			DebugLog.loge(ex);
		}
	}

	@Override
	public void detachView() {
		super.detachView();
		searchSubject.onComplete();
		searchSubject = null;
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread; the event is posted by the sort menu's applySort, and it
	 * reloads whichever mode is active.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage event) {
		if (event.getType() == EventType.ADD_SONG_TO_PLAYLIST_SORT) {
			reloadSongs();
		}
	}

    /**
     * Shows the resource title followed by the playlist's display name in double quotes; nothing
     * is shown when the playlist or the view is null.
     */
    private void showPlaylistHeader(Playlist playlist) {
        if (null != playlist && getView() != null) {
            String titleText = context.getString(R.string.add_to_playlist);
            String description = playlist.getShowedPlaylistName();

            getView().showMessage2(titleText + " \"" + description +"\"");
        }
    }

    private void showAudioBookHeader() {
        if (getView() != null) {
            String titleText = context.getString(R.string.add_to_audiobooks);
            getView().showMessage2("" + titleText);
        }
    }
}
