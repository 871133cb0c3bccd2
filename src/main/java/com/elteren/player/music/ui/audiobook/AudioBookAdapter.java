/*
 * Shows audiobook songs in a RecyclerView. Each row's progress bar and paused-point text come from
 * the AudioBook whose id matches the Song, and the row of the current track is marked. The songs
 * and audioBooks lists are held by reference, so the owner refreshes rows by refilling those same
 * lists and notifying. Row taps, the more button and drag moves go to a SongActionListener, and
 * drags start from the handle through an ItemTouchHelper. A shared Handler and a single
 * progressRunnable field hold the refresh task that was last scheduled.
 */
package com.elteren.player.music.ui.audiobook;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.AudioBook;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.songs.SongItemTouchCallback;
import com.utility.DebugLog;

import app.songs.SongActionListener;

import app.util.MediaUtils;

import ui.fragments.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class AudioBookAdapter
      extends RecyclerView.Adapter<BaseViewHolder>
      implements SongItemTouchCallback.SongItemTouchListener {

  private List<Song> songs;
  private Context context;
  private boolean dragEnabled = false;
  private ItemTouchHelper itemTouchHelper;
  private SongActionListener listener;
  private Handler handler = new Handler();
  private Runnable progressRunnable;
  private List<AudioBook> audioBooks;
  public AudioBookAdapter(Context context,
                          List<Song> songs,
                          List<AudioBook> audioBooks,
                          SongActionListener listener) {
    this.context = context;
    this.songs = songs;
    this.audioBooks = audioBooks;
    this.listener = listener;
  }

  /**
   * Compares by reference (==), not equals, so a distinct but equal Song does not match, and no
   * match returns 0. It is used while drag is on because moves shift rows without rebinding them.
   */
  private int indexOfSong(Song song) {
    for (int i = 0; i < songs.size(); i++) {
      if (songs.get(i) == song) {
        return i;
      }
    }
    return 0;
  }

  @Override
  public void onItemSwiped(int position) {
  }

  @Override
  public void onItemMove(int fromPosition, int toPosition) {
    // Removing and then inserting keeps the size: for [A, B, C] moving 0 to 2, removing A gives
    // [B, C], and inserting at 2 gives [B, C, A]. The listener hears of each move reported here.
    Song from = songs.remove(fromPosition);
    songs.add(toPosition, from);
    notifyItemMoved(fromPosition, toPosition);
    if (listener != null) {
      listener.onActionModeChanged();
    }
  }

  @Override
  public int getItemCount() {
    return songs.size();
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    holder.bindPosition(position);
  }

  /**
   * The owner calls this before a full data change, so no queued refresh runs against rows that
   * are about to be rebound.
   */
  public void cancelProgressUpdates() {
    if (progressRunnable != null) {
      handler.removeCallbacks(progressRunnable);
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.item_audiobook, parent, false);
    return new ViewHolder(view);
  }

  /**
   * Builds one row's refresh task. While MusicPlayer.isPlayingVideo() is true and the current
   * track's data equals this song's, it sets a percent on the bar and the paused-point label plus
   * the formatted position, then queues progressRunnable again in 1000 ms. If either check fails,
   * it stops without queueing again.
   */
  private Runnable createProgressUpdater(Song song,
                                         ProgressBar progressBar,
                                         TextView timeText) {
    return new Runnable() {
      @Override
      public void run() {
        if (handler == null) {
          handler = new Handler();
        }
        handler.removeCallbacks(this);

        if (MusicPlayer.isPlayingVideo()) {
          Song currentSong = MusicPlayer.getCurrentSongOrEmpty();
          if (TextUtils.equals(song.data, currentSong.data)) {
            int currentPosition = MusicPlayer.getStreamType();
            long totalDuration = song.duration;
            int step =
                  totalDuration <= 0 ? 0 : (int) (currentPosition * 100L / totalDuration);
            progressBar.setProgress(step);
            String s = context.getString(R.string.paused_point_txt);
            timeText.setText(s + "  " + MediaUtils.formatDuration(currentPosition));

            handler.postDelayed(progressRunnable, 1000);
          }
        }
      }
    };
  }

  public void setDragEnabled(boolean dragEnabled) {
    this.dragEnabled = dragEnabled;
  }

  public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
    this.itemTouchHelper = itemTouchHelper;
  }

  public class ViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_item_song_visualization)
    ImageView ivItemSongVisualization;
    @BindView(R.id.iv_item_song_avatar)
    ImageView ivItemSongAvatar;
    @BindView(R.id.playProgress)
    ProgressBar playProgress;
    @BindView(R.id.tv_item_song_title)
    TextView tvItemSongTitle;
    @BindView(R.id.tv_item_song_artist)
    TextView tvItemSongArtist;
    @BindView(R.id.ib_item_song_more)
    ImageView ibItemSongMore;
    @BindView(R.id.tv_item_song_duration)
    TextView tvItemSongDuration;
    @BindView(R.id.bestplayer_iv_item_drag)
    ImageView ivDrag;

    /**
     * Row taps less than 400 ms after the last accepted tap are ignored. With an accepted tap at
     * 1000, a tap at 1300 is dropped and one at 1450 goes through, because lastClickMillis stays
     * at 1000.
     */
    private final long clickIntervalMillis = 400L;
    private long lastClickMillis = 0L;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);

      playProgress.setMax(100);
      playProgress.setProgress(0);

      // Without a listener the more button gets zero width, so it takes no space in the row.
      if (listener == null) {
        ibItemSongMore.getLayoutParams().width = 0;
      }
    }

    private void onMoreClicked(Song song, int position,  View view) {
      if (listener != null) {
        view.setTag(-789L);
        if (dragEnabled) {
          // When drag is on, the position captured at bind time can be stale after moves, so the
          // song's current index is looked up instead.
          listener.onSongItemClick(view, song, indexOfSong(song));
        } else {
          listener.onSongItemClick(view, song, position);
        }
      }
    }

    private void onItemClicked(Song song, int position, View view) {
      long currentClick = System.currentTimeMillis();
        if (currentClick - lastClickMillis < clickIntervalMillis) {
          return;
        }
        lastClickMillis = currentClick;

      if (listener != null) {
        if (dragEnabled) {
          listener.onSongRemoved(song, indexOfSong(song));
        } else {
          listener.onSongRemoved(song, position);
        }
      }
    }



    @Override
    protected void onBindItem() {
      tvItemSongTitle.setText("");
      tvItemSongArtist.setText("");
      tvItemSongDuration.setText("");
    }

    @Override
    public void bindPosition(int position) {
      super.bindPosition(position);

      Song song = songs.get(position);

      boolean isPlaying = !TextUtils.equals(song.data,
            MusicPlayer.getCurrentSongOrEmpty().data);
      if (!isPlaying && MusicPlayer.isPlayingVideo()) {
        // One updater exists for the whole adapter: the previous one is unscheduled and replaced
        // by one for this row, which first runs after 250 ms.
        if (progressRunnable != null) {
          handler.removeCallbacks(progressRunnable);
          progressRunnable = null;
        }

        progressRunnable =
              createProgressUpdater(song, playProgress, tvItemSongArtist);
        handler.postDelayed(progressRunnable, 250);
      }

      MediaUtils.loadSongArt(context, song, R.drawable.audio_book_default,
            ivItemSongAvatar);

      // Linear search by id. With no match the saved position counts as 0 and the bar stays empty.
      AudioBook currentBook = null;
      for (AudioBook book : audioBooks) {
        if(book.getId().equals(song.getId())) {
          currentBook = book;
          break;
        }
      }

      long currentPosition = currentBook != null ? currentBook.getSeekPos() : 0;
      long totalDuration = song.duration;
      // Example: a saved position of 30000 and a duration of 120000 give 30000*100/120000 = 25
      // percent, and a duration of 0 or less gives 0.
      int step =
            totalDuration <= 0 ? 0 : (int) (currentPosition * 100 / totalDuration);
      int seekPos = step;
      playProgress.setProgress(seekPos);
      String s = context.getString(R.string.paused_point_txt);
      tvItemSongTitle.setText(song.getTitle());
      // A song with no positive duration shows no paused-point text.
      if (song.duration <= 0) {
        tvItemSongArtist.setText("");
      } else {
        tvItemSongArtist.setText(s + "  " + MediaUtils.formatDuration(currentPosition));
      }
      tvItemSongDuration.setText(String.valueOf(MediaUtils.formatDuration(song.getDuration())));

      // While isPlayingVideo is true, a row with matching data gets the animated wave loaded by
      // Glide. Otherwise a matching cursorId shows the static wave image, and every other row
      // hides the indicator.
      if (MusicPlayer.isPlayingVideo() && MusicPlayer.getCurrentSongOrEmpty().getData().equals(song.getData())) {
        DebugLog.loge("Playing : " + song.getTitle());
        ivItemSongVisualization.setVisibility(View.VISIBLE);
        Glide.with(context).load(R.raw.wave).into(ivItemSongVisualization);
      } else if (MusicPlayer.getCurrentSongOrEmpty().cursorId == song.cursorId) {
        DebugLog.loge("Pause : " + song.getTitle());
        ivItemSongVisualization.setVisibility(View.VISIBLE);
        ivItemSongVisualization.setImageResource(R.drawable.music_wave_active);
      } else {
        ivItemSongVisualization.setVisibility(View.GONE);
      }

      // Listeners are set again on every bind so the lambdas capture this row's current song and
      // position.
      ibItemSongMore.setOnClickListener(v -> onMoreClicked(song, position, v));
      // Returning false lets the touch go on to other handlers. The drag starts on ACTION_DOWN and
      // needs itemTouchHelper to be set before then.
      ivDrag.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getActionMasked() ==
                MotionEvent.ACTION_DOWN) {
            itemTouchHelper.startDrag(ViewHolder.this);
          }
          return false;
        }
      });
      itemView.setOnClickListener(v -> onItemClicked(song, position, v));

      // The handle is visible only when drag is on, so a GONE handle gets no touches and cannot
      // start a drag.
      if (dragEnabled) {
        ivDrag.setVisibility(View.VISIBLE);
        ivDrag.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() ==
                  MotionEvent.ACTION_DOWN) {
              itemTouchHelper.startDrag(ViewHolder.this);
            }
            return false;
          }
        });
      } else {
        ivDrag.setVisibility(View.GONE);
      }
    }
  }
}
