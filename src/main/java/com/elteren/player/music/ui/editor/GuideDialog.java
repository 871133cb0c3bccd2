/*
 * A guide dialog with no title, holding a checkbox that toggles a stored "guide hidden" flag in
 * GuideSettings. The constructor can hide the checkbox; otherwise the checkbox shows the stored
 * flag. Each click flips the stored value and then sets the checkbox from storage again, so the
 * box reflects what was saved. The context is kept because applyBackground and the click handler
 * read it after construction.
 */
package com.elteren.player.music.ui.editor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;

import config.GuideSettings;
import app.theme.ThemeColors;
import app.theme.ThemeManager;
import app.util.MediaUtils;

public class GuideDialog extends Dialog {

	private Context context;
	@BindView(R.id.check_show)
	CheckBox mCheckButton;

	public GuideDialog(Context context, boolean hideCheckButton) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_guide_editor);

		ButterKnife.bind(this);

		// Must be set before applyBackground, which reads this field to build the gradient.
		this.context = context;
		applyBackground(findViewById(com.utility.R.id.container));

		if(hideCheckButton){
			mCheckButton.setVisibility(View.GONE);
		}

		mCheckButton.setChecked(GuideSettings.isGuideHidden(this.context));
	}

	protected void applyBackground(View container) {
		if (container != null) {
			ThemeColors theme = ThemeManager.getInstance().getSelectedTheme();
			container.setBackground(MediaUtils.createGradientDrawable(
					context, theme.startColor, theme.endColor));
		}
	}

	@OnClick(R.id.check_show)
	public void onCheck(View view) {
		if (GuideSettings.isGuideHidden(context)) {
			GuideSettings.setGuideHidden(context, false);
		} else {
			GuideSettings.setGuideHidden(context, true);
		}

		// Reading the stored flag again keeps the checkbox in step with storage rather than with
		// its own toggled state.
		mCheckButton.setChecked(GuideSettings.isGuideHidden(this.context));
	}

	/**
	 * A click on either of these two ids dismisses the dialog without changing the stored flag.
	 */
	@OnClick({2131362009, 2131362014})
	public void onCancel(View view) {
		dismiss();
	}


	@OnClick(R.id.fake_view)
	public void onFakeView(View view) {

	}

}
