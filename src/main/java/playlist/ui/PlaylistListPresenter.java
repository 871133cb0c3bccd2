package playlist.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import media.library.MediaLibraryScanner;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.playlist.data.JoinSongWithPlayList;
import com.elteren.player.playlist.data.Playlist;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import ui.fragments.Presenter;

import app.config2.AppSettings;
import app.playlist3.PlaylistPickerView;
import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import app.recent.TopPlayedProvider;
import app.sort.MediaItem;
import app.sort.SortType;
import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the playlist list: loads playlists off the main thread, runs a one-time import
 * from other sources, keeps the Most Played and Recent Played counts current, and filters the list
 * by the search query in memory.
 */
public class PlaylistListPresenter extends Presenter<PlaylistPickerView> {
    private List<Playlist> playlists;
    private Context context;
    private GreenDAOHelper database;
    private PublishProcessor<String> searchSubject;
    /**
     * Starts empty, so the full list is shown until a non-empty query arrives. Every result
     * callback compares against this value.
     */
    private String searchQuery = ""; // Track current search query

    public PlaylistListPresenter(Context context) {
        this.context = context;
        database = DatabaseManager.getInstance().getGreenDAOHelper();
        
        // Setup search debounce
        setupSearch();
        // Runs after setupSearch, so searchSubject already exists by this point. Paired with the
        // EventBus.getDefault().unregister(this) call in detachView.
        EventBus.getDefault().register(this);
    }

    public void createPlaylist(String name) {
        database.addNewPlayList(name);
    }

    /**
     * Tìm kiếm playlist với debounce 300ms
     */
    public void search(String query) {
        searchSubject.onNext(query);
    }

    /**
     * Thiết lập debounce search: đợi 300ms sau khi user ngừng gõ rồi mới search
     */
    private void setupSearch() {
        searchSubject = PublishProcessor.create();
        searchSubject
                .debounce(300L, TimeUnit.MILLISECONDS) // Debounce 300ms
                .subscribeOn(Schedulers.io()) // Work on background
                .observeOn(AndroidSchedulers.mainThread()) // Observe on main thread
                .subscribe(this::onSearchQuery, PlaylistListPresenter::onLoadError);
    }

    /**
     * Callback khi có query search mới sau debounce
     * Chỉ filter trong memory, không reload từ DB
     */
    private void onSearchQuery(String query) throws Exception {
        // Stored before filtering so that onFilterResult accepts this query's result and drops the
        // results of older queries.
        searchQuery = query;
        filterPlaylistsAsync(query);
    }

    /**
     * Kiểm tra tên playlist đã tồn tại chưa
     */
    public boolean isPlaylistNameTaken(String playlistName) {
        Playlist playlistHasName = database.getPlaylistByName(playlistName);
        // A favorite playlist with the same name does not count as taken. Only a non-favorite
        // match blocks the name.
        return playlistHasName != null && !playlistHasName.getFavorite();
    }

