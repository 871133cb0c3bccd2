package widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteren.music.video.player.R;

/**
 * Covers the screen with a note that writing to the SD card needs access to it. Its button opens
 * the system folder picker with request 1006, whose result BaseActivity stores before it retries
 * the pending operation. A tap outside the note closes the overlay.
 */
public class PermissionOverlayView extends FrameLayout {

    private static final int REQUEST_TREE_ACCESS = 1006;

    public PermissionOverlayView(Context context) {
        super(context);
        setBackgroundColor(0xAA000000);
        setClickable(true);
        setOnClickListener(v -> dismiss());

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setClickable(true);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText(R.string.msg_need_sdcard_access_permission);
        box.addView(message);

        Button grant = new Button(context);
        grant.setText(R.string.lbl_grant);
        grant.setOnClickListener(v -> requestAccess());
        box.addView(grant);

        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void requestAccess() {
        dismiss();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(
                    new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_TREE_ACCESS);
        }
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
