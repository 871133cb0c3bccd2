/*
 * Finds the four views of a folder row (title, path, video count, more icon) in the row layout and
 * stores them on FolderVideoAdapter.ViewHolder. Each lookup requires the id to exist and the view
 * to match the stated type, or binding fails at construction. unbind nulls the fields once; a
 * second call throws.
 */
package com.elteren.player.video.ui.folder.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class FolderVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FolderVideoAdapter.ViewHolder target;

  @UiThread public FolderVideoAdapter$ViewHolder_ViewBinding(FolderVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears in the exception message if the id is missing or the view has
    // another type.
    target.tvItemFolderTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_title, "field 'tvItemFolderTitle'", TextView.class);
    target.tvItemFolderPath = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_path, "field 'tvItemFolderPath'", TextView.class);
    target.tvItemFolderSize = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_size, "field 'tvItemFolderSize'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    FolderVideoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the null check above.
    this.target = null;

    target.tvItemFolderTitle = null;
    target.tvItemFolderPath = null;
    target.tvItemFolderSize = null;
    target.ivMore = null;
  }
}
