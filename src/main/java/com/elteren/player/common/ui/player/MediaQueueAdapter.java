/*
 * Shows the playback queue as a RecyclerView list, one row per MediaItem, and passes row taps,
 * delete taps and drag moves on. Rows are drawn by the inner ViewHolder, which reads the adapter's
 * list, context and listener directly; onBindViewHolder only hands it the position. The row for
 * the current media is highlighted, its delete button is disabled, and its animation icon is
 * chosen from MusicPlayer state. Drags start from a row's drag handle through the ItemTouchHelper
 * given to setItemTouchHelper, and each move is applied to MusicPlayer's queue before the list is
 * told of it.
 */
package com.elteren.player.common.ui.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;

import app.sort.MediaItem;

import app.util.MediaUtils;

import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.songs.SongItemTouchCallback;

import callbacks.MediaQueueListener;

import com.bumptech.glide.Glide;

import ui.fragments.BaseViewHolder;

import java.util.List;

/**
 * Adapter for displaying the playback queue.
 */
public class MediaQueueAdapter extends RecyclerView.Adapter<BaseViewHolder> implements SongItemTouchCallback.SongItemTouchListener {

    /**
     * Held by reference, not copied; getItemCount and bindPosition read it directly.
     */
    private List<MediaItem> items;
    private MediaQueueListener listener;
    private long lastClickTime = 0;
    private Context context;
    /**
     * Must be set before any drag handle is touched, because the handle's touch listener calls
     * startDrag on it without a null check.
     */
    private ItemTouchHelper itemTouchHelper;

    public MediaQueueAdapter(Context context, List<MediaItem> items, MediaQueueListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_queue, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        viewHolder.bindPosition(i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The queue in MusicPlayer is reordered first, then the view animates the row from
        // fromPosition to toPosition.
        MusicPlayer.moveQueueItem(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(int position) {

    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_artist)
        TextView tvArtist;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.iv_ani)
        ImageView ivAni;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.btn_drag)
        ImageView ivDrag;
        /**
         * Minimum gap in milliseconds between two accepted row taps. It is kept per holder, so
         * taps on different rows do not limit each other.
         */
        private final long clickInterval = 400;
        private long lastClickTime = 0;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int p) {
            super.bindPosition(p);
            // Item and position are captured at bind time, so the listeners below report this
            // position even if the row moves later without a rebind.
            final MediaItem item = items.get(p);
            final int position = p;
            tvName.setText(item.getTitle());

            // The artist line shows only for media type 1; other types hide it with GONE so the
            // title can use the space.
            if (item.getMediaType() == 1) {
                tvArtist.setVisibility(View.VISIBLE);
                tvArtist.setText(item.getArtistName());
            } else {
                tvArtist.setVisibility(View.GONE);
            }
            MediaUtils.loadMediaArt(context, item, R.drawable.ic_img_song_default, R.drawable.ic_video_loading, ivAvatar);

            // current media
            if (item.equals(MusicPlayer.getCurrentMedia())) {
                tvName.setTextColor(context.getResources().getColor(R.color.green_common));

                // While MusicPlayer.isPrepared() is true the animation icon is hidden. Otherwise
                // it is shown, loading the raw resource through Glide when a video is playing or a
                // static drawable when it is not.
                if (MusicPlayer.isPrepared()) {
                    ivAni.setVisibility(View.GONE);
                } else {
                    ivAni.setVisibility(View.VISIBLE);

                    if (MusicPlayer.isPlayingVideo()) {
                        Glide.with(context)
                                .load(R.raw.playing_icon)
                                .into(ivAni);
                    } else {
                        ivAni.setImageResource(R.drawable.music2);
                    }
                }

                // The current item cannot be removed from this list: its delete button is greyed
                // with a SRC_IN tint and disabled.
                btnDelete.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.gray), PorterDuff.Mode.SRC_IN));
                btnDelete.setEnabled(false);
            } else {
                // Each branch resets what the other one set, because recycled holders keep the
                // text color, tint and enabled state of the row they last showed.
                tvName.setTextColor(Color.parseColor("#FFFFFF"));
                ivAni.setVisibility(View.GONE);

                btnDelete.clearColorFilter();
                btnDelete.setEnabled(true);
            }

            btnDelete.setOnClickListener(view -> onDeleteClicked(item, position, view));

            // On ACTION_DOWN the drag starts at once; returning false leaves the event unconsumed.
            ivDrag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(ViewHolder.this);
                    }
                    return false;
                }
            });

            itemView.setOnClickListener(view -> onItemClicked(item, position, view));
        }

        @Override
        protected void onBindItem() {
            // Empties the title text; bindPosition writes it again from the item.
            tvName.setText("");
        }

        private void onDeleteClicked(MediaItem item, int position, View v) {
            if (listener != null) {
                v.setTag(MediaQueueAdapter.this.lastClickTime);

                if (listener != null) {
                    // The delete tap passes the tapped view, with its tag just set, along with the
                    // item and its bound position.
                    listener.onMediaItemRemoved(v, item, position);
                }
            }
        }

        private void onItemClicked(MediaItem item, int position, View view) {
            // don't allow too fast clicking
            long time = System.currentTimeMillis();

            // Example: taps at 1000 ms and 1300 ms are 300 ms apart, which is below 400, so the
            // second is dropped. A tap at 1450 ms is 450 ms after the last accepted one, so it is
            // accepted and becomes the new reference time.
            if ((time - lastClickTime) < clickInterval) {
                return;
            }

            lastClickTime = time;

            if (listener != null) {
                listener.onMediaItemSelected(item, position);
            }
        }
    }
}
