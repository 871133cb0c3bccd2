/*
 * Fills the five view fields of a FolderAdapter row holder from the inflated row view, and clears
 * them again on unbind. The constructor looks up each view by id and casts it to the field's type.
 * unbind drops the holder reference first and then nulls the fields, so each instance can be
 * unbound once.
 */
package com.elteren.player.music.ui.folder.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class FolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FolderAdapter.ViewHolder viewHolder;

  @UiThread
  public FolderAdapter$ViewHolder_ViewBinding(FolderAdapter.ViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    viewHolder.ivItemFolderAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_folder_avatar, "field 'ivItemFolderAvatar'", ImageView.class);
    viewHolder.tvItemFolderTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_title, "field 'tvItemFolderTitle'", TextView.class);
    viewHolder.tvItemFolderPath = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_path, "field 'tvItemFolderPath'", TextView.class);
    viewHolder.tvItemFolderCreated = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_created, "field 'tvItemFolderCreated'", TextView.class);
    viewHolder.ibItemFolderMore = Utils.findRequiredViewAsType(source, R.id.ib_item_folder_more, "field 'ibItemFolderMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderAdapter.ViewHolder viewHolder = this.viewHolder;
    // A second unbind call ends here, because the first call already cleared the reference.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;

    viewHolder.ivItemFolderAvatar = null;
    viewHolder.tvItemFolderTitle = null;
    viewHolder.tvItemFolderPath = null;
    viewHolder.tvItemFolderCreated = null;
    viewHolder.ibItemFolderMore = null;
  }
}
