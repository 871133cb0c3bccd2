/*
 * Shows folders as rows with name, path and a count of videos, and reports a tapped row to the
 * listener. The list is the caller's own instance, so the caller changes its contents and then
 * calls notifyDataSetChanged. onBindViewHolder only hands the position to the holder, whose
 * bindPosition reads the folder at that position and queries the database for its video count.
 */
package com.elteren.player.playlist.add.addvideo.fromfoder.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseManager;
import app.util.DebouncedClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.folder3.FolderListener;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Folder;

import ui.fragments.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FolderVideoAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    private Context context;
    /**
     * Held by reference, not copied; getItemCount and bindPosition read the caller's list
     * directly, so its contents must not change without a notify call.
     */
    private List<Folder> folders;
    private List<Folder> cachedFolders;
    private FolderListener listener;

    public FolderVideoAdapter(Context context, List<Folder> folders, FolderListener listener){
        this.context = context;
        this.folders = folders;
        cachedFolders = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_folder_video,parent,false));
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_item_folder_title)
        TextView tvItemFolderTitle;
        @BindView(R.id.tv_item_folder_path)
        TextView tvItemFolderPath;
        @BindView(R.id.tv_item_folder_size)
        TextView tvItemFolderSize;
        @BindView(R.id.iv_more)
        ImageView ivMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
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
            // The count is queried from the database by folder id on every bind and joined with
            // the lower-cased label, e.g. 12 and a label of "Video" give "12 video".
            String mNumSong = DatabaseManager.getInstance().getGreenDAOHelper().getNumVideoInFolder(folder.getId())
                    + " " + context.getResources().getString(R.string.v_video).toLowerCase();

            tvItemFolderSize.setText(mNumSong);

            // A new listener is set on each bind so a recycled row always reports the folder for
            // its current position; false is always passed as the second argument.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if(listener != null){
                        listener.onFolderChecked(folder,false);
                    }
                }
            });
            // The more button is hidden on every row, since onFolderClick has nothing to show.
            ivMore.setVisibility(View.GONE);
        }
    }
}
