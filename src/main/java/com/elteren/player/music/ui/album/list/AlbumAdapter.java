/*
 * Shows albums in a RecyclerView either as a list or as a grid, binding each album's art, name,
 * track-count text and click actions. The gridMode flag picks the item layout when holders are
 * created. In bindPosition it also picks which image view gets the art and whether that image is
 * sized to half the screen. Taps on a row open the album and taps on the more button open its
 * menu, both through the optional AlbumItemListener. The albums list is held by reference and read
 * on every bind.
 */
package com.elteren.player.music.ui.album.list;

import app.album.AlbumItemListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.imageview.ShapeableImageView;
import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Album;
import com.elteren.player.music.ui.custom.CircleImageView;
import com.utility.UtilsLib;

import ui.fragments.BaseViewHolder;

import app.util.DebouncedClickListener;
import app.util.MediaUtils;
import app.util.SdkVersionHelper;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * Assigned as given, not copied; getItemCount and bindPosition read it directly.
     */
    private List<Album> albums;
    /**
     * May be null; every use checks it first.
     */
    private AlbumItemListener listener;

    private boolean gridMode = false;

    /**
     * An inner class, so the holder reads the adapter's context, albums, listener and gridMode
     * directly.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_album_art)
        CircleImageView ivItemAlbumArt;
        @BindView(R.id.tv_song_count)
        @Nullable
        TextView tvSongCount;

        @BindView(R.id.tv_item_name)
        TextView tvItemAlbumName;

        @BindView(R.id.tv_item_info)
        TextView tvItemAlbumInfo;

        @BindView(R.id.ib_item_more_list)
        @Nullable
        ImageView ibItemAlbumMore;

        @BindView(R.id.shape_image)
        @Nullable
        ShapeableImageView shapeImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void onMoreClicked(Album album, int position, View anchorView) {
            if (listener != null)
                listener.onAlbumMenuClick(anchorView, album, position);
        }

        @Override
        protected void onBindItem() {
            tvItemAlbumName.setText("");
            tvItemAlbumInfo.setText("");
            if (tvSongCount != null)
                tvSongCount.setText("0");
        }

        @Override
        public void bindPosition(int position) {
            final Album album = albums.get(position);
            if (gridMode) {
                // Grid items show the art in the shaped image, and list items show it in the
                // circular image.
                MediaUtils.loadModelImage(context, album.getAlbumArtUri(), R.drawable.ic_img_album_default, shapeImageView);
            } else {
                MediaUtils.loadModelImage(context, album.getAlbumArtUri(), R.drawable.ic_img_album_default, ivItemAlbumArt);
            }

            if (gridMode) {
                // The square side is half of the screen width left after 50 dp is taken off. For
                // example, a 1080 px screen with 50 dp as 150 px gives (1080 - 150) / 2 = 465 px,
                // and integer division drops any odd pixel.
                int width = (SdkVersionHelper.getScreenWidth(context) - UtilsLib.convertDPtoPixel(context, 50)) / 2;
                shapeImageView.getLayoutParams().width = width;
                shapeImageView.getLayoutParams().height = width;
            }

            // String.valueOf turns a null name into the text "null" instead of failing.
            tvItemAlbumName.setText(String.valueOf(album.getAlbumName()));
            String songNum = album.getNoOfTracks() + " ";
            // Zero and one both take the singular text: 0 gives "0 " plus info_song_one, while 5
            // gives "5 " plus info_song_multi.
            if (album.getNoOfTracks() <= 1) {
                songNum += context.getString(R.string.info_song_one);
            } else {
                songNum += context.getString(R.string.info_song_multi);
            }

            // The info line is the album info, then ", ", then the count text.
            String info = album.getAlbumInfo() + ", " + songNum;
            tvItemAlbumInfo.setText(info);

            if (tvSongCount != null) {
                tvSongCount.setText(String.valueOf(album.getNoOfTracks()));
            }

            // Each bind sets a new listener over the old one, so a recycled row opens the album it
            // now shows.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.showAlbumDetails(album);
                    }
                }
            });

            if (ibItemAlbumMore != null)
                ibItemAlbumMore.setOnClickListener(view -> onMoreClicked(album, position, view));
        }
    }

    public AlbumAdapter(Context context, List<Album> albums, AlbumItemListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen from gridMode at the moment the holder is created.
        View v = LayoutInflater.from(context).inflate(
                gridMode ? R.layout.item_album_grid : R.layout.item_album_artist_list,
                parent,
                false
        );
        return new ViewHolder(v);
    }

    /**
     * Holders created after this call use the new layout, while bindPosition reads the flag again
     * on every bind, so the mode should be set before holders are made.
     */
    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }
}
