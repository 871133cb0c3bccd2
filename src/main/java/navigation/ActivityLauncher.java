package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens an activity of the app by its class.
 */
public class ActivityLauncher {

    public static void startActivity(Context context, Class<? extends Activity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // Outside an activity a new task is needed to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
