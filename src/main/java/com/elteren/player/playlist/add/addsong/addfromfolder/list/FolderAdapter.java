/*
 * Adapter that draws folder rows from a list owned by the caller. Each row shows the folder's
 * name, path and creation date, and its icon shows whether the database lists the folder as
 * excluded. The more button is hidden, and a tap on the whole row goes to the listener's
 * onFolderMenuClick with that row's folder.
 */
package com.elteren.player.playlist.add.addsong.addfromfolder.list;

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
import com.elteren.player.music.data.models.Folder;
import com.utility.UtilsLib;

import ui.fragments.BaseViewHolder;

import app.util.DebouncedClickListener;
import app.util.MediaUtils;

import app.database.DatabaseManager;

import java.util.List;

import app.folder.FolderItemListener;

public class FolderAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    /**
     * Held by reference: the caller changes this list and must call notifyDataSetChanged
     * afterwards.
     */
    private List<Folder> folders;
    private FolderItemListener listener;

    public FolderAdapter(Context context, List<Folder> folders, FolderItemListener listener) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All drawing is delegated to the holder's bindPosition override.
        holder.bindPosition(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_folder, viewGroup, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_folder_avatar)
        ImageView ivItemFolderAvatar;
        @BindView(R.id.tv_item_folder_title)
        TextView tvItemFolderTitle;
        @BindView(R.id.tv_item_folder_path)
        TextView tvItemFolderPath;
        @BindView(R.id.tv_item_folder_created)
        TextView tvItemFolderCreated;
        @BindView(R.id.ib_item_folder_more)
        ImageView ibItemFolderMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onBindItem() {
            // Blanks the three text fields; bindPosition below sets each of them for a bound row.
            tvItemFolderTitle.setText("");
            tvItemFolderPath.setText("");
            tvItemFolderCreated.setText("");
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);

            final Folder folder = folders.get(position);

            tvItemFolderTitle.setText(folder.getName());
            tvItemFolderPath.setText(folder.getPath());
            // The creation date is formatted as day/month/four-digit year.
            tvItemFolderCreated.setText(UtilsLib.getDateTime(folder.getCreated(), "dd/MM/yyyy"));

            // This database lookup runs each time a row is bound; an excluded folder gets the
            // blacklist icon, and any other folder gets the plain one.
            if (DatabaseManager.getInstance().getGreenDAOHelper().isExcludeFolder(folder.getId())) {
                MediaUtils.loadModelImage(context, R.drawable.folder_blacklist_yel, R.drawable.folder_blacklist_yel, ivItemFolderAvatar);
            } else {
                MediaUtils.loadModelImage(context, R.drawable.ic_folder_yel, R.drawable.ic_folder_yel, ivItemFolderAvatar);
            }

            if (ibItemFolderMore != null) {
                // The menu button is hidden on every row, so the row itself is the only tap
                // target.
                ibItemFolderMore.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, so a recycled row reports its current folder
            // rather than the one it showed before.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Without a listener, taps are ignored.
                    if (listener != null) {
                        listener.onFolderMenuClick(folder);
                    }
                }
            });
        }
    }
}
