/*
 * Shows recent folders as tiles with a name and an icon that marks folders on the exclude list.
 * Like the main folder adapter, it reads straight from the list it receives, which its owner
 * refills and announces. Each bind sets the title, picks the icon through a database lookup by
 * folder id, and attaches a debounced tap that reports onFolderMenuClick to the listener.
 */
package com.elteren.player.music.ui.folder.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ui.fragments.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Folder;

import app.database.DatabaseManager;

import app.folder.FolderItemListener;

import java.util.List;

import app.util.DebouncedClickListener;
import app.util.MediaUtils;

public class RecentFolderAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<Folder> folders;
    private FolderItemListener listener;

    public RecentFolderAdapter(Context context, List<Folder> songs, FolderItemListener listener) {
        this.context = context;
        this.folders = songs;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The recent-folder item layout is inflated here, and the fragment arranges these rows
        // horizontally.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recent_folder, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_item_folder_avatar)
        ImageView ivItemFolderAvatar;
        @BindView(R.id.tv_item_folder_title)
        TextView tvItemFolderTitle;
        @BindView(R.id.rl_recent_folder)
        LinearLayout rlRecentFolder;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Clears only the title; bindPosition replaces the icon and the click listener.
         */
        @Override
        protected void onBindItem() {
            tvItemFolderTitle.setText("");

        }

        @Override
        public void bindPosition(final int position) {
            super.bindPosition(position);

            final Folder folder = folders.get(position);
            // The exclude check runs on every bind, on the thread doing the binding, so each tile
            // that scrolls into view repeats the lookup.
            tvItemFolderTitle.setText(folder.getName());

            /*excluded folders get the blacklist icon*/
            if (DatabaseManager.getInstance().getGreenDAOHelper().isExcludeFolder(folder.getId())) {
                MediaUtils.loadModelImage(context, R.drawable.folder_blacklist_yel, R.drawable.folder_blacklist_yel, ivItemFolderAvatar);
            } else {
                MediaUtils.loadModelImage(context, R.drawable.ic_folder_yel, R.drawable.ic_folder_yel, ivItemFolderAvatar);
            }

            // Tiles have no more button, so a tap is their only action. The listener is replaced
            // on each bind because holders are recycled.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onFolderMenuClick(folder);
                    }
                }
            });
        }
    }
}
