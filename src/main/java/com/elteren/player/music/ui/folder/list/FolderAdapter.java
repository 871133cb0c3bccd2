/*
 * Shows the folder list as rows that hold a name, a path, a creation date and a folder icon. The
 * adapter reads rows straight from the list it is given. The fragment refills that list and
 * announces the change with notifyDataSetChanged, so it must stay the same instance. Each holder
 * binds its views once when created and sets text and click handlers on every bind. A row tap and
 * the more button both report back through the listener.
 */
package com.elteren.player.music.ui.folder.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ui.fragments.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Folder;
import com.utility.UtilsLib;

import app.folder.FolderItemListener;

import java.util.List;

import app.util.DebouncedClickListener;
import app.util.MediaUtils;

public class FolderAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * Shared with the caller, not copied; its size drives getItemCount, and bindPosition reads
     * from it by position.
     */
    private List<Folder> folders;
    private FolderItemListener listener;

    public FolderAdapter(Context context, List<Folder> songs, FolderItemListener listener) {
        this.context = context;
        this.folders = songs;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * The holder does all the binding work; the adapter only passes it the position.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached (false), because RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false);
        return new ViewHolder(view);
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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void onMoreClick(Folder folder, int position, View v) {
            if (listener != null) {
                listener.onFolderItemClick(v, folder, position);
            }
        }

        /**
         * Resets the title, path and date to empty; the image and the listeners are left as they
         * are.
         */
        @Override
        protected void onBindItem() {
            tvItemFolderTitle.setText("");
            tvItemFolderPath.setText("");
            tvItemFolderCreated.setText("");
        }

        @Override
        public void bindPosition(final int position) {
            super.bindPosition(position);
            final Folder folder = folders.get(position);
            tvItemFolderTitle.setText(folder.getName());
            tvItemFolderPath.setText(folder.getPath());
            // The creation value goes through Long.valueOf and is then formatted as
            // day/month/year.
            tvItemFolderCreated.setText(UtilsLib.getDateTime(Long.valueOf(folder.getCreated()), "dd/MM/yyyy"));

            // The same folder drawable is passed for both resource arguments, so every row shows
            // one fixed icon.
            MediaUtils.loadModelImage(context, R.drawable.ic_folder_yel, R.drawable.ic_folder_yel, ivItemFolderAvatar);

            // Both listeners are replaced on every bind because holders are recycled, and the
            // lambdas capture this bind's folder and position. The more button calls
            // onFolderItemClick and passes itself as the view. A debounced tap on the whole row
            // calls onFolderMenuClick.
            ibItemFolderMore.setOnClickListener(view -> onMoreClick(folder, position, view));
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
