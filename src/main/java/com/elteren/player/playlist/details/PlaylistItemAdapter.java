/*
 * Binds rows for a list the caller owns and sends their taps and drags back out.
 * onCreateViewHolder inflates one layout for every row, and ViewHolder.bindPosition fills that
 * layout from the list entry at its position. Taps go to the PlaylistMenuListener. A drag started
 * on the handle goes through the ItemTouchHelper given to setItemTouchHelper until onItemMove
 * reorders the list.
 */
package com.elteren.player.playlist.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.songs.SongItemTouchCallback;

import app.playlist.PlaylistMenuListener;
import app.sort.MediaItem;
import app.util.MediaUtils;
import ui.fragments.BaseViewHolder;

import java.util.List;

/**
 * Rows of one playlist, songs and videos alike, in the order of the given list. The list is kept
 * as given: a drag moves the entry in it and then tells the listener through refreshMenu.
 */
public class PlaylistItemAdapter extends RecyclerView.Adapter<BaseViewHolder> implements SongItemTouchCallback.SongItemTouchListener {

    private Context context;
    private List<MediaItem> items;
    private PlaylistMenuListener listener;
    /**
     * Set before the rows are bound; the drag handle starts drags through it.
     */
    private ItemTouchHelper touchHelper;

    public PlaylistItemAdapter(Context context, List<MediaItem> items, PlaylistMenuListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setItemTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The holder reads the item itself from items, so binding only needs the position.
        holder.bindPosition(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_playlist_media, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Removing and then inserting shifts the rows in between: moving 0 to 2 in [A, B, C]
        // removes A to give [B, C], then inserts it to give [B, C, A].
        final MediaItem item = items.remove(fromPosition);
        items.add(toPosition, item);
        // This runs once for each step of a drag, so a long drag notifies the listener several
        // times.
        notifyItemMoved(fromPosition, toPosition);
        if (listener != null) {
            listener.refreshMenu();
        }
    }

    @Override
    public void onItemSwiped(int position) {

    }

    public class ViewHolder extends BaseViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvArtist;
        ImageView ivMore;
        ImageView ivDrag;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvArtist = itemView.findViewById(R.id.tv_artist);
            ivMore = itemView.findViewById(R.id.iv_more);
            ivDrag = itemView.findViewById(R.id.btn_drag);
        }

        @Override
        protected void onBindItem() {
            tvName.setText("");
            tvArtist.setText("");
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            // The handlers below keep this item, and a rebind after a move replaces them with
            // handlers for the new item.
            final MediaItem item = items.get(position);
            tvName.setText(item.getTitle());
            // Songs show their artist, videos their duration.
            if (item.getMediaType() == 1) {
                tvArtist.setText(item.getArtistName());
            } else {
                tvArtist.setText(MediaUtils.formatDuration(item.getDuration()));
            }
            MediaUtils.loadMediaArtDefault(context, item, ivAvatar);

            // The position is read at tap time, so rows moved by a drag report where they are now.
            ivMore.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemMenuClicked(v, item, getAdapterPosition());
                }
            });
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemActionSelected(item, getAdapterPosition());
                }
            });
            // The drag starts on the first touch-down, without waiting for a long press. Returning
            // false leaves the event to the row's other handlers.
            ivDrag.setOnTouchListener((v, event) -> {
                // If no helper was set, touching the handle does nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN && touchHelper != null) {
                    touchHelper.startDrag(ViewHolder.this);
                }
                return false;
            });
        }
    }
}
