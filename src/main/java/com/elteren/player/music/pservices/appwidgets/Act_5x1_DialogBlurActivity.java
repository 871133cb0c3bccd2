/*
 * Sets up the blur dialog for the 5x1 classic widget by giving DialogBlurActivity its layout and
 * three blur default values. Once the base class calls onServiceReady, a refresh runs 50 ms later.
 * It first broadcasts an in-app update named "app_widget_5x1_classic" for the single inherited
 * appWidgetId. It then sends a standard APPWIDGET_UPDATE to all placed AppWidget_5x1 instances.
 */
package com.elteren.player.music.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.elteren.music.video.player.R;
import com.utility.DebugLog;

public class Act_5x1_DialogBlurActivity extends DialogBlurActivity {

    @Override
    protected int[] getBlurDefaults() {
        return new int[]{350, 80, 4};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_classic_5x1;
    }

    @Override
    protected void onServiceReady() {
        // The broadcasts are posted to run 50 ms later on this thread's looper, not sent inside
        // the callback.
        new Handler().postDelayed(this::sendWidgetUpdateBroadcast, 50);
    }

    private void sendWidgetUpdateBroadcast() {
        try {
            Intent intent = new Intent(
                    "com.elteren.music.video.player.appwidgetupdate");

            intent.putExtra(
                    "com.elteren.music.video.playerapp_widget_name", "app_widget_5x1_classic");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
            // The flag excludes manifest receivers, and setPackage limits the broadcast to this
            // app.
            intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            intent.setPackage("com.elteren.music.video.player");
            context.sendBroadcast(intent);

            Intent update = new Intent(context, AppWidget_5x1.class);
            update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, AppWidget_5x1.class));

            // When no AppWidget_5x1 is placed, no ids are found and the standard update is
            // skipped.
            if (ids != null && ids.length > 0) {
                update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(update);
            }
        } catch (Exception e) {
            // A failure is logged and otherwise ignored, with no retry.
            DebugLog.loge(e);
        }
    }
}
