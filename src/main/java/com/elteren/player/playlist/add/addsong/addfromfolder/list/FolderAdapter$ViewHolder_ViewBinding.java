/*
 * Binds the five views of a folder row into FolderAdapter.ViewHolder's fields and clears them
 * again on unbind. ButterKnife.bind finds this class by the holder's binary name with
 * "_ViewBinding" added, so the class name must follow the holder's.
 */
package com.elteren.player.playlist.add.addsong.addfromfolder.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class FolderAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FolderAdapter.ViewHolder holder;

    @UiThread
    public FolderAdapter$ViewHolder_ViewBinding(FolderAdapter.ViewHolder target, View source) {
        this.holder = target;

        // findRequiredViewAsType throws if an id is missing from the row layout or has a different
        // view type, so every one of these five ids is required.
        target.ivItemFolderAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_folder_avatar, "field 'ivItemFolderAvatar'", ImageView.class);
        target.tvItemFolderTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_title, "field 'tvItemFolderTitle'", TextView.class);
        target.tvItemFolderPath = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_path, "field 'tvItemFolderPath'", TextView.class);
        target.tvItemFolderCreated = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_created, "field 'tvItemFolderCreated'", TextView.class);
        target.ibItemFolderMore = Utils.findRequiredViewAsType(source, R.id.ib_item_folder_more, "field 'ibItemFolderMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FolderAdapter.ViewHolder target = this.holder;
        // A second unbind throws instead of failing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so a repeated call hits the
        // check above.
        this.holder = null;

        target.ivItemFolderAvatar = null;
        target.tvItemFolderTitle = null;
        target.tvItemFolderPath = null;
        target.tvItemFolderCreated = null;
        target.ibItemFolderMore = null;
    }
}
