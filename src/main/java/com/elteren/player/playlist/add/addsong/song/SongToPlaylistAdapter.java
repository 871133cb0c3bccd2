/*
 * Shows the available playlists as rows with a checkbox and keeps the ids the user ticks. The list
 * is owned and refilled by the activity; the adapter reads it on every bind. A tap on a row or on
 * its checkbox toggles that playlist's id in selectedPlaylistIds, then rebinds all rows so the
 * checkboxes follow the list. The playlist matching currentPlaylistId can't be chosen: its
 * checkbox is disabled and a tap on its row only shows a toast.
 */
package com.elteren.player.playlist.add.addsong.song;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.playlist.data.Playlist;

import ui.fragments.BaseViewHolder;

import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class SongToPlaylistAdapter extends RecyclerView.Adapter<BaseViewHolder> {

  private List<Playlist> playlists;
  private Context context;
  /**
   * Ids are kept in tap order, and the toggle logic keeps each id at most once.
   */
  private List<Long> selectedPlaylistIds = new ArrayList<>();
  /**
   * -1 means no playlist is excluded; any other value is the one playlist that can't be selected.
   */
  private long currentPlaylistId;

  public SongToPlaylistAdapter(Context context, List<Playlist> playlists, long currentPlaylistId) {
    this.context = context;
    this.playlists = playlists;
    this.currentPlaylistId = currentPlaylistId;
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(context).inflate(R.layout.item_playlist_add_song, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return playlists.size();
  }

  public List<Long> getSelectedPlaylistIds() {
    // Returns the live list, not a copy, so later taps change what the caller holds.
    return selectedPlaylistIds;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    holder.bindPosition(position);
  }

  public class ViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_item_song_to_pl_avatar) ImageView ivItemSongToPlAvatar;
    @BindView(R.id.tv_item_song_to_pl_name) TextView tvItemSongToPlName;
    @BindView(R.id.cb_item_playlist_selected) CheckBox cbItemPlaylistSelected;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    private void onCheckboxClicked(Playlist playlist, View v) {
      // Blocks adding a playlist to itself. For example, with currentPlaylistId 7, tapping
      // playlist 7 shows a toast and leaves the selection unchanged.
      if (currentPlaylistId != -1L &&
          currentPlaylistId == playlist.getId()) {
        MediaUtils.showToastResource(context, R.string.msg_add_playlist_to_self);
        return;
      }

      // Toggles the id. Starting from [3], tapping 5 gives [3, 5], and tapping 3 after that gives
      // [5].
      if (selectedPlaylistIds.contains(playlist.getId())) {
        selectedPlaylistIds.remove(playlist.getId());
      } else {
        selectedPlaylistIds.add(playlist.getId());
      }
      // A CheckBox flips its own checked state when clicked, so rebinding resyncs every checkbox
      // with selectedPlaylistIds.
      notifyDataSetChanged();
    }

    /**
     * Applies the same guard and toggle as the checkbox handler to taps on the rest of the row.
     * This is the path that still fires for the current playlist, since only its checkbox is
     * disabled.
     */
    private void onItemClicked(Playlist playlist, View v) {
      if (currentPlaylistId != -1L &&
          currentPlaylistId == playlist.getId()) {
        MediaUtils.showToastResource(context, R.string.msg_add_playlist_to_self);
        return;
      }
      if (selectedPlaylistIds.contains(playlist.getId())) {
        selectedPlaylistIds.remove(playlist.getId());
      } else {
        selectedPlaylistIds.add(playlist.getId());
      }
      notifyDataSetChanged();
    }

    @Override
    public void bindPosition(int position) {
      super.bindPosition(position);
      Playlist playlist = playlists.get(position);
      ivItemSongToPlAvatar.setImageResource(R.drawable.ic_img_playlist_default);

      tvItemSongToPlName.setText(playlist.getShowedPlaylistName());

      // The checked state is set on every bind because holders are reused for other positions.
      if (selectedPlaylistIds.contains(playlist.getId())) {
        cbItemPlaylistSelected.setChecked(true);
      } else {
        cbItemPlaylistSelected.setChecked(false);
      }

      // Every other row is re-enabled explicitly, since a reused holder may have shown the current
      // playlist before.
      if (currentPlaylistId != -1L &&
          currentPlaylistId == playlist.getId()) {
        cbItemPlaylistSelected.setEnabled(false);
      } else {
        cbItemPlaylistSelected.setEnabled(true);
      }

      // Listeners are set again on each bind so they capture this position's playlist.
      cbItemPlaylistSelected.setOnClickListener(v -> {
        onCheckboxClicked(playlist, v);
      });

      itemView.setOnClickListener(v -> {
        onItemClicked(playlist, v);
      });

    }

    @Override protected void onBindItem() {
      tvItemSongToPlName.setText("");
    }
  }
}
