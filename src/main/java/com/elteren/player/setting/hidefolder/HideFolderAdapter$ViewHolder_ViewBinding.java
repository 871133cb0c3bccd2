/*
 * Assigns the three row views of HideFolderAdapter.ViewHolder by id from its item view and sets
 * them to null again on unbind. Each lookup throws if the id is absent or the view has another
 * type. A second unbind throws because the holder reference is cleared on the first.
 */
package com.elteren.player.setting.hidefolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class HideFolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HideFolderAdapter.ViewHolder holder;

  @UiThread
  public HideFolderAdapter$ViewHolder_ViewBinding(HideFolderAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvItemFolderTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_title, "field 'tvItemFolderTitle'", TextView.class);
    holder.tvItemFolderPath = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_path, "field 'tvItemFolderPath'", TextView.class);
    holder.btnDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'btnDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HideFolderAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvItemFolderTitle = null;
    holder.tvItemFolderPath = null;
    holder.btnDelete = null;
  }
}
