/*
 * Binds the shuffle button of SongsFragment and routes its clicks to shuffAllSong, after the
 * parent binding has bound the views of the list and search screen.
 */
package com.elteren.player.music.ui.songs;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListSearchAlphabetFragment_ViewBinding;

public class SongsFragment_ViewBinding extends ListSearchAlphabetFragment_ViewBinding {
  private SongsFragment target;

  private View viewShuffleList;

  @UiThread
  public SongsFragment_ViewBinding(final SongsFragment target, View source) {
    // The parent binds the inherited views first.
    super(target, source);

    this.target = target;

    View view;
    // The button is required; if it is missing from the layout, the call throws and its message
    // names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_shuft_list, "field 'btnShuffleList' and method 'shuffAllSong'");
    target.btnShuffleList = view;
    // A separate reference is kept because unbind nulls target's field but still has to remove the
    // listener.
    viewShuffleList = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.shuffAllSong();
      }
    });
  }

  @Override
  public void unbind() {
    SongsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnShuffleList = null;

    viewShuffleList.setOnClickListener(null);
    viewShuffleList = null;

    // The parent is cleared last, after this class's own bindings.
    super.unbind();
  }
}
