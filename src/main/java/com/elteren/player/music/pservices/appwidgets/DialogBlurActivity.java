/*
 * Runs a dialog-style screen where the user sets a home-screen widget's background opacity and
 * corner rounding against a live preview, then stores the choice and returns the widget id to the
 * widget host. onCreate reads the widget id from the launching intent, inflates the subclass's
 * preview layout into a container and builds one theme-colored gradient drawable. The seek bar and
 * the round checkbox each change the shared opacity or cornerRoundEnabled field, reapply the
 * values to that drawable and redraw it into the preview's background image. OK triggers
 * onServiceReady, then saves a WidgetBlur and finishes with RESULT_OK.
 */
package com.elteren.player.music.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.WidgetBlur;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.base.BaseActivity;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import app.theme.ThemeColors;
import app.theme.ThemeManager;
import app.util.MediaUtils;
import app.widget.WidgetBlurStore;

import app.graphics.BitmapUtils;

/**
 * Subclasses supply the preview layout through getLayoutId and may override getBlurDefaults and
 * onServiceReady.
 */
public abstract class DialogBlurActivity extends BaseActivity {

	@BindView(R.id.sb_overlay)
	SeekBar sbOverlay;
	@BindView(R.id.ckEnableRound)
	CheckBox ckEnableRound;
	@BindView(R.id.fl_prev_container)
	FrameLayout flPrevContainer;

	protected Context context;
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID; it is
	 * saved and returned unchanged.
	 */
	protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private ImageView backgroundView;
	private GradientDrawable backgroundDrawable;


	/**
	 * Fraction from 0 to 1, set from seek progress divided by 100; times 255, rounded, it becomes
	 * the drawable alpha.
	 */
	private float opacity = 1f;

	private boolean cornerRoundEnabled = false;

	/**
	 * Android's widget host keeps a configured widget only when its configuration activity returns
	 * RESULT_OK with EXTRA_APPWIDGET_ID, which is why the id goes into the result intent.
	 */
	public void saveAndFinish() {
		WidgetBlurStore.getInstance().saveWidget(this,
				new WidgetBlur(appWidgetId, opacity, cornerRoundEnabled));

		DebugLog.loge("mAppWidgetId: " + appWidgetId);
		DebugLog.loge("opacity: " + opacity);

		Intent result = new Intent();
		result.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, result);
		finish();
	}

	// [0] and [1] size the preview bitmap, [2] is the corner radius in dp
	protected int[] getBlurDefaults() {
		return new int[]{200, 50, 4};
	}

	/**
	 * Empty and without super, so the back key does not finish the activity.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Radius is getBlurDefaults()[2] converted to pixels when checked, or 0 when not; alpha is
	 * reapplied before the drawable is drawn into a fresh bitmap.
	 */
	@OnCheckedChanged(R.id.ckEnableRound)
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		cornerRoundEnabled = isChecked;
		if (cornerRoundEnabled) {
			backgroundDrawable.setCornerRadius(UtilsLib.convertDPtoPixel(context, getBlurDefaults()[2]));
		} else {
			backgroundDrawable.setCornerRadius(0);
		}
		backgroundDrawable.setAlpha(Math.round(opacity * 255f));
		backgroundView.setImageBitmap(BitmapUtils.drawableToBitmap(this, getBlurDefaults()[0],
				getBlurDefaults()[1], backgroundDrawable));
	}

	/**
	 * With no service yet, onServiceReady runs from the connection callback when it connects,
	 * otherwise at once; saveAndFinish is called straight after in both cases, without waiting for
	 * the connection.
	 */
	@OnClick(R.id.btn_ok)
	public void onClickOk() {
		if (MusicPlayer.service == null) {
			MusicPlayer.bindMusicService(this, new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					onServiceReady();
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			});
		} else
			onServiceReady();


		saveAndFinish();
	}

	protected void onServiceReady() {

	}

	@LayoutRes
	protected abstract int getLayoutId();


	@Override
	@RequiresApi
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ButterKnife.bind below looks up sb_overlay, ckEnableRound, fl_prev_container and btn_ok
		// as required views, so this layout must contain them.
		setContentView(R.layout.dialog_blur_widget);
		context = this;
		ButterKnife.bind(this);
		ckEnableRound.setChecked(cornerRoundEnabled);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		sbOverlay.setMax(100);
		sbOverlay.setProgress(50);
		// The seek listener is attached only further down, so setProgress(50) does not update
		// opacity; it is set by hand to match, and 0.5 gives alpha round(127.5) = 128.
		opacity = 0.5f;

		flPrevContainer.removeAllViews();

		// The container is passed only for layout params (attach false); the view is then added
		// filling the container both ways.
		View previewLayout = LayoutInflater.from(this).inflate(getLayoutId(),
				flPrevContainer, false);
		flPrevContainer.addView(previewLayout,
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
		// Added after the preview so it sits on top; FrameLayout's default params fill the
		// container, so it takes taps on the preview and passes them to an empty handler.
		View transparentLayout = new View(this);
		flPrevContainer.addView(transparentLayout);
		transparentLayout.setOnClickListener(DialogBlurActivity::onPreviewClicked);

		// The preview layout must provide these three ids, otherwise findViewById returns null and
		// the calls below throw NullPointerException.
		View no_song_selection = previewLayout.findViewById(R.id.msg_no_selected_song);
		backgroundView = previewLayout.findViewById(R.id.iv_background);
		View controlMusic = previewLayout.findViewById(R.id.rl_control_music);
		no_song_selection.setVisibility(View.GONE);
		controlMusic.setVisibility(View.VISIBLE);

		ThemeColors colors = ThemeManager.getInstance().getSelectedTheme();
		// This single drawable instance is mutated by every later checkbox and seek change.
		backgroundDrawable =  MediaUtils.createGradientDrawable(context, colors.startColor, colors.endColor);
		if (cornerRoundEnabled) {
			backgroundDrawable.setCornerRadius(UtilsLib.convertDPtoPixel(context, getBlurDefaults()[2]));
		} else {
			backgroundDrawable.setCornerRadius(0);
		}
		backgroundDrawable.setAlpha(Math.round(opacity * 255f));
		backgroundView.setImageBitmap(BitmapUtils.drawableToBitmap(this, getBlurDefaults()[0],
				getBlurDefaults()[1], backgroundDrawable));

		sbOverlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 0 to 100 maps to opacity 0 to 1; for example 73 gives 0.73 and alpha
				// round(186.15) = 186.
				opacity = (float) progress / 100f;
				backgroundDrawable.setAlpha(Math.round(opacity * 255f));
				backgroundView.setImageBitmap(BitmapUtils.drawableToBitmap(DialogBlurActivity.this,
						getBlurDefaults()[0],
						getBlurDefaults()[1],
						backgroundDrawable));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	private static void onPreviewClicked(View v) {
	}
}
