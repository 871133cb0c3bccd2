/*
 * Binds MusicHomeFragment's tab strip and pager by id and clears both fields on unbind.
 */
package com.elteren.player.music.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.custom.smarttablayout.SmartTabLayout;

public class MusicHomeFragment_ViewBinding implements Unbinder {
  private MusicHomeFragment target;

  @UiThread
  public MusicHomeFragment_ViewBinding(MusicHomeFragment target, View source) {
    this.target = target;

    // Both lookups are required, so the fragment_music_home layout must contain pager_tab and
    // pager_main with these view types.
    target.pagerTab = Utils.findRequiredViewAsType(source, R.id.pager_tab, "field 'pagerTab'", SmartTabLayout.class);
    target.pagerMain = Utils.findRequiredViewAsType(source, R.id.pager_main, "field 'pagerMain'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicHomeFragment target = this.target;
    // A second unbind throws, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerTab = null;
    target.pagerMain = null;
  }
}
