/*
 * Feeds a RecyclerView of albums and reports a tapped album to an AlbumActionListener. The adapter
 * keeps the list it was given rather than a copy, so the owner can change that list and call
 * notifyDataSetChanged to refresh it. onCreateViewHolder picks a grid or list row layout from
 * gridMode. onBindViewHolder hands the position to the ViewHolder, which fills in the art, name,
 * track-count text and click handler from albums. Views that exist in only some layouts are
 * null-checked before use.
 */
package com.elteren.player.playlist.add.addsong.addfromalbum.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Album;
import com.elteren.player.music.ui.custom.CircleImageView;

import ui.fragments.BaseViewHolder;

import app.util.DebouncedClickListener;
import app.util.MediaUtils;

import app.album2.AlbumActionListener;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    
    private Context context;
    private List<Album> albums;
    private AlbumActionListener listener;
    /**
     * Read only in onCreateViewHolder, so changing it affects only holders inflated after the
     * change, not rows already on screen.
     */
    private boolean gridMode = false;

    public AlbumAdapter(Context context, List<Album> albumList, AlbumActionListener listener) {
        this.context = context;
        this.albums = albumList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All filling is done by the holder, which reads the album from the outer albums list by
        // position.
        holder.bindPosition(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(gridMode ? R.layout.item_album_grid : R.layout.item_album_artist_list, parent, false);
        return new ViewHolder(view);
    }

    public void setGridMode(boolean enabled) {
        gridMode = enabled;
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_item_album_art)
        CircleImageView ivItemAlbumArt;

        @Nullable
        @BindView(R.id.tv_song_count)
        TextView tvSongCount;

        @BindView(R.id.tv_item_name)
        TextView tvItemAlbumName;

        @BindView(R.id.tv_item_info)
        TextView tvItemAlbumInfo;

        @Nullable
        @BindView(R.id.ib_item_more_list)
        ImageView ibItemAlbumMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onBindItem() {
            // Resets the texts to blanks and a zero count; the song count is skipped when the
            // layout has no such view.
            tvItemAlbumName.setText("");
            tvItemAlbumInfo.setText("");
            if (tvSongCount != null) {
                tvSongCount.setText("0");
            }
        }

        @Override
        public void bindPosition(int pos) {
            // Kept final so the click listener below reports this row's album.
            final Album album = albums.get(pos);

            MediaUtils.loadModelImage(
                    AlbumAdapter.this.context,
                    album.getAlbumArtUri(),
                    R.drawable.ic_img_album_default, ivItemAlbumArt
            );

            tvItemAlbumName.setText(String.valueOf(album.getAlbumName()));

            int noOfTracks = album.getNoOfTracks();
            String info = noOfTracks + " ";
            // Zero and one both use the singular string: 1 track gives "1 " plus info_song_one, 0
            // gives "0 " plus info_song_one, and 5 gives "5 " plus info_song_multi.
            if (noOfTracks <= 1) {
                info = info + context.getString(R.string.info_song_one);
            } else {
                info = info + context.getString(R.string.info_song_multi);
            }
            String infoBuilder = album.getAlbumInfo() + ", " + info;
            tvItemAlbumInfo.setText(infoBuilder);
            
            if (tvSongCount != null) {
                tvSongCount.setText(String.valueOf(album.getNoOfTracks()));
            }

            if (ibItemAlbumMore != null) {
                // The more button is hidden for every row, so a row offers only its whole-item
                // click.
                ibItemAlbumMore.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, replacing the old one, so a recycled row
            // reports its current album; with a null listener, taps do nothing.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onAlbumAction(album);
                    }
                }
            });
        }
    }
}
