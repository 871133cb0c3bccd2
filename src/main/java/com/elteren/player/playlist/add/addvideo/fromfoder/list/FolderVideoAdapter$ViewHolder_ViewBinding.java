/*
 * Looks up the four views of a folder row by id and stores them in the holder's fields, and clears
 * them again on unbind. Each lookup fails at once if the id is missing from the row layout or the
 * view has a different type, and the string in each call names the field for that error message.
 */
package com.elteren.player.playlist.add.addvideo.fromfoder.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class FolderVideoAdapter$ViewHolder_ViewBinding
  implements Unbinder
{
  private FolderVideoAdapter.ViewHolder holder;
  
  @UiThread
  public FolderVideoAdapter$ViewHolder_ViewBinding(FolderVideoAdapter.ViewHolder paramViewHolder, View paramView)
  {
    holder = paramViewHolder;
    paramViewHolder.tvItemFolderTitle = ((TextView)Utils.findRequiredViewAsType(paramView, R.id.tv_item_folder_title, "field 'tvItemFolderTitle'", TextView.class));
    paramViewHolder.tvItemFolderPath = ((TextView)Utils.findRequiredViewAsType(paramView, R.id.tv_item_folder_path, "field 'tvItemFolderPath'", TextView.class));
    paramViewHolder.tvItemFolderSize = ((TextView)Utils.findRequiredViewAsType(paramView, R.id.tv_item_folder_size, "field 'tvItemFolderSize'", TextView.class));
    paramViewHolder.ivMore = ((ImageView)Utils.findRequiredViewAsType(paramView, R.id.iv_more, "field 'ivMore'", ImageView.class));
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    // Copying the field to a local lets the binding be marked cleared before the views are
    // released; a second call throws because holder is already null.
    FolderVideoAdapter.ViewHolder localViewHolder = holder;
    if (localViewHolder != null)
    {
      holder = null;
      localViewHolder.tvItemFolderTitle = null;
      localViewHolder.tvItemFolderPath = null;
      localViewHolder.tvItemFolderSize = null;
      localViewHolder.ivMore = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
