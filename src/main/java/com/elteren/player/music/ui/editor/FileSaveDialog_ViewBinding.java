/*
 * Connects FileSaveDialog's views to its fields and handlers, and removes that wiring on unbind.
 * For each of five ids it finds the view in the source, and for the spinner, the filename field
 * and the clear button it also casts the view into the dialog's field of the expected type. A
 * spinner selection goes to onItemSelected and text changes in the filename go to onTextChanged.
 * Clicks on both the clear and save buttons go to onSave, and clicks on cancel go to onCancel.
 * Each view and the text watcher are kept so that unbind can detach exactly what was attached.
 */
package com.elteren.player.music.ui.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class FileSaveDialog_ViewBinding implements Unbinder {
  private FileSaveDialog target;

  private View viewRingtoneType;

  /**
   * Kept because a TextWatcher can only be removed by passing the same instance back.
   */
  private TextWatcher filenameTextWatcher;

  private View viewFilename;

  private View viewBtnClear;

  private View viewSave;

  private View viewCancel;

  @UiThread
  public FileSaveDialog_ViewBinding(final FileSaveDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ringtone_type, "field 'mTypeSpinner' and method 'onItemSelected'");
    // castView throws if the view is not a Spinner, and names the field in its message.
    target.mTypeSpinner = Utils.castView(view, R.id.ringtone_type, "field 'mTypeSpinner'", Spinner.class);
    viewRingtoneType = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.filename, "field 'mFilename' and method 'onTextChanged'");
    target.mFilename = Utils.castView(view, R.id.filename, "field 'mFilename'", EditText.class);
    viewFilename = view;
    filenameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(filenameTextWatcher);
    // The clear button is bound both as a field, used to show or hide it, and as a click source
    // for onSave, which tells it apart from the save button by id.
    view = Utils.findRequiredView(source, R.id.btnClear, "field 'btnClear' and method 'onSave'");
    target.btnClear = Utils.castView(view, R.id.btnClear, "field 'btnClear'", ImageButton.class);
    viewBtnClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the dialog's fields be nulled after this.target is cleared; a
    // second call throws because target is already null.
    FileSaveDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeSpinner = null;
    target.mFilename = null;
    target.btnClear = null;

    ((AdapterView<?>) viewRingtoneType).setOnItemSelectedListener(null);
    viewRingtoneType = null;
    ((TextView) viewFilename).removeTextChangedListener(filenameTextWatcher);
    filenameTextWatcher = null;
    viewFilename = null;
    viewBtnClear.setOnClickListener(null);
    viewBtnClear = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
