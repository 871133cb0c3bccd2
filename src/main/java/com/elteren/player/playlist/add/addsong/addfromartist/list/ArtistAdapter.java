/*
 * Feeds a RecyclerView with one row per artist, showing the artist's picture, their name and a
 * line of album and song counts. The list is held by reference, not copied, so the owning screen
 * changes it in place and then notifies the adapter. Each bind looks the artist up by position. It
 * also sets a click listener that passes that artist to the ArtistItemListener's showDetails.
 */
package com.elteren.player.playlist.add.addsong.addfromartist.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Artist;
import com.elteren.player.music.ui.custom.CircleImageView;

import app.util.DebouncedClickListener;
import app.util.MediaUtils;

import ui.fragments.BaseViewHolder;

import java.util.List;

import artist.ArtistItemListener;

public class ArtistAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Shared with the caller. Any clear or refill must be followed by a notify call, or
     * getItemCount and bindPosition see new contents against stale rows.
     */
    private List<Artist> artists;
    private Context context;
    private ArtistItemListener listener;

    public ArtistAdapter(Context context, List<Artist> artists, ArtistItemListener listener) {
        this.context = context;
        this.artists = artists;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.artists.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All row filling happens in the holder's bindPosition.
        holder.bindPosition(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_album_artist_list, parent, false));
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.ib_item_more_list)
        ImageView ibItemArtistMore;
        @BindView(R.id.iv_item_album_art)
        CircleImageView ivItemArtistArt;
        @BindView(R.id.tv_item_info)
        TextView tvItemArtistInfo;
        @BindView(R.id.tv_item_name)
        TextView tvItemArtistName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onBindItem() {
            // Resets both texts to empty. bindPosition sets them again for each real row.
            this.tvItemArtistName.setText("");
            this.tvItemArtistInfo.setText("");
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            final Artist artist = ArtistAdapter.this.artists.get(position);
            int noOfAlbums = artist.getNoOfAlbums();
            StringBuilder sb = new StringBuilder();
            sb.append(noOfAlbums);
            String str = " ";
            sb.append(str);
            String albumText = sb.toString();
            // Counts of 0 or 1 take the singular string and higher counts the plural. With 3
            // albums and 1 song, the info line reads "3 " plus the plural album text, then ", ",
            // then "1 " plus the singular song text.
            albumText = noOfAlbums <= 1 ? albumText + ArtistAdapter.this.context.getString(R.string.info_album_one) : albumText + ArtistAdapter.this.context.getString(R.string.info_album_multi);
            int noOfSongs = artist.getNoOfTracks();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(noOfSongs);
            sb2.append(str);
            String songText = sb2.toString();
            String itemInfo = albumText + ", " + (noOfSongs <= 1 ? songText + ArtistAdapter.this.context.getString(R.string.info_song_one) : songText + ArtistAdapter.this.context.getString(R.string.info_song_multi));
            MediaUtils.loadModelImage(ArtistAdapter.this.context, artist.getAlbumArtUri(), R.drawable.ic_img_artist_default, this.ivItemArtistArt);
            this.tvItemArtistName.setText(artist.getArtistName());
            this.tvItemArtistInfo.setText(itemInfo);
            // The overflow button is hidden on every bind, since these rows offer no menu.
            if (this.ibItemArtistMore != null) {
                this.ibItemArtistMore.setVisibility(View.GONE);
            }
            // A fresh listener is set on each bind, capturing the artist at this position, so a
            // recycled row never opens the artist it showed before. With no listener, the tap is
            // ignored.
            this.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (ArtistAdapter.this.listener != null) {
                        ArtistAdapter.this.listener.showDetails(artist);
                    }
                }
            });
        }
    }
}
