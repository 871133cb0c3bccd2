/*
 * Connects the subtitle settings activity's color swatch and two text fields to its fields, and
 * sends clicks on the swatch and the save button to onSelectColor and onSave. The base activity's
 * binding runs first in the constructor and is released last in unbind. unbind may be called only
 * once.
 */
package com.elteren.player.setting;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.base.BaseActivity_ViewBinding;

public class SettingSubtitleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingSubtitleActivity target;

  private View viewColor;

  private View viewSave;

  @UiThread
  public SettingSubtitleActivity_ViewBinding(final SettingSubtitleActivity target, View source) {
    // The base binding sets its own fields before this class binds the subtitle views.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.v_color, "field 'vColor' and method 'onSelectColor'");
    target.vColor = view;
    viewColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectColor();
      }
    });
    target.edDelay = Utils.findRequiredViewAsType(source, R.id.ed_delay, "field 'edDelay'", EditText.class);
    target.edFontSize = Utils.findRequiredViewAsType(source, R.id.ed_font_size, "field 'edFontSize'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  public void unbind() {
    SettingSubtitleActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vColor = null;
    target.edDelay = null;
    target.edFontSize = null;

    // Detaching the listeners drops their captured reference to the activity.
    viewColor.setOnClickListener(null);
    viewColor = null;
    viewSave.setOnClickListener(null);
    viewSave = null;

    // Called after this class's own cleanup, so the base fields are released last.
    super.unbind();
  }
}
