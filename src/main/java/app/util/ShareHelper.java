package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.elteren.music.video.player.R;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    public static String storeUrl = "https://play.google.com/store/apps/details?id=com.elteren.music.video.player";
    public static String feedbackEmail = "feedback@mail.example";

    /**
     * Returns a send intent pinned to the first resolved activity whose package or class name
     * contains appName, or null when none does. Matching is a lowercase substring test.
     */
    private static Intent buildShareIntent(Context context, String appName, List<ResolveInfo> resInfo) 
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The gmail entry uses a wildcard type; the others share plain text.
        if (appName.equals("gmail")) {
            intent.setType("*/*");
        } else {
            intent.setType("text/plain");
        }

        boolean enabled = false;
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.toLowerCase().contains(appName)
                || info.activityInfo.name.toLowerCase().contains(appName)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name_new));
                intent.putExtra(Intent.EXTRA_TEXT, storeUrl);
                intent.setPackage(info.activityInfo.packageName);
                enabled = true;
                break;
            }
        }

        if (!enabled) {
            return null;
        }

        return intent;
    }
    
    public static void sendFeedback(Context context)
    {
        // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps. The subject carries
        // the app name plus a fixed version tag.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackEmail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name_new) + " 2.5 (vpl-16)");

        try {
            // When nothing can handle the chooser, a toast is shown instead.
            startActivity(context, Intent.createChooser(emailIntent, context.getString(R.string.lbl_send_feedback)));
        } catch (ActivityNotFoundException ex) {
            MediaUtils.showToastResource(context, R.string.msg_no_email_app);
        }
    }

    public static void shareApp(Context context) 
    {
        if (context == null) {
            return;
        }
        
        List<Intent> targetedShareIntents = new ArrayList<>();
        List<ResolveInfo> resInfo;
        // Order matters: the first app found becomes the chooser's main intent, and the rest are
        // offered as extra initial targets.
        String[] appIds = {"facebook", "twitter", "plus", "line", "zalo", "gmail"};
        Intent tmpIntent = new Intent(Intent.ACTION_SEND);
        tmpIntent.setType("*/*");
        // One wildcard send query collects every share target, and each app id is then matched
        // against this list.
        resInfo = context.getPackageManager().queryIntentActivities(tmpIntent, 0);

        if (resInfo != null && resInfo.size() > 0) {
            for (int i = 0; i < appIds.length; i++) {
                Intent intent = buildShareIntent(context, appIds[i], resInfo);
                if (intent != null) {
                    targetedShareIntents.add(intent);
                }
            }
        }

        // If none of the listed apps is installed, nothing is shown. Any failure launching the
        // chooser is swallowed.
        if (!targetedShareIntents.isEmpty()) {
            try {
                // remove(0) takes the main intent out so it is not listed twice.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), context.getString(R.string.lbl_share_app));
                // NEW_TASK allows starting from a non-activity context.
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(
                        new Parcelable[targetedShareIntents.size()]));
                startActivity(context, chooserIntent);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * A null intent is ignored, but the log line is still written.
     */
    public static void startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
