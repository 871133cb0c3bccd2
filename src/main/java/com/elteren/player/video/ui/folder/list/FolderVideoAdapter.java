/*
 * Shows Folder rows in a RecyclerView, each with name, path and a video count read from the
 * GreenDAO helper. The adapter keeps the list it is given, so the owning fragment updates rows by
 * changing that list and calling notifyDataSetChanged. Taps go to the FolderListener: a tap on the
 * row calls onFolderChecked with false, and a tap on the more icon calls onFolderClick with that
 * icon as anchor.
 */
package com.elteren.player.video.ui.folder.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Folder;

import app.database.DatabaseManager;
import app.folder3.FolderListener;
import app.util.DebouncedClickListener;
import ui.fragments.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FolderVideoAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  private String tag = "FOLDER_VIDEO";
  private Context context;
  private List<Folder> folders;
  private List<Folder> selectedFolders;
  private FolderListener listener;

  public FolderVideoAdapter(Context context, List<Folder> folders, FolderListener listener) {
    this.context = context;
    // Kept by reference, not copied, so getItemCount always reflects the caller's current list.
    this.folders = folders;
    selectedFolders = new ArrayList<>();
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return folders.size();
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    // All row filling happens in the holder's bindPosition.
    holder.bindPosition(position);
  }

  @NonNull @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_folder_video, parent, false);
    return new ViewHolder(view);
  }

  public class ViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_item_folder_title) TextView tvItemFolderTitle;
    @BindView(R.id.tv_item_folder_path) TextView tvItemFolderPath;
    @BindView(R.id.tv_item_folder_size) TextView tvItemFolderSize;
    @BindView(R.id.iv_more) ImageView ivMore;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    @Override
    protected void onBindItem() {
      tvItemFolderTitle.setText("");
      tvItemFolderPath.setText("");
      tvItemFolderSize.setText("");
    }

    @Override
    public void bindPosition(int position) {
      super.bindPosition(position);
      Folder folder = folders.get(position);
      tvItemFolderTitle.setText(folder.getName());
      tvItemFolderPath.setText(folder.getPath());

      // The count is queried on each bind, so scrolling reruns the query for every row that comes
      // into view.
      long videos = DatabaseManager.getInstance().getGreenDAOHelper().getNumVideoInFolder(folder.getId());

      // A count of 5 gives "5", a space, then the v_video string in lower case.
      String size = videos + " " + context.getResources()
          .getString(R.string.v_video)
          .toLowerCase();
      tvItemFolderSize.setText(size);
      // Listeners are replaced on every bind so a recycled row always reports the folder it now
      // shows.
      itemView.setOnClickListener(new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
          if (listener != null) {
            listener.onFolderChecked(folder, false);
          }
        }
      });
      // ivMore is passed as the anchor view for the popup menu.
      ivMore.setOnClickListener(v -> onMoreClicked(folder, v));
    }

    private void onMoreClicked(Folder folder, View v) {
      listener.onFolderClick(ivMore, folder);
    }
  }
}
