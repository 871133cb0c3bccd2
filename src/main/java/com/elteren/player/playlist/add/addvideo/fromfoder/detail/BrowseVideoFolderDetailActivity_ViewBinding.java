/*
 * Wires the save button of the folder detail screen to onSaveClick, on top of the views the parent
 * binding handles, and undoes this on unbind.
 */
package com.elteren.player.playlist.add.addvideo.fromfoder.detail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.playlist.add.BrowseDetailActivity_ViewBinding;

public class BrowseVideoFolderDetailActivity_ViewBinding
  extends BrowseDetailActivity_ViewBinding
{
  private BrowseVideoFolderDetailActivity target21;
  private View saveButton;
  
  @UiThread
  public BrowseVideoFolderDetailActivity_ViewBinding(BrowseVideoFolderDetailActivity paramBrowseVideoFolderDetailActivity, View paramView)
  {
    super(paramBrowseVideoFolderDetailActivity, paramView);
    target21 = paramBrowseVideoFolderDetailActivity;
    // findRequiredView fails at once if the layout has no iv_save view; the string names the bound
    // method for that error.
    paramView = Utils.findRequiredView(paramView, R.id.iv_save, "method 'onSaveClick'");
    saveButton = paramView;
    // The debouncing listener filters clicks that arrive too close together, so a quick double tap
    // triggers one save.
    paramView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramBrowseVideoFolderDetailActivity.onSaveClick();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    // A second unbind finds target21 already null and throws; the click listener is removed before
    // the parent releases its own views.
    if (target21 != null)
    {
      target21 = null;
      saveButton.setOnClickListener(null);
      saveButton = null;
      super.unbind();
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
