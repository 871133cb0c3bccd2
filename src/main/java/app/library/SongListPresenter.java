/*
 * Presenter for the audiobook song list. It registers with EventBus when built and unregisters in
 * detachView. Four list or sort events trigger loadLists, which rereads the songs and audiobooks
 * from the database using the sort field and direction in AppSettings. saveSongOrder writes a
 * reordered list on a background thread, using that same direction setting.
 */
package app.library;

import android.content.Context;
import android.util.Log;

import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.AudioBook;
import com.elteren.player.music.data.models.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import app.config2.AppSettings;
import ui.fragments.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongListPresenter extends Presenter<SongListView> {
    private Context context;
    private GreenDAOHelper database;
    /**
     * Static, so every presenter instance shares one lazily created single-thread executor, and
     * saves run one at a time in the order they were submitted.
     */
    private static ExecutorService sortExecutor;

    public SongListPresenter(Context context) {
        this.context = context;
        database = DatabaseManager.getInstance().getGreenDAOHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    private List<Song> songs;
    private List<AudioBook> audioBooks;

    public void loadLists() {
        // With no view attached nothing is read, and songs and audioBooks keep their previous
        // values.
        if (getView() != null) {
            songs = database.getAllSongsInAudioBook(AppSettings.getAudiobookSortBy(context), AppSettings.getAudiobookSortAscending(context));
            audioBooks = database.getAudioBooks();
            getView().showSongsAndAudioBooks(songs, audioBooks);
        }
    }

    private SaveOrderTask saveOrderTask;

    public void saveSongOrder(List<Song> list) {
        if (null != saveOrderTask)
            saveOrderTask.cancel();

        // The copy keeps the reversal and the background write off the caller's list. When the
        // setting is descending the list is reversed, so a shown order C, B, A is saved as A, B,
        // C.
        ArrayList<Song> songSort = new ArrayList<>(list);
        if( ! AppSettings.getAudiobookSortAscending(context))
            Collections.reverse(songSort);

        saveOrderTask = new SaveOrderTask(songSort, database);
        if (null == sortExecutor) {
            sortExecutor = Executors.newSingleThreadExecutor();
        }
        sortExecutor.submit(saveOrderTask);
    }

    private class SaveOrderTask implements Runnable {
        private volatile boolean cancelled = false;
        private ArrayList<Song> songs;
        private GreenDAOHelper database;

        public SaveOrderTask(ArrayList<Song> songs, GreenDAOHelper database) {
            this.songs = songs;
            this.database = database;
        }

        @Override
        public void run() {
            // Cancelling only stops a task that has not started yet; a task that is already
            // running finishes its write.
            if (cancelled)
                return;
            try {
                database.saveSongOrderInAudioSong(songs);
            } catch (Exception e) {
                // Failures are only logged, and the caller is not told.
                Log.e("music", "save order fail: " + e.getMessage(), e);
            }
        }

        public void cancel() {
            this.cancelled = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.getType() == EventType.SONG_LIST_CHANGED
                || event.getType() == EventType.SONG_DELETED
                || event.getType() == EventType.AUDIO_BOOK_LIST_CHANGED
                || event.getType() == EventType.AUDIO_BOOK_SORT) {
            loadLists();
        }
    }
}
