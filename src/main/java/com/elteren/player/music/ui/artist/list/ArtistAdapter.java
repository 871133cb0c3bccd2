/*
 * Adapts a list of artists to RecyclerView rows, each showing the artist image, the name and an
 * album and song count. onCreateViewHolder inflates a row and onBindViewHolder hands the position
 * to the holder, which reads the artist from the shared list and fills the row. Clicks go to the
 * ArtistItemListener: the more button opens the item menu and the whole row shows the artist
 * details, each only when a listener was given.
 */
package com.elteren.player.music.ui.artist.list;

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

import ui.fragments.BaseViewHolder;

import java.util.List;

import artist.ArtistItemListener;

import app.util.DebouncedClickListener;
import app.util.MediaUtils;

public class ArtistAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    /**
     * Read by position on every bind, so changes to this list must be followed by a notify call on
     * the adapter.
     */
    private List<Artist> artists;
    private ArtistItemListener listener;

    public ArtistAdapter(Context context, List<Artist> artists, ArtistItemListener listener) {
        this.context = context;
        this.artists = artists;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All filling of the row happens in the holder's bindPosition.
        holder.bindPosition(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout parameters but not attached, since
        // RecyclerView attaches it itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album_artist_list, parent, false));
    }


    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_album_art)
        CircleImageView ivItemArtistArt;
        @BindView(R.id.tv_item_name)
        TextView tvItemArtistName;
        @BindView(R.id.tv_item_info)
        TextView tvItemArtistInfo;
        @BindView(R.id.ib_item_more_list)
        ImageView ibItemArtistMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onBindItem() {
            // Blanks both texts; bindPosition sets them again for the current artist.
            tvItemArtistName.setText("");
            tvItemArtistInfo.setText("");
        }

        private void onMoreClick(Artist artist, int position, View ibMore) {
            if (listener != null) {
                listener.onItemClick(ibMore, artist, position);
            }
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            Artist artist = artists.get(position);

            String noOfAlbum = "" + artist.getNoOfAlbums() + " ";
            // Counts of 0 and 1 both take the singular string. For 3 albums and 1 track the info
            // becomes "3 " plus the plural album string, then ", 1 " plus the singular song
            // string.
            if (artist.getNoOfAlbums() <= 1) {
                noOfAlbum = noOfAlbum + context.getString(R.string.info_album_one);
            } else {
                noOfAlbum = noOfAlbum + context.getString(R.string.info_album_multi);
            }

            noOfAlbum += ", ";
            String noOfSong = "" + artist.getNoOfTracks() + " ";
            if (artist.getNoOfTracks() <= 1) {
                noOfSong = noOfSong + context.getString(R.string.info_song_one);
            } else {
                noOfSong = noOfSong + context.getString(R.string.info_song_multi);
            }

            String info = noOfAlbum + noOfSong;
            // Falls back to the default artist drawable when the artist has no usable art.
            MediaUtils.loadModelImage(context,
                    artist.getAlbumArtUri(),
                    R.drawable.ic_img_artist_default,
                    ivItemArtistArt);
            tvItemArtistName.setText(artist.getArtistName());
            tvItemArtistInfo.setText(info);

            // The lambda keeps the position from this bind, so a row that moves without being
            // rebound reports its old position.
            ibItemArtistMore.setOnClickListener(v -> onMoreClick(artist, position, v));
            // The row click is debounced, unlike the more button, so a quick double tap opens the
            // details only once.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.showDetails(artist);
                    }
                }
            });
        }
    }
}
