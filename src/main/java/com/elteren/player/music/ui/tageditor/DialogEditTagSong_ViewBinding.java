/*
 * Butter Knife binding that attaches DialogEditTagSong's view fields and its OK and Cancel click
 * handlers to an inflated layout, then detaches them on unbind. The constructor resolves each id
 * with findRequiredViewAsType, which throws if a view is missing or has another type. It keeps the
 * two button views so unbind can remove their listeners. unbind works once: it nulls target, so a
 * second call throws IllegalStateException.
 */
package com.elteren.player.music.ui.tageditor;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class DialogEditTagSong_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private DialogEditTagSong target;

  private View cancelView;

  private View okView;

  @UiThread
  public DialogEditTagSong_ViewBinding(DialogEditTagSong target, View source) {
    this.target = target;

    View view;
    target.songTitle = Utils.findRequiredViewAsType(source, R.id.title1, "field 'songTitle'", EditText.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.title2, "field 'albumTitle'", EditText.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", EditText.class);
    target.genre = Utils.findRequiredViewAsType(source, R.id.genre, "field 'genre'", EditText.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", EditText.class);
    target.trackNumber = Utils.findRequiredViewAsType(source, R.id.image_text, "field 'trackNumber'", EditText.class);
    target.lyrics = Utils.findRequiredViewAsType(source, R.id.lyrics, "field 'lyrics'", EditText.class);
    target.tv_edit_lyric = Utils.findRequiredViewAsType(source, R.id.tv_edit_lyric, "field 'tv_edit_lyric'", TextView.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.llAdContainer, "field 'llBannerBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    cancelView = view;
    // The debouncing listener drops further clicks that arrive in quick succession, so one tap
    // runs a handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickOk'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogEditTagSong target = this.target;
    // Guards against a second unbind, which would otherwise act on already-nulled state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songTitle = null;
    target.albumTitle = null;
    target.artist = null;
    target.genre = null;
    target.year = null;
    target.trackNumber = null;
    target.lyrics = null;
    target.tv_edit_lyric = null;
    target.llBannerBottom = null;

    // Listeners are removed so the button views stop referring to the dialog after unbind.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
