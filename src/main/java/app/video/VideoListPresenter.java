/*
 * Loads videos from the database with the stored sort settings and passes them, or a
 * search-filtered subset, to VideoListView. Queries go through a 300 ms debounced processor, then
 * filtering runs on an io thread and results return on the main thread. The last query is kept so
 * that stale results are dropped and reloads reapply the filter. Events on the bus for list
 * changes, sorting and deletion trigger a reload or a removal. MediaLibraryScanner scans on
 * request, and its finish posts a change event that this same presenter receives.
 */
package app.video;

import android.content.Context;
import android.text.TextUtils;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.event.EventType;
import app.event.EventMessage;
import app.sort.MediaItem;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.video.data.Video;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import media.library.MediaLibraryScanner;

import io.reactivex.processors.PublishProcessor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import ui.fragments.Presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoListPresenter extends Presenter<VideoListView> implements MediaLibraryScanner.LoadListener {

	private Context context;
	private GreenDAOHelper dao;
	private MediaLibraryScanner playlistManager;
	/**
	 * Replaced with a new list on removal, never changed in place.
	 */
	private List<Video> videoList;
	private PublishProcessor<String> searchSubject;
	/**
	 * Starts empty, which means no filter; reloadVideos and removeVideo check it to choose between
	 * the full list and a search.
	 */
	private String query = "";

	public VideoListPresenter(Context context) {
		this.context = context;
		this.dao = DatabaseManager.getInstance().getGreenDAOHelper();
		playlistManager = new MediaLibraryScanner(context, this);
		setupSearch();
		// Registered for the presenter's whole life and unregistered in detachView.
		EventBus.getDefault().register(this);
	}

	private void setupSearch() {
		searchSubject = PublishProcessor.create();
		// Debounce keeps only the last value after a 300 ms pause, so typing "a", "ab", "abc"
		// quickly searches only "abc".
		searchSubject
				.debounce(300L, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onQueryChanged);
	}

	private void onQueryChanged(String query) throws Exception {
		// Stored before the search starts, so any earlier query still running fails the match in
		// onSearchResult and is dropped.
		this.query = query;
		runSearch(query);
	}

	private void filterVideos(String query, ObservableEmitter<List<Video>> emitter) throws Exception {
		// With nothing loaded, an empty list is emitted so the view still gets a result.
		if (videoList == null || videoList.isEmpty()) {
			if (!emitter.isDisposed()) {
				emitter.onNext(new ArrayList<>());
			}
			return;
		}

		List<Video> filtered = new ArrayList<>();

		for (Video video : videoList) {
			// Matches if the query is inside either the title run through removeAccents or the raw
			// title, both lower-cased; an empty query matches every video.
			boolean matchTitle = UtilsLib.removeAccents(video.getTitle()).toLowerCase().contains(query.toLowerCase());
			boolean noAccentTitle = video.getTitle().toLowerCase().contains(query.toLowerCase());

			if (matchTitle || noAccentTitle) {
				filtered.add(video);
			}
		}

		if (!emitter.isDisposed()) {
			emitter.onNext(filtered);
		}
	}

	private void onSearchResult(String query, List<Video> result) throws Exception {
		if (getView() == null) return;
		// Results for a query that is no longer current are ignored.
		if (query.equals(this.query)) {
			getView().showVideos(result);
		}
	}

	private void onSearchError(String query, Throwable e) throws Exception {
		DebugLog.loge(e.getMessage());
		if (getView() == null) return;
		if (query.equals(this.query)) {
			// A failed search shows an empty list, but only if its query is still current.
			getView().showVideos(new ArrayList<>());
		}
	}

	private void runSearch(String query) {
		// Filtering runs on an io thread, and results and errors are delivered on the main thread.
		Observable.<List<Video>>create(emitter -> filterVideos(query, emitter))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						result -> onSearchResult(query, result),
						error -> onSearchError(query, error)
				);
	}

	@Override
	public void onLoadStarted() {

	}

	@Override
	public void onLoadFinished(List<MediaItem> data) {
		if (getView() == null) return;
		// Calls the view's showEmpty and then posts VIDEO_LIST_CHANGED; this presenter handles
		// that event in onMessageEvent and reloads from the database.
		getView().showEmpty();
		EventBus.getDefault().post(new EventMessage(EventType.VIDEO_LIST_CHANGED));
	}

	@Override
	public void onFileFound(String path) {

	}

	@Override
	public void detachView() {
		super.detachView();
		if (searchSubject != null) {
			// Completing and clearing the processor makes emitQuery a no-op after detach.
			searchSubject.onComplete();
			searchSubject = null;
		}
		EventBus.getDefault().unregister(this);
	}

	public void emitQuery(String query) {
		if (searchSubject != null) {
			searchSubject.onNext(query);
		}
	}

	public void reloadVideos() {
		if (getView() == null) return;
		// Reads the list again each time, using the current sort field and direction from
		// AppSettings.
		videoList = dao.getVideoList(AppSettings.getVideoSortBy(context), AppSettings.getVideoSortAscending(context));
		// With no query the whole list is shown; otherwise the search is run again on the new
		// data.
		if (query.isEmpty()) {
			getView().showVideos(videoList);
		} else {
			runSearch(query);
		}
	}

	public void playVideos() {
		// A scan already in progress is not restarted.
		if (playlistManager.isScanning()) return;
		playlistManager.startVideoLoad();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage event) {
		if (event.getType() == EventType.VIDEO_LIST_CHANGED
				|| event.getType() == EventType.VIDEO_SORT
				|| event.getType() == EventType.VIDEO_SEEK_LIST_CHANGED) {
			reloadVideos();
		} else if (event.getType() == EventType.VIDEO_DELETED) {
			// The event's data is taken as the file path of the deleted video.
			removeVideo(event.getData());
		}
	}

	public void removeVideo(String path) {
		if (videoList == null || videoList.isEmpty()) {
			return;
		}

		int foundIndex = -1;

		for (int i = 0; i < videoList.size(); i++) {
			if (videoList.get(i).getData().equals(path)) {
				foundIndex = i;
				break;
			}
		}

		if (foundIndex < 0) {
			return;
		}

		// The removal builds a new list, so a list object handed out earlier keeps its contents.
		List<Video> updated = new ArrayList<>(videoList);
		updated.remove(foundIndex);
		videoList = updated;

		if (getView() != null) {
			// With a query active, the filter runs again on the shortened list instead of showing
			// it all.
			if (!TextUtils.isEmpty(query)) {
				runSearch(query);
			} else {
				getView().showVideos(videoList);
			}
		}
	}
}
