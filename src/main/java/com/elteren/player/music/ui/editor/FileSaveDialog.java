/*
 * A dialog with no title that asks for a file name and for a type chosen from a four-entry
 * spinner, and returns both through a Message supplied by the caller. The name field starts as the
 * base name followed by the first type's label. Changing the type rewrites the field only while it
 * still holds the suggestion for the previous type, so a name the user typed is kept.
 * lastSelectedPosition is the state that lets updateFilename recognize its own suggestion. Saving
 * trims the text, rejects an empty name with a toast, and sends the name in obj and the spinner
 * position in arg1.
 */
package com.elteren.player.music.ui.editor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.elteren.music.video.player.R;

import app.theme.ThemeColors;
import app.theme.ThemeManager;
import app.util.MediaUtils;

import java.util.ArrayList;

public class FileSaveDialog extends Dialog {

	private ArrayList<String> typeNames;
	private Message resultMessage;
	/**
	 * Index of the type whose suggested name was last written into the filename field;
	 * updateFilename compares against it to detect edits by the user.
	 */
	private int lastSelectedPosition;

	private String baseName;
	@BindView(R.id.btnClear)
	ImageButton btnClear;
	@BindView(R.id.filename)
	EditText mFilename;
	@BindView(R.id.ringtone_type)
	Spinner mTypeSpinner;

	public FileSaveDialog(Context context, String name, Message msg) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.file_save);

		ButterKnife.bind(this);

		applyBackground(context, findViewById(com.utility.R.id.container));

		// Tints the spinner's background drawable white with SRC_ATOP, which keeps the drawable's
		// shape and replaces its colour.
		mTypeSpinner
			.getBackground()
			.setColorFilter(
				ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);
		setTitle(context.getString(R.string.file_save_title));

		// The order of these labels fixes the position reported in arg1: 0 music, 1 alarm, 2
		// notification, 3 ringtone.
		typeNames = new ArrayList<String>(){{
			add(context.getString(R.string.type_music));
			add(context.getString(R.string.type_alarm));
			add(context.getString(R.string.type_notification));
			add(context.getString(R.string.type_ringtone));
		}};
		baseName = name;

		ArrayAdapter adapter = new ArrayAdapter<String>(context,
				R.layout.simple_spinner_item, typeNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mTypeSpinner.setAdapter(adapter);
		mTypeSpinner.setSelection(0);
		lastSelectedPosition = 0;
		// Passing false skips the edit check, because the field holds no suggestion yet to compare
		// against.
		updateFilename(false);
		resultMessage = msg;
	}

	private void updateFilename(boolean overwriteCheck) {
		if (overwriteCheck) {
			Editable currentFileName = mFilename.getText();
			// With base name Song and previous type Alarm, the field must read exactly "Song
			// Alarm" to be replaced, so "Song Alarm 2" is left as typed.
			if (!(baseName + " " + typeNames.get(lastSelectedPosition))
					.contentEquals(currentFileName)) {
				// User entered custom filename.
				return;
			}
		}

		// write suggested ringtone filename
		int position = mTypeSpinner.getSelectedItemPosition();
		String newSuggestedName = typeNames.get(position);
		mFilename.setText(baseName + " " + newSuggestedName);
		// Moves the cursor to the end of the new suggestion.
		mFilename.setSelection(mFilename.getText().toString().length());
		// Records which type this suggestion belongs to, so the next type change can recognize it.
		lastSelectedPosition = mTypeSpinner.getSelectedItemPosition();
	}

	protected void applyBackground(Context context, View container) {
		if (container != null) {
			ThemeColors theme = ThemeManager.getInstance().getSelectedTheme();
			container.setBackground(MediaUtils.createGradientDrawable(
					context, theme.startColor, theme.endColor));
		}

	}

	@OnClick({R.id.save, R.id.btnClear})
	public void onSave(View view) {
		// Both the save button and the clear button call this handler; only the save id saves, and
		// any other id clears the field.
		if(view.getId()== R.id.save) {
			String filename = mFilename.getText().toString().trim();

			// Reject an empty filename.
			if (TextUtils.isEmpty(filename)) {
				MediaUtils.showToastResource(getContext(),
						R.string.msg_file_name_empty);
			} else {
				resultMessage.obj = filename;
				// arg1 carries the spinner position, which is an index into typeNames.
				resultMessage.arg1 = mTypeSpinner.getSelectedItemPosition();
				resultMessage.sendToTarget();
				dismiss();
			}
		}
		else{
			mFilename.setText("");
		}
	}

	@OnTextChanged(R.id.filename)
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear button is shown only while the field has text, and is hidden again once it is
		// emptied, including by the clear action itself.
		if (s.length() > 0) {
			btnClear.setVisibility(View.VISIBLE);
		} else {
			btnClear.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.cancel)
	public void onCancel(View view) {
		dismiss();
	}

	@OnItemSelected(R.id.ringtone_type)
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes true so that a name the user typed survives a change of type.
		updateFilename(true);
	}

}
