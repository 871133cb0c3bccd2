/*
 * A dialog with no title, shown after a successful save, that offers two buttons and reports which
 * one was pressed through a Message supplied by the caller. The constructor inflates the layout,
 * binds the click handler, paints the container with the selected theme's gradient and stores the
 * Message. closeAndSendResult then writes the clicked view's id into arg1, sends the Message to
 * its target handler and dismisses the dialog.
 */
package com.elteren.player.music.ui.editor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;

import app.theme.ThemeColors;
import app.theme.ThemeManager;
import app.util.MediaUtils;

public class AfterSaveActionDialog extends Dialog {

	private Message resultMessage;

	public AfterSaveActionDialog(Context context, Message msg) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background leaves the gradient drawn on the container as the only
		// visible backdrop.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.after_save_action);

		ButterKnife.bind(this);

		applyBackground(context, findViewById(com.utility.R.id.container));
		setTitle(R.string.alert_title_success);
		resultMessage = msg;
	}

	protected void applyBackground(Context context, View container) {
		if (container != null) {
			ThemeColors theme = ThemeManager.getInstance().getSelectedTheme();
			container.setBackground(MediaUtils.createGradientDrawable(
					context, theme.startColor, theme.endColor));
		}

	}

	@OnClick({R.id.button_do_nothing, R.id.button_make_default})
	public void closeAndSendResult(View view) {

		resultMessage.arg1 = view.getId();
		resultMessage.sendToTarget();
		dismiss();
	}

}
