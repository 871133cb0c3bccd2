package app.util;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.utility.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigHelper {

    /**
     * Any failure reading the flag counts as enabled. Before defaults are set or a fetch
     * activates, the read returns false, as Remote Config does for an unknown boolean key.
     */
    public static boolean isShowAdsEnabled(Context context) {
        try {
            FirebaseApp.initializeApp(context);
            return FirebaseRemoteConfig.getInstance().getBoolean("show_ads");
        } catch (Exception e) {
            DebugLog.loge(e);
        }

        return true;
    }

    /**
     * The fetch outcome is only logged; fetchAndActivate itself activates the values.
     */
    private static void onFetchComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            DebugLog.loge("Fetch Succeeded");
        } else {
            DebugLog.loge("Fetch Failed");
        }
    }

    public static void initRemoteConfig(Context context) {
        final FirebaseRemoteConfig instance;
        try {
            FirebaseApp.initializeApp(context);
            instance = FirebaseRemoteConfig.getInstance();
        } catch (IllegalStateException ex) {
            // Only IllegalStateException is caught. Without an instance, nothing is configured or
            // fetched.
            FirebaseCrashlytics.getInstance().recordException(new Exception("FirebaseApp initializeApp return null"));
            return;
        }

        // 60 * 60 * 12 = 43200 s, so the network is hit at most every twelve hours.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60 * 60 * 12)
                .build();
        instance.setConfigSettingsAsync(configSettings);

        Map<String, Object> map = new HashMap<>();
        // This default keeps ads on until a fetched value says otherwise.
        map.put("show_ads", true);
        instance.setDefaultsAsync(map);

        instance.fetchAndActivate()
                .addOnCompleteListener(RemoteConfigHelper::onFetchComplete);
    }
}
