/*
 * Binds the letter index view into the browse base activity's alphabetik field, on top of the list
 * and search views that the parent binding handles. unbind clears it before the parent does, and
 * throws if called twice.
 */
package com.elteren.player.playlist.add.addsong;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.ui.base.ListSearchActivity_ViewBinding;
import com.elteren.player.music.ui.custom.Alphabetik;

public class BrowseAlbumArtistActivity_ViewBinding extends ListSearchActivity_ViewBinding {
  private BrowseAlbumArtistActivity target;

  @UiThread
  public BrowseAlbumArtistActivity_ViewBinding(BrowseAlbumArtistActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails at bind time if the layout has no alphSectionIndex view.
    target.alphabetik = Utils.findRequiredViewAsType(source, R.id.alphSectionIndex, "field 'alphabetik'", Alphabetik.class);
  }

  @Override
  public void unbind() {
    BrowseAlbumArtistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alphabetik = null;

    super.unbind();
  }
}
