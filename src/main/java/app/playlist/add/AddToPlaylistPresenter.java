/*
 * Loads the songs of one folder that are not yet in a given playlist, shows them in the attached
 * view, and later adds a chosen subset to that playlist. Both tasks do their database work on the
 * I/O scheduler and deliver results on the main thread, checking that a view is still attached
 * before touching it. The folder load passes its result as a three-element list of folder,
 * remaining songs and an in-playlist flag, which onFolderSongsLoaded unpacks by position.
 */
package app.playlist.add;

import android.content.Context;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import app.util.MediaUtils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Folder;
import com.elteren.player.music.data.models.Song;
import com.utility.DebugLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import ui.fragments.Presenter;

import views.PlaylistView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddToPlaylistPresenter extends Presenter<PlaylistView> {

    private Context context;
    private GreenDAOHelper daoHelper;

    public AddToPlaylistPresenter(Context context) {
        this.context = context;
        daoHelper = DatabaseManager.getInstance().getGreenDAOHelper();
    }

    /**
     * Emit a list contains 3 elements: folder info, the songs of the folder that are not in the playlist yet and a boolean indicate if any song of the folder already exists in the playlist
     */
    private void fetchFolderSongs(String folderPath, long playlistId, ObservableEmitter<List<Object>> emitter) throws Exception {
        try{
            List<Object> output = new ArrayList<>();
            // An unknown folder still emits three elements, a null song list and false, so the
            // positional casts in onFolderSongsLoaded stay valid.
            Folder folder = daoHelper.getFolderByPath(folderPath);
            output.add(folder); // add folder
            if(folder == null) {
                output.add(null);
                output.add(false);
                emitter.onNext(output);
                emitter.onComplete();
                return;
            }
            List<Song> selectedList = new ArrayList<>();
            // The list is added before it is filled; the loop below populates it through this same
            // reference.
            output.add(selectedList);
            // Ids of playlist entries of media type 1, the value the queue table also uses for
            // music.
            HashSet<Long> ids = daoHelper.getMediaByTypeInPlaylist(playlistId, 1);

            List<Song> songList = daoHelper.getSongListInFolder(folder.getId(),
                    AppSettings.getSongSortFolderDetailsBy(context),
                    AppSettings.getSongSortFolderDetailsAscending(context));
            if(songList == null) songList = new ArrayList<>();
            boolean anyInPlaylist = false;
            // Example: folder songs with ids 4, 7 and 9 against playlist ids {7} give selectedList
            // [4, 9] and anyInPlaylist true; a null or empty id set keeps every song and leaves
            // the flag false.
            if(ids != null && !ids.isEmpty()){
                if(!songList.isEmpty()){
                    for (Song song : songList){
                        if(!ids.contains(song.getId())){
                            selectedList.add(song);
                            continue;
                        }
                        anyInPlaylist = true;
                    }
                }
            } else {
                selectedList.addAll(songList);
            }

            output.add(anyInPlaylist);
            emitter.onNext(output);

        } catch (Exception e){
            emitter.onError(e);
        }

        emitter.onComplete();
    }

    private void onFolderSongsLoaded(List<Object> output) throws Exception {
        if(getView() != null) {
            Folder folder = (Folder) output.get(0);
            // For an unknown folder this is null, so the view gets showSongs(null), the same call
            // a load error makes.
            List<Song> list = (List<Song>) output.get(1);
            // Unboxing index 2 depends on the producer placing a Boolean there on every path.
            boolean inPlaylist = (boolean) output.get(2);
            getView().setHasExistingSongs(inPlaylist);
            getView().showSongs(list);
        }
    }

    private void onLoadError(Throwable e) throws Exception {
        DebugLog.loge(e.getMessage());
        try {
            // Exceptions thrown by the view are logged here instead of escaping the error handler.
            if (getView() != null)
                getView().showSongs(null);
        } catch (Exception ex){
            DebugLog.loge(ex);
        }
    }

    private static void addSongsToPlaylist(List<Song> songs, long playlistId, ObservableEmitter<Boolean> emitter) throws Exception {
        // A copy of the list goes to the DAO; an exception thrown here reaches the emitter as an
        // error and ends up in logError.
        DatabaseManager.getInstance().getGreenDAOHelper().addMediaToPlaylist(new ArrayList<>(songs), playlistId);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onSongsAdded(Boolean result) throws Exception {
        // The emitted value is ignored; the view is told only when the insert finished without an
        // error.
        if(getView() != null) getView().onVideosAddedToPlaylist();
    }

    public void loadFolder(String path, long playlistId){
        // With no view attached nothing is queried.
        if(getView() != null) {
            Observable.<List<Object>>create(emitter -> fetchFolderSongs(path, playlistId, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onFolderSongsLoaded, this::onLoadError);
        }
    }

    public void addSongs(List<Song> songList, long playlistId){
        // An empty selection shows a toast and does no database work.
        if(songList.isEmpty()){
            MediaUtils.showToastResource(context, R.string.msg_add_at_least_one_song);
            return;
        }
        Observable.<Boolean>create(emitter -> addSongsToPlaylist(songList, playlistId, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onSongsAdded, AddToPlaylistPresenter::logError);
    }

    private static void logError(Throwable throwable) throws Exception { DebugLog.loge(throwable.getMessage());}
}
