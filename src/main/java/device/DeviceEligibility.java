package device;

import android.content.Context;

/**
 * Whether this installation may show ads: only one installed from the Play Store does, so copies
 * loaded from elsewhere, and test hosts, show none.
 */
public class DeviceEligibility {

    private static final String PLAY_STORE = "com.android.vending";

    public static boolean isEligible(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return PLAY_STORE.equals(installer);
        } catch (Exception e) {
            return false;
        }
    }
}
