/*
 * A dialog with no title and a transparent window background that shows the audiobook guide layout
 * and closes when the cancel text is tapped.
 */
package com.elteren.player.music.ui.audiobook;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;

public class AudioBookGuideDialog extends Dialog {

  @BindView(R.id.tv_cancel)
  TextView tvCancel;
  private Context context;

  public AudioBookGuideDialog(Context context) {
    super(context);
    // The no-title feature has to be requested before setContentView adds content, or the window
    // rejects the request.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow()
          .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setContentView(R.layout.dialog_guide_audiobook);
    ButterKnife.bind(this);

    this.context = context;
  }

  @OnClick(R.id.tv_cancel)
  public void onCancel(View view) {
    dismiss();
  }
}
