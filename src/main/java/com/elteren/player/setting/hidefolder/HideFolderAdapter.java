/*
 * RecyclerView adapter for the hidden-folder list, one row per Folder. It reads a list it shares
 * with the activity rather than a copy, so the activity's in-place updates plus a notify call are
 * enough to refresh it. Each row shows a folder's name and path. Its delete icon passes the row
 * position and Folder to the FolderActionListener, which in the activity opens a removal
 * confirmation.
 */
package com.elteren.player.setting.hidefolder;

import android.annotation.SuppressLint;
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

import ui.fragments.BaseViewHolder;

import app.hiddenfolders.FolderActionListener;

import java.util.List;

public class HideFolderAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final List<Folder> folders;
    private final FolderActionListener listener;

    public HideFolderAdapter(Context context, List<Folder> folders, FolderActionListener listener) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hide_folder, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All row filling is delegated to the holder's bindPosition.
        holder.bindPosition(position);
    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseViewHolder
    {
        @BindView(R.id.tv_item_folder_title)
        TextView tvItemFolderTitle;

        @BindView(R.id.tv_item_folder_path)
        TextView tvItemFolderPath;

        @BindView(R.id.iv_delete)
        ImageView btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onBindItem() {
            tvItemFolderTitle.setText("");
            tvItemFolderPath.setText("");
        }

        @Override
        public void bindPosition(int position)
        {
            // The base call runs first, then the row is filled from the shared list at this
            // position.
            super.bindPosition(position);
            Folder folder = folders.get(position);
            tvItemFolderTitle.setText(folder.getName());
            tvItemFolderPath.setText(folder.getPath());
            // The listener captures this position and Folder; each rebind replaces it, so the icon
            // always reports the row's latest data.
            btnDelete.setOnClickListener(v -> onDeleteClick(position, folder, v));
        }

        private void onDeleteClick(int position, Folder folder, View v) {
            // With a null listener the delete icon does nothing.
            if (listener != null) {
                listener.onFolderAction(position, folder);
            }
        }
    }
}
