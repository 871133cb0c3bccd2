/*
 * Adds the save button's click on top of the bindings made by BrowseDetailActivity_ViewBinding,
 * sending debounced taps to the activity's onSaveClick; unbind removes that listener and then
 * clears the base bindings.
 */
package com.elteren.player.playlist.add.addsong.addfromalbum.details;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.playlist.add.BrowseDetailActivity_ViewBinding;

public class AlbumDetailsAct_ViewBinding extends BrowseDetailActivity_ViewBinding {
  private AlbumDetailsAct target;

  private View saveView;

  @UiThread
  public AlbumDetailsAct_ViewBinding(AlbumDetailsAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The layout must contain iv_save, or this lookup fails and the screen cannot bind.
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onSaveClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
  }
}
