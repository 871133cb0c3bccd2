/*
 * Binds a folder or plain-file row into a FileMemoryAdapter.ViewHolder, where the name label is
 * required and the creation-time label is optional. unbind clears both fields and may be called
 * only once.
 */
package com.elteren.player.video.ui.folder.tree;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class FileMemoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileMemoryAdapter.ViewHolder target;

  @UiThread
  public FileMemoryAdapter$ViewHolder_ViewBinding(FileMemoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_name_folder, "field 'title'", TextView.class);
    // The optional lookup leaves timeCreate null when the layout has no such view, which is why
    // the adapter null-checks it before each use.
    target.timeCreate = Utils.findOptionalViewAsType(source, R.id.item_create_time, "field 'timeCreate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileMemoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.timeCreate = null;
  }
}
