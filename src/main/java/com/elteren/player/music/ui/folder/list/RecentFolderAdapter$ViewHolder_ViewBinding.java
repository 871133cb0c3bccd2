/*
 * Fills the title, icon and row-container fields of a recent-folder holder from its inflated view,
 * and clears them on unbind. A missing or wrongly typed view makes the constructor throw. A second
 * unbind also throws, because the holder reference is cleared first.
 */
package com.elteren.player.music.ui.folder.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class RecentFolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecentFolderAdapter.ViewHolder viewHolder;

  @UiThread
  public RecentFolderAdapter$ViewHolder_ViewBinding(RecentFolderAdapter.ViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;
    viewHolder.ivItemFolderAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_folder_avatar, "field 'ivItemFolderAvatar'", ImageView.class);
    viewHolder.tvItemFolderTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_title, "field 'tvItemFolderTitle'", TextView.class);
    // The row container has to be a LinearLayout in the item layout, or the cast fails.
    viewHolder.rlRecentFolder = Utils.findRequiredViewAsType(source, R.id.rl_recent_folder, "field 'rlRecentFolder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentFolderAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;

    viewHolder.ivItemFolderAvatar = null;
    viewHolder.tvItemFolderTitle = null;
    viewHolder.rlRecentFolder = null;
  }
}
