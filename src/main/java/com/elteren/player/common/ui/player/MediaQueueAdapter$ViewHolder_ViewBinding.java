/*
 * Binds MediaQueueAdapter.ViewHolder's six view fields to views found by id under a row's root
 * view, and nulls them again in unbind. The constructor fills the fields once, and unbind may run
 * only once per binding.
 */
package com.elteren.player.common.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class MediaQueueAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null, which marks the binding as cleared.
   */
  private MediaQueueAdapter.ViewHolder target;

  @UiThread
  public MediaQueueAdapter$ViewHolder_ViewBinding(MediaQueueAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another class, so the row layout must contain all six ids.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tvArtist'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.ivAni = Utils.findRequiredViewAsType(source, R.id.iv_ani, "field 'ivAni'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivDrag = Utils.findRequiredViewAsType(source, R.id.btn_drag, "field 'ivDrag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaQueueAdapter.ViewHolder target = this.target;
    // A second unbind call throws here rather than clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvArtist = null;
    target.btnDelete = null;
    target.ivAni = null;
    target.ivAvatar = null;
    target.ivDrag = null;
  }
}
