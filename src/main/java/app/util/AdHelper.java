package app.util;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.elteren.music.video.player.R;

import app.config.FeatureFlags;
import device.DeviceEligibility;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Decides whether ads may be shown, and builds, binds and attaches ad views. All state is static,
 * so results are shared across the whole process.
 */
public class AdHelper
{
    private static boolean nativeAdReady = false;
    private static boolean adsAllowed;
    private static long lastCheckTime;

    /**
     * Moves an already loaded ad view into adContainer. It does nothing when either view is null
     * or ads are disabled, and any exception while re-parenting is swallowed.
     */
    public static void attachView(Context context,
                                  ViewGroup adContainer, View admobView)
    {
        if (adContainer == null ||
            admobView == null) {
            return;
        }

        if (!isAdsEnabled(context)) {
            return;
        }

        try {
            ViewGroup parent = (ViewGroup) admobView.getParent();
            // The view is already in this container, so the container is left as is rather than
            // cleared and re-added.
            if (parent == adContainer) {
                return;
            }

            // addView throws if the view still has a parent, so it is detached first. This clears
            // every child of the old parent, not just the ad.
            if (parent != null) {
                parent.removeAllViews();
            }

            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            adContainer.addView(admobView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Central check for whether ads may be shown. The device checks are
     * re-evaluated at most every five seconds.
     */
    public static boolean isAdsEnabled(Context context)
    {
        if (context == null) {
            return false;
        }

        // The flags and the remote switch are read on every call. Only the device checks below are
        // cached.
        if (!FeatureFlags.ENABLED) {
            return false;
        }

        if (!RemoteConfigHelper.isShowAdsEnabled(context)) {
            return false;
        }

        // With this flag set, the device checks are skipped and ads are allowed.
        if (FeatureFlags.DISABLED) {
            return true;
        }

        long now = System.currentTimeMillis();
        // lastCheckTime starts at 0, so the first call always evaluates. A check at t=10000 is
        // reused up to t=15000 and redone at t=15001.
        if (now - lastCheckTime > 5000) {
            adsAllowed = shouldShowAds(context);
            lastCheckTime = now;
        }
        return adsAllowed;
    }

    /**
     * A null locale never counts as restricted. Language and country are compared
     * case-insensitively.
     */
    private static boolean isRestrictedLocale(Locale locale)
    {
        return locale != null &&
               ("fa".equalsIgnoreCase(locale.getLanguage()) ||
                "IR".equalsIgnoreCase(locale.getCountry()) ||
                "SY".equalsIgnoreCase(locale.getCountry()));
    }

    /**
     * The layout root must be a NativeAdView holding the four ids below. Inflating with a null
     * parent means the root's own layout_ attributes are not applied.
     */
    public static NativeAdView inflateNativeAdView(Context context,
                                                   int layoutResId)
    {
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(layoutResId, null);
        adView.setHeadlineView(adView.findViewById(R.id.tv_ad_headline));
        adView.setBodyView(adView.findViewById(R.id.tv_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.tv_ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.iv_ad_icon));
        return adView;
    }

    /**
     * Any single positive check hides ads. Ads show only if every check passes.
     */
    private static boolean shouldShowAds(Context context)
    {
        if (!DeviceEligibility.isEligible(context)) {
            return false;
        }

        if (isRestrictedMcc(context)) {
            return false;
        }

        if (isEmulator(context)) {
            return false;
        }

        if (isRestrictedTimeZone(context)) {
            return false;
        }

        if (hasRestrictedLocale(context)) {
            return false;
        }

        if (isVpnActive(context)) {
            return false;
        }

        return true;
    }

    /**
     * The listener is set before loadAd so no load callback is missed. The view starts GONE and
     * nothing here makes it visible.
     */
    public static MaxAdView createMrecView(Context context, String adUnitId, MaxAdViewAdListener listener)
    {
        MaxAdView adView = new MaxAdView(adUnitId, MaxAdFormat.MREC, context);
        adView.setListener(listener);

        // The MREC size is fixed at 300x250 dp, converted to pixels for this display.
        int width = AppLovinSdkUtils.dpToPx(context, 300);
        int height = AppLovinSdkUtils.dpToPx(context, 250);

        adView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        adView.setBackgroundColor(Color.WHITE);
        adView.setVisibility(View.GONE);
        adView.loadAd();

        return adView;
    }

    private static boolean isEmulator(Context context)
    {
        // Build values do not change while the process runs, so the first result is kept for its
        // lifetime.
        if (cachedEmulator != null) return cachedEmulator;

        boolean result =
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
            Build.FINGERPRINT.startsWith("generic") ||
            Build.FINGERPRINT.startsWith("unknown") ||
            Build.HARDWARE.contains("goldfish") ||
            Build.HARDWARE.contains("ranchu") ||
            Build.HARDWARE.contains("vbox86") ||
            Build.MODEL.contains("google_sdk") ||
            Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for x86") ||
            Build.MODEL.toLowerCase().contains("droid4x") ||
            Build.MANUFACTURER.contains("Genymotion") ||
            Build.PRODUCT.contains("sdk_google") ||
            Build.PRODUCT.contains("google_sdk") ||
            Build.PRODUCT.equalsIgnoreCase("sdk") ||
            Build.PRODUCT.contains("sdk_x86") ||
            Build.PRODUCT.contains("sdk_gphone64_arm64") ||
            Build.PRODUCT.contains("vbox86p") ||
            Build.PRODUCT.contains("emulator") ||
            Build.PRODUCT.contains("simulator") ||
            Build.HOST.equalsIgnoreCase("Build2");

        cachedEmulator = result;
        return result;
    }

    /**
     * Checks the default locale, then every configured locale, so a restricted secondary language
     * also counts.
     */
    private static boolean hasRestrictedLocale(Context context)
    {
        if (isRestrictedLocale(Locale.getDefault())) {
            return true;
        }

        // A failure reading the further locales counts as not restricted.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList locales = null;
                try {
                    // System resources give the device-wide list. If that read fails, the app's
                    // own configuration is used instead.
                    locales = android.content.res.Resources.getSystem().getConfiguration().getLocales();
                } catch (Exception ignored) {
                    locales = context.getResources().getConfiguration().getLocales();
                }

                if (locales != null) {
                    for (int i = 0; i < locales.size(); i++) {
                        if (isRestrictedLocale(locales.get(i))) {
                            return true;
                        }
                    }
                }
            } else {
                if (isRestrictedLocale(context.getResources().getConfiguration().locale)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // ignore secondary locale reads
        }

        return false;
    }

    private static boolean isRestrictedTimeZone(Context context)
    {
        TimeZone tz = TimeZone.getDefault();
        if (tz == null) {
            return false;
        }

        // The raw offset excludes daylight saving. 12600000 ms is UTC+3:30.
        if (tz.getRawOffset() == 12600000) {
            return true;
        }

        String tzId = tz.getID();
        if (tzId != null) {
            String lower = tzId.toLowerCase();
            // "Europe/Tirane" lower-cases to a string containing "iran", so it is excluded
            // explicitly.
            if (lower.contains("tehran") ||
                lower.contains("damascus") ||
                (lower.contains("iran") && !lower.contains("tirane"))) {
                return true;
            }
        }

        return false;
    }

    private static boolean isVpnActive(Context context)
    {
        // The first result is kept for the rest of the process.
        if (cachedVpn != null) {
            return cachedVpn;
        }

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Returns true if any network carries VPN transport, not only the active one.
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                if (caps != null && caps.hasTransport(
                        NetworkCapabilities.TRANSPORT_VPN)) {
                    cachedVpn = true;
                    return true;
                }
            }
            cachedVpn = false;
        } else {
            try {
                // Before Lollipop, interface names are matched instead. Only interfaces that are
                // up count, and any error counts as no VPN.
                List<NetworkInterface> interfaces =
                        Collections.list(NetworkInterface.getNetworkInterfaces());

                for (NetworkInterface intf : interfaces) {
                    if (intf.isUp()) {
                        String name = intf.getName();
                        if (name.contains("tun") ||
                            name.contains("ppp") ||
                            name.contains("pptp")) {
                            cachedVpn = true;
                            return true;
                        }
                    }
                }
                cachedVpn = false;
            } catch (Exception ignored) {
                cachedVpn = false;
            }
        }

        return cachedVpn;
    }

    /**
     * The headline, body and call-to-action views must be TextViews and the icon must be an
     * ImageView, as set up by inflateNativeAdView.
     */
    public static void bindNativeAd(NativeAdView adView, NativeAd nativeAd)
    {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        List<NativeAd.Image> images = nativeAd.getImages();

        // Falls back to the first image when the ad has no icon. With neither, the icon view is
        // hidden.
        if (icon == null) {
            if (images != null && images.size() > 0) {
                NativeAd.Image image = images.get(0);
                ((ImageView) adView.getIconView()).setImageDrawable(image.getDrawable());
            } else {
                adView.getIconView().setVisibility(View.GONE);
            }
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
        }
        // Registered after all assets are bound, so the ad is tied to the filled-in view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Returns null and leaves the container untouched when ads are disabled or no ad is given.
     * Otherwise it replaces the container's contents, so container must be non-null.
     */
    public static NativeAdView showNativeAd(Context context, NativeAd nativeAd,
                                            int layoutId, ViewGroup container)
    {
        if (!isAdsEnabled(context)) {
            return null;
        }
        if (nativeAd == null) {
            return null;
        }
        NativeAdView nativeAdView = inflateNativeAdView(context, layoutId);
        container.removeAllViews();
        container.addView(nativeAdView);
        bindNativeAd(nativeAdView, nativeAd);
        return nativeAdView;
    }

    private static boolean isRestrictedMcc(Context context)
    {
        // The mobile country code from the configuration is 0 when undefined, which never matches.
        int mcc = context.getResources().getConfiguration().mcc;
        return mcc == 432 || mcc == 417;
    }

    private static Boolean cachedEmulator;
    private static Boolean cachedVpn;

    /**
     * A plain flag; this class only stores and returns it.
     */
    public static boolean getNativeAdReady()
    {
        return nativeAdReady;
    }

    public static void setNativeAdReady(boolean nativeAdReady)
    {
        AdHelper.nativeAdReady = nativeAdReady;
    }
}
