package app.util;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

/**
 * Holds a list of loaded native ads for caching purpose
 */
public class NativeAdCache {
    public static ArrayList<NativeAd> nativeAds;
    public static AdView bannerAdView;
    public static MaxAdView maxAdView;

    /**
     * Destroys each ad and continues past failures, then empties the list. The list object itself
     * is kept.
     */
    public static void destroyAds(ArrayList<NativeAd> nativeAds) {
        if (nativeAds != null) {
            for (NativeAd ad : nativeAds) {
                try {
                    ad.destroy();
                } catch (Exception e) {
                }
            }
            nativeAds.clear();
        }
    }

    private static int nativeAdIndex = 0;

    /**
     * Rotates through the cache, advancing before reading. With 3 ads, calls return indexes 1, 2,
     * 0, 1. Returns null when the cache is empty.
     */
    public static NativeAd nextNativeAd() {
        if (nativeAds != null && nativeAds.size() > 0) {
            nativeAdIndex++;
            // After int overflow the counter turns negative, so it restarts at 0 to keep the index
            // non-negative.
            if (nativeAdIndex < 0) nativeAdIndex = 0;
            int index = nativeAdIndex % nativeAds.size();
            return nativeAds.get(index);
        }
        return null;
    }

    public static void destroyCachedAds() {
        destroyAds(nativeAds);
    }
}