    public void reloadPlaylists() {
        Observable.create(this::loadPlaylists)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPlaylistsLoaded, PlaylistListPresenter::onReloadError);
    }

    /**
     * Load playlists trên background thread
     */
    private void loadPlaylists(final ObservableEmitter<List<Playlist>> e) throws Exception {
        // Import playlist từ app khác về app này lần đầu
        if (!AppSettings.getRunImportGoogleAuto(context) && MediaLibraryScanner.canImportPlaylists()) {
            // The flag is set before the import starts, so a failed or interrupted import is not
            // tried again on the next load.
            AppSettings.enableImportGoogleAuto(context);

            List<Playlist> listAppPlaylist = loadAppPlaylists();
            List<Playlist> listMediaStorePlaylist = loadMediaStorePlaylists();

            List<Playlist> mergedList = mergePlaylists(listAppPlaylist, listMediaStorePlaylist);
            if (mergedList != null && !mergedList.isEmpty()) {
                //copy playlist này thành playlist mới trong app
                importPlaylists(mergedList, false);
                // This returns without emitting anything. The list appears when the copy finishes
                // and PLAYLIST_LIST_CHANGED triggers a new load, which then takes the normal path
                // below.
                return;
            }
        }

        // Lấy TẤT CẢ playlist
        List<Playlist> playlists = database.getPlaylistList(AppSettings.getPlaylistSortBy(context), 
                                            AppSettings.getPlaylistSortAscending(context), 
                                            AppSettings.getSmartPlaylistShow(context));
        
        if (playlists == null || playlists.isEmpty()) {
            e.onNext(playlists);
            e.onComplete();
            return;
        }

        // Load số lượng bài hát cho từng playlist
        for (Playlist item : playlists) {
            // Cleared first so that a playlist with no songs ends up with no cover item.
            item.setSongAvatar(null);

            int isongCnt;
            // Negative ids are the built-in lists, such as -1 and -2. Their songs come from
            // MediaUtils and they get no track/video split, only a total.
            if (item.getId() < 0) {
                List<MediaItem> list = MediaUtils.getMediaListById(context, item.getId());
                isongCnt = list.size();

                if (isongCnt > 0) {
                    item.setSongAvatar(list.get(0));
                }
            } else {
                // Stored playlists are listed with their own sort, so the first item, used as the
                // cover, matches what the playlist screen shows first.
                SortType st = SortType.fromValue(item.getSortType());
                boolean isAsc = (item.getIsSortAsc() == 1);

                List<MediaItem> list = database.getSongListOfPlaylist(item.getId(), st, isAsc);
                isongCnt = list.size();

                if (isongCnt > 0) {
                    item.setSongAvatar(list.get(0));
                }

                int[] songVideoCnt = MediaUtils.countMediaTypes(list);
                item.setNoOfTracks(songVideoCnt[0]);
                item.setNoOfVideos(songVideoCnt[1]);
            }

            // The total counts tracks and videos together. For example, 3 tracks and 2 videos give
            // 5.
            item.setTotalMusicVideo(isongCnt);
        }

        e.onNext(playlists);
        e.onComplete();
    }

    /**
     * Callback khi load playlists xong
     * Nếu có search query, trigger filter ngay
     */
    private void onPlaylistsLoaded(List<Playlist> result) throws Exception {
        playlists = result;
        // When a query is active, the filter reads the playlists field. This is the same list that
        // was just emitted as result.
        if (searchQuery.isEmpty()) {
            // Không có search, hiển thị tất cả
            getView().showPlaylists(result);
        } else {
            // Có search query, filter
            filterPlaylistsAsync(searchQuery);
        }
    }

    /**
     * Copy Playlist
     */
    private void importPlaylists(List<Playlist> listPlaylist, boolean isAlarmImport) {
        Observable.create((ObservableEmitter<Boolean> e) -> copyPlaylists(listPlaylist, e))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PlaylistListPresenter::onPlaylistsCopied, PlaylistListPresenter::onCopyError);
    }

    /**
     * Tạo bản copy của playlist import
     *
     * @param listAppPlaylist các playlist gốc cần copy hiển thị trong playlist mới
     */
    private void copyPlaylists(List<Playlist> listAppPlaylist, final ObservableEmitter<Boolean> e) throws Exception {
        // The result is always TRUE, even if some playlists failed to save. Those are skipped.
        if (listAppPlaylist != null && !listAppPlaylist.isEmpty()) {
            for (Playlist old : listAppPlaylist) {
                Playlist newPlayList = new Playlist();
                newPlayList.setPlaylistName(old.getPlaylistName());

                newPlayList.setCreated(old.getCreated());
                newPlayList.setModified(old.getModified());
                newPlayList.setSortType(old.getSortType());
                newPlayList.setIsSortAsc(old.getIsSortAsc());
                // Imported copies are never favorites. A favorite would also bypass the search
                // filter.
                newPlayList.setFavorite(false);

                //ko save event mỗi lần add thêm playlist thành công
                long newId = DatabaseManager.getInstance().getGreenDAOHelper().savePlayListWithoutFireEvent(newPlayList);
                // -1 means the save failed. The playlist is then left without songs.
                if (newId != -1L) {
                    newPlayList.setId(newId);
                    newPlayList.setListSongIds(old.getListSongIds());
                    savePlaylistSongs(newPlayList);
                }
            }
        }

        e.onNext(Boolean.TRUE);
        e.onComplete();
    }

    /**
     * Xử lý lỗi copy playlist
     */
    private static void onCopyError(Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());
        // The list is reloaded even after a failed copy. The import flag is already set, so that
        // reload lists what the database holds instead of importing again.
        EventBus.getDefault().post(new EventMessage(EventType.PLAYLIST_LIST_CHANGED));
    }

    /**
     * Callback khi copy xong playlists
     * Reload lại danh sách
     */
    private static void onPlaylistsCopied(Boolean success) throws Exception {
        // Thông báo playlist changed để UI reload
        EventBus.getDefault().post(new EventMessage(EventType.PLAYLIST_LIST_CHANGED));
    }

    /**
     * Lưu danh sách bài hát vào playlist
     */
    private void savePlaylistSongs(final Playlist playlist) {
        List<JoinSongWithPlayList> listInPlay = new ArrayList<>();

        long playListId = playlist.getId();

        for (JoinSongWithPlayList ps : playlist.getListSongIds()) {
            // Before this step, getMediaId holds the source provider's song id. It is looked up as
            // a cursor id and replaced by the local Song id.
            Song song = DatabaseManager.getInstance().getGreenDAOHelper().getSongByCursorId((int) ps.getMediaId());

            // Songs with no local id are dropped. If none match, no joins are saved.
            if (song.getId() != null) {
                ps.setMediaId(song.getId());
                ps.setMediaType(1);
                ps.setPlaylistId(playListId);

                listInPlay.add(ps);
            }
        }

        if (!listInPlay.isEmpty()) {
            DatabaseManager.getInstance().getGreenDAOHelper().saveJoinsNoEvent(listInPlay);
        }
    }

    /**
     * Reload số lượng bài hát trong Most Played,
     * nếu chưa có danh sách thì load lại toàn bộ
     */
    public void refreshMostPlayed() {
        if (getView() != null) {
            // With no cached list, only a full reload can show the count, because there is no item
            // to update.
            if (playlists == null || playlists.size() == 0) {
                reloadPlaylistsIfNeeded();
            } else {
                refreshRecentPlayedCount();
            }
        }
    }

    /**
     * Reload số lượng bài hát trong Recent Played,
     * nếu chưa có danh sách thì load lại toàn bộ
     */
    public void refreshRecentPlayed() {
        if (getView() != null) {
            if (playlists == null || playlists.size() == 0) {
                reloadPlaylistsIfNeeded();
            } else {
                refreshHistoryCount();
            }
        }
    }

    /**
     * Lấy số lượng bài hát trong Most Played
     */
    public void refreshRecentPlayedCount() {
        // Updates the entry with id -2 from the size of the TopPlayedProvider list.
        Observable.create(this::loadRecentPlayedCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecentPlayedCountLoaded, PlaylistListPresenter::onRecentPlayedCountError);
    }

    /**
     * Lấy số lượng bài hát trong Recent Played từ database
     */
    public void refreshHistoryCount() {
        // Updates the entry with id -1 from the number of songs in history.
        Observable.create(PlaylistListPresenter::loadHistoryCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMostPlayedCountLoaded, PlaylistListPresenter::onHistoryCountError);
    }

    /**
     * Load Most Played count trên background thread
     */
    private void loadRecentPlayedCount(final ObservableEmitter<Integer> e) throws Exception {
        int topPlayedCnt = TopPlayedProvider.getTopPlayed(context).size();
        e.onNext(topPlayedCnt);
        e.onComplete();
    }

    /**
     * Callback khi load Most Played count xong
     * Update playlists list và filter nếu cần
     */
    private void onRecentPlayedCountLoaded(Integer count) throws Exception {
        // Update MostPlayed item
        for (Playlist item : playlists) {
            // Only the first entry with this id is updated. If there is none, the list is shown
            // unchanged.
            if (item.getId().longValue() == -2L) {
                item.setTotalMusicVideo(count);
                break;
            }
        }
        
        if (searchQuery.isEmpty()) {
            getView().showPlaylists(playlists);
        } else {
            filterPlaylistsAsync(searchQuery);
        }
    }

    /**
     * Callback khi load Recent Played count xong
     * Update playlists list và filter nếu cần
     */
    private void onMostPlayedCountLoaded(Integer count) throws Exception {
        // Update RecentPlayed item
        for (Playlist item : playlists) {
            if (item.getId().longValue() == -1L) {
                item.setTotalMusicVideo(count);
                break;
            }
        }
        
        if (searchQuery.isEmpty()) {
            getView().showPlaylists(playlists);
        } else {
            filterPlaylistsAsync(searchQuery);
        }
    }

    private void reloadPlaylistsIfNeeded() {
        // Nothing loads while no view is attached. The list is reloaded from scratch on the next
        // refresh.
        if (getView() != null) {
            reloadPlaylists();
        }
    }

    private static void loadHistoryCount(final ObservableEmitter<Integer> e) throws Exception {
        GreenDAOHelper greenDAOHelper = DatabaseManager.getInstance().getGreenDAOHelper();
        int songCount = greenDAOHelper.getSongCountInHistory();
        e.onNext(songCount);
        e.onComplete();
    }

    /**
     * Gộp danh sách ứng dụng và MediaStore, xử lý trùng tên
     */
    private List<Playlist> mergePlaylists(List<Playlist> listAppPlaylist, List<Playlist> listMediaStorePlaylist) {
        // If either side is empty, the other list is returned unchanged, including any duplicate
        // names it contains.
        if (listAppPlaylist == null || listAppPlaylist.isEmpty()) {
            return listMediaStorePlaylist;
        }

        if (listMediaStorePlaylist == null || listMediaStorePlaylist.isEmpty()) {
            return listAppPlaylist;
        }

        // Sử dụng initialCapacity để tối ưu hóa bộ nhớ
        int estimatedSize = listAppPlaylist.size() + listMediaStorePlaylist.size();
        List<Playlist> finalPlaylists = new ArrayList<>(estimatedSize);
        //Set tốt hơn cho việc check trùng lặp
        java.util.Set<String> usedNames = new HashSet<>(estimatedSize);

        //Thêm MediaStore trước
        for (Playlist playlist : listMediaStorePlaylist) {
            String originalName = playlist.getPlaylistName();

            // Duplicate MediaStore names get the suffix "__2" through "__11", using the first one
            // that is free. For example, "Mix", "Mix", "Mix" become "Mix", "Mix__2", "Mix__3". A
            // twelfth copy finds no free name and is dropped.
            if (usedNames.contains(originalName)) {
                String candidate = originalName;
                int suffix = 2;
                boolean tenMoi = false;

                while (suffix < 12) {
                    candidate = originalName + "__" + suffix;
                    if (!usedNames.contains(candidate)) {
                        tenMoi = true;
                        break;
                    }

                    suffix++;
                }

                if (tenMoi) {
                    playlist.setPlaylistName(candidate);
                    usedNames.add(candidate);
                    finalPlaylists.add(playlist);
                }
            } else {
                usedNames.add(originalName);
                finalPlaylists.add(playlist);
            }
        }

        // Thêm ứng dụng, ko trùng
        for (Playlist playlist : listAppPlaylist) {
            String originalName = playlist.getPlaylistName();

            // App playlists come second and never get renamed. If a name is already used, that
            // playlist is left out.
            if (!usedNames.contains(originalName)) {
                usedNames.add(originalName);
                finalPlaylists.add(playlist);
            }
        }

        return finalPlaylists;
    }

    /**
     * Filter playlist trong background thread
     */
    private void filterPlaylistsAsync(final String query) {
        Observable.create((ObservableEmitter<List<Playlist>> e) -> filterPlaylists(query, e))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onFilterResult(query, result), error -> onFilterError(query, error));
    }

    /**
     * Filter playlists theo query
     */
    private void filterPlaylists(String query, final ObservableEmitter<List<Playlist>> e) throws Exception {
        final List<Playlist> playlists = this.playlists;
        List<Playlist> llResult = new ArrayList<>();

        if (playlists == null || playlists.isEmpty()) {
            // The empty result is emitted without a completion call, and with no emit at all if
            // e.isDisposed() is already true.
            if (!e.isDisposed()) {
                e.onNext(llResult);
            }
            return;
        }

        // The query is only lowercased, not passed through removeAccents. So an unaccented query
        // can match an accented name, but an accented query only matches the raw name.
        query = query.toLowerCase();

        for (Playlist item : playlists) {
            // Built-in lists (negative id) and favorites stay visible whatever the query is.
            if (item.getId() < 0 || item.getFavorite()) {
                llResult.add(item);
                continue;
            }

            String itemName = item.getShowedPlaylistName().toLowerCase();
            if (UtilsLib.removeAccents(itemName).contains(query) || itemName.contains(query)) {
                llResult.add(item);
            }
        }

        if (!e.isDisposed()) {
            e.onNext(llResult);
        }
    }

    /**
     * Callback khi filter xong
     */
    private void onFilterResult(String query, List<Playlist> result) throws Exception {
        // Chỉ update nếu search query vẫn giống query hiện tại
        if (getView() != null && query.equals(searchQuery)) {
            getView().showPlaylists(result);
        }
    }

    /**
     * Callback khi filter lỗi
     */
    private void onFilterError(String query, Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());
        
        // Reset về list rỗng chỉ khi query vẫn là query hiện tại
        try {
            if (getView() != null && query.equals(searchQuery)) {
                // After a failed filter for the current query, the view shows an empty list. The
                // whole step is guarded, so a failure here is only logged.
                getView().showPlaylists(new ArrayList<>());
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Xử lý lỗi search
     */
    private static void onLoadError(Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());
    }

    /**
     * Xử lý lỗi reload playlists
     */
    private static void onReloadError(Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());
    }

    /**
     * Xử lý lỗi lấy Most Played count
     */
    private static void onRecentPlayedCountError(Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());
    }

    /**
     * Xử lý lỗi lấy Recent Played count
     */
    private static void onHistoryCountError(Throwable error) throws Exception {
        DebugLog.loge(error.getMessage());
    }

    /**
     * Đọc playlist từ Google Play Music (tối đa 50 playlist có bài hát)
     */
    private List<Playlist> loadAppPlaylists() {
        // Reads the external music provider's playlists. Any failure while reading them leaves
        // only the rows read so far.
        Uri uri = Uri.parse("content://com.google.android.music.MusicContent/playlists");
        List<Playlist> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_id", "playlist_name"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String name = cursor.getString(1);
                    long now = System.currentTimeMillis();
                    int sortType = SortType.MANUAL.getValue();
                    // Creation and modification times are set to now, the sort to MANUAL, and the
                    // sort-ascending flag to 1.
                    list.add(new Playlist(Long.valueOf(id), name, false, now, now, sortType, 1));
                }
            }
        } catch (Exception ex) {
            // Bỏ qua lỗi khi không đọc được playlist
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (list.isEmpty()) {
            return list;
        }

        int size = list.size();
        // Only the first 50 rows are checked for members. Rows past 50 are never imported.
        if (size > 50) {
            size = 50;
        }

        List<Playlist> result = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Playlist playlist = list.get(i);
            Cursor memberCursor = null;
            try {
                Uri membersUri = Uri.parse("content://com.google.android.music.MusicContent/playlists/"
                        + playlist.getId() + "/members");
                memberCursor = context.getContentResolver()
                        .query(membersUri, new String[]{"SourceId"}, null, null, null);
                if (memberCursor != null) {
                    ArrayList<JoinSongWithPlayList> songIds = new ArrayList<>();
                    while (memberCursor.moveToNext()) {
                        songIds.add(new JoinSongWithPlayList(null, memberCursor.getLong(0), 0L, 0));
                    }
                    // Playlists with no members are dropped, so the result can hold fewer than 50
                    // entries, or none.
                    if (songIds.size() > 0) {
                        playlist.setListSongIds(songIds);
                        playlist.setNoOfTracks(songIds.size());
                        result.add(playlist);
                    }
                }
            } catch (Exception ex) {
                // Bỏ qua playlist không đọc được bài hát
            } finally {
                if (memberCursor != null) {
                    try {
                        memberCursor.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Đọc playlist từ MediaStore (tối đa 50 playlist có bài hát)
     */
    public List<Playlist> loadMediaStorePlaylists() {
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        List<Playlist> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_id", "name"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String name = cursor.getString(1);
                    long created = System.currentTimeMillis();
                    long modified = System.currentTimeMillis();
                    int sortType = SortType.MANUAL.getValue();
                    // Times are set to now, the sort to MANUAL and ascending. The track count
                    // stays 0 until members are read.
                    Playlist playlist = new Playlist(Long.valueOf(id), name, false, created, modified, sortType, 1);
                    playlist.setNoOfTracks(0);
                    list.add(playlist);
                }
            }
        } catch (Exception ex) {
            // Bỏ qua lỗi khi không đọc được playlist
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (list.isEmpty()) {
            return list;
        }

        int size = list.size();
        if (size > 50) {
            size = 50;
        }

        List<Playlist> result = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Playlist playlist = list.get(i);
            Cursor memberCursor = null;
            try {
                Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist.getId());
                memberCursor = context.getContentResolver()
                        .query(contentUri, new String[]{"audio_id", "play_order"}, null, null, null);
                if (memberCursor != null) {
                    ArrayList<JoinSongWithPlayList> songIds = new ArrayList<>();
                    while (memberCursor.moveToNext()) {
                        // play_order is passed into each join, unlike the other source, which
                        // always passes 0.
                        songIds.add(new JoinSongWithPlayList(null, memberCursor.getLong(0), 0L,
                                memberCursor.getInt(1)));
                    }
                    if (songIds.size() > 0) {
                        playlist.setListSongIds(songIds);
                        playlist.setNoOfTracks(songIds.size());
                        result.add(playlist);
                    }
                }
            } catch (Exception ex) {
                // Bỏ qua playlist không đọc được bài hát
            } finally {
                if (memberCursor != null) {
                    try {
                        memberCursor.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Called after super.detachView, so getView() no longer returns the view once events stop
        // arriving.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // These five events trigger a full reload. The two played-list events below refresh only a
        // single count when a list is already cached.
        if (event.getType() == EventType.PLAYLIST_CHANGED || event.getType() == EventType.SONG_DELETED
                || event.getType() == EventType.PLAYLIST_LIST_CHANGED || event.getType() == EventType.PLAYLIST_SORT
                || event.getType() == EventType.SONG_LIST_CHANGED) {
            reloadPlaylistsIfNeeded();
        } else if (event.getType() == EventType.MOSTPLAYED_LIST_UPDATED) {
            refreshMostPlayed();
        } else if (event.getType() == EventType.RECENT_PLAYED_LIST_CHANGED) {
            refreshRecentPlayed();
        }
    }
}
