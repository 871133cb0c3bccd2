/*
 * Connects the lyrics screen's views to EditLyricsActivity. The constructor finds the clear,
 * search and paste hints and the lyrics editor by id, stores them in the activity's fields, and
 * routes save-button clicks to onSave. unbind reverses this by nulling the fields and the click
 * listener, and it may run only once.
 */
package com.elteren.player.music.ui.tageditor;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.base.BaseActivity_ViewBinding;

public class EditLyricsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditLyricsActivity target;

  private View saveView;

  @UiThread
  public EditLyricsActivity_ViewBinding(final EditLyricsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the view is missing from the layout or has a different type, and the
    // quoted field name appears in the message.
    target.tv_clear_hint = Utils.findRequiredViewAsType(source, R.id.tv_clear_hint, "field 'tv_clear_hint'", TextView.class);
    target.tv_search_hint = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'tv_search_hint'", TextView.class);
    target.tv_paste_hint = Utils.findRequiredViewAsType(source, R.id.tv_paste_hint, "field 'tv_paste_hint'", TextView.class);
    target.et_lyric = Utils.findRequiredViewAsType(source, R.id.et_lyric, "field 'et_lyric'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onSave'");
    saveView = view;
    // The debouncing listener drops repeated taps that arrive too close together, so one burst
    // runs onSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSave();
      }
    });
  }

  @Override
  public void unbind() {
    final EditLyricsActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_clear_hint = null;
    target.tv_search_hint = null;
    target.tv_paste_hint = null;
    target.et_lyric = null;

    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
  }
}
