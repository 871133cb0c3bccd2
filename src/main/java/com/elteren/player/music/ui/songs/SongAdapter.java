/*
 * Shows a list of songs in a RecyclerView and sends row taps to a SongActionListener. The adapter
 * works on the list it is given, not on a copy, so the owner's refills and this adapter's drag
 * moves change the same list. Each bind fills a row from its song and marks the song that
 * MusicPlayer reports as current: an animated wave while video plays, otherwise a static wave. In
 * reorder mode rows show a drag handle that starts an ItemTouchHelper drag, and
 * SongItemTouchCallback routes each move back to onItemMove.
 */
package com.elteren.player.music.ui.songs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.utility.DebugLog;

import app.songs.SongActionListener;
import app.util.MediaUtils;
import formatter.DurationFormatter;
import com.bumptech.glide.Glide;
import ui.fragments.BaseViewHolder;

import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<BaseViewHolder> implements SongItemTouchCallback.SongItemTouchListener {
    /**
     * Shared with the caller; onItemMove reorders it in place.
     */
    private List<Song> songs;

    /**
     * Set false in the constructor; in reorder mode clicks look up the song's current index
     * instead of using the bound position.
     */
    private boolean isReorderMode;
    private SongActionListener listener;
    private Context context;

    /**
     * Stored as the tag of the "more" view before each more-click is reported; the constructor
     * sets it to 0.
     */
    private long reorderTag;
    private ItemTouchHelper touchHelper;

    /**
     * When true, bindPosition shows the album name in place of the artist.
     */
    private boolean showAlbumName = false;

    public SongAdapter(Context context, List<Song> songs, SongActionListener listener) {
        this.isReorderMode = false;
        this.reorderTag = 0;

        this.context = context;
        this.songs = songs;
        this.listener = listener;
    }

    /**
     * Matches by identity (==), not equals, so two equal songs at different rows are told apart;
     * with no match it falls back to 0.
     */
    private int indexOfSong(Song song) {
        for (int i = 0; i < songs.size(); ++i) {
            if (songs.get(i) == song) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Removing and then inserting at toPosition keeps the other songs in order; for example,
        // moving 0 to 2 in [A,B,C] gives [B,C,A].
        final Song song = songs.remove(fromPosition);
        songs.add(toPosition, song);
        // notifyItemMoved animates the row without rebinding, so positions captured by earlier
        // binds go stale, which is why reorder-mode clicks use indexOfSong.
        notifyItemMoved(fromPosition, toPosition);

        if (listener != null) {
            listener.onActionModeChanged();
        }
    }

    @Override
    public void onItemSwiped(int position) {

    }

    public class ViewHolder extends BaseViewHolder  {
        @BindView(R.id.iv_item_song_visualization)
        ImageView ivItemSongVisualization;
        @BindView(R.id.iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.ib_item_song_more)
        ImageView ibItemSongMore;
        @BindView(R.id.tv_item_song_duration)
        TextView tvItemSongDuration;
        @BindView(R.id.iv_item_drag)
        ImageView ivDrag;

        /**
         * Minimum gap, in milliseconds, between two accepted row clicks of this holder.
         */
        private final long clickIntervalMs = 400;
        private long lastClickTime = 0;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // listener is the adapter's field, so it must be set before any holder is created; a
            // width of 0 hides the more button when nobody would receive its clicks.
            if( null == listener)  ibItemSongMore.getLayoutParams().width = 0;
        }

        @SuppressLint("ClickableViewAccessibility")
        private void onMoreClicked(Song song, int position, View view) {
            if (null != listener) {
                // The tag is a boxed long of reorderTag, passed on to the listener together with
                // the clicked view.
                view.setTag(reorderTag);
                if (isReorderMode) {
                    listener.onSongItemClick(view, song, indexOfSong(song));
                } else {
                    listener.onSongItemClick(view, song, position);
                }
            }
        }

        /**
         * A row click is passed to the listener's onSongRemoved, which in SongsFragment either
         * plays the list from this position or posts an event for the current song.
         */
        private void onItemClicked(Song song, int position, View view) {
            long currentTime = System.currentTimeMillis();
            // For example, clicks at 1000 ms and 1300 ms: 300 is under 400, so the second is
            // dropped, and lastClickTime stays at 1000 because a dropped click does not update it.
            if (currentTime - lastClickTime < clickIntervalMs) {
                return;
            }
            lastClickTime = currentTime;

            if (null != listener) {
                if (isReorderMode) {
                    listener.onSongRemoved(song, indexOfSong(song));
                } else {
                    listener.onSongRemoved(song, position);
                }
            }
        }

        @Override
        protected void onBindItem() {
            // Empties the three text views, so no old text survives in a recycled row.
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
            tvItemSongDuration.setText("");
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            // The song and position are taken fresh on every bind, because holders are reused for
            // other rows.
            final Song song = songs.get(position);
            Song currentSong = MusicPlayer.getCurrentSongOrEmpty();
            MediaUtils.loadSongArtDefault(context, song, ivItemSongAvatar);

            tvItemSongTitle.setText(song.getTitle());

            final String duration ;

            // Online video durations go through DurationFormatter; every other song goes through
            // MediaUtils.formatDuration.
            if(song.isVideoOnline())
                duration = DurationFormatter.format(song.getDuration());
            else duration = MediaUtils.formatDuration(song.getDuration());
            final String artist = song.getArtistName();

            if (isReorderMode) {
                // The duration column is hidden in reorder mode, so the duration is joined to the
                // artist, for example "3:25 Artist".
                tvItemSongArtist.setText(duration + " " + artist);
            } else {
                tvItemSongArtist.setText(artist);
                // Overrides the artist text that was set just before.
                if(showAlbumName) tvItemSongArtist.setText(song.getAlbumName());
                tvItemSongDuration.setText(duration);
            }

            // Rows are matched to the current song by equal getData values; an empty current song
            // marks nothing unless its data equals this song's.
            if(MusicPlayer.isPlayingVideo() && currentSong.getData().equals(song.getData())){

                DebugLog.loge( "Playing : " + song.getTitle());

                ivItemSongVisualization.setVisibility( View.VISIBLE );
                // Glide plays the raw wave resource in the visualization view.
                Glide.with(context).load(R.raw.wave).into(ivItemSongVisualization);
            }
            else if( currentSong.getData().equals(song.getData())) {
                DebugLog.loge( "Pause : " + song.getTitle());

                ivItemSongVisualization.setVisibility( View.VISIBLE );
                ivItemSongVisualization.setImageResource(R.drawable.music_wave_active);
            }
            else {
                // GONE rather than INVISIBLE, so the indicator takes no space in rows that are not
                // current.
                ivItemSongVisualization.setVisibility( View.GONE );
            }

            // The listeners are set again on each bind, so a recycled row never reports the song
            // it showed before.
            ibItemSongMore.setOnClickListener(view -> onMoreClicked(song, position, view));
            itemView.setOnClickListener(view -> onItemClicked(song, position, view));

            if (isReorderMode) {
                tvItemSongDuration.setVisibility( View.GONE );
                ivDrag.setVisibility( View.VISIBLE );
                ivDrag.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Dragging starts as soon as the handle is pressed, because
                        // SongItemTouchCallback turns off long-press dragging.
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            touchHelper.startDrag(ViewHolder.this);
                        }
                        // Returning false leaves the touch unconsumed, so other handlers still
                        // receive it.
                        return false;
                    }
                });
            } else {
                tvItemSongDuration.setVisibility( View.VISIBLE );
                ivDrag.setVisibility( View.GONE );
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.item_song, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding is handed to the holder; onItemMove changes this list, so getItemCount and the
        // holders always read the same data.
        holder.bindPosition(position);
    }

    public void setShowAlbumName(boolean showAlbumName) {
        this.showAlbumName = showAlbumName;
    }
}
