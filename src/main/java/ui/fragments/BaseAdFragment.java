package ui.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.Unbinder;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.elteren.player.music.ui.base.BaseActivity;
import com.utility.DebugLog;

import app.config2.AppSettings;
import app.util.AdHelper;
import app.util.NativeAdCache;

/**
 * Base of the app's fragments that can show a native ad. It also routes the back press: the
 * activity asks hasVisibleAdFragment, which hands the press to each visible fragment's
 * isAdVisible, and a fragment that returns true has handled it.
 */
public abstract class BaseAdFragment extends Fragment {

    protected Context context;
    protected Unbinder unbinder;

    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;

    /**
     * True when a visible BaseAdFragment in the manager handled the back press.
     */
    public static boolean hasVisibleAdFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return false;
        }
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof BaseAdFragment && fragment.isVisible()
                    && fragment.getUserVisibleHint()
                    && ((BaseAdFragment) fragment).isAdVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles a back press: the visible child fragments get it first, then a child fragment on
     * this fragment's back stack is closed. Subclasses that show sub-levels close them here too.
     */
    public boolean isAdVisible() {
        if (!isAdded()) {
            return false;
        }
        FragmentManager childManager = getChildFragmentManager();
        if (hasVisibleAdFragment(childManager)) {
            return true;
        }
        if (childManager.getBackStackEntryCount() > 0) {
            childManager.popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isContextAvailable()) {
            onUserVisible();
        }
    }

    /**
     * Called when the fragment's page comes into view; loads its ad when ads may be shown.
     */
    public void onUserVisible() {
        loadAdIfNeeded();
    }

    protected void loadAdIfNeeded() {
        if (isContextAvailable() && AdHelper.isAdsEnabled(getContext())
                && AppSettings.isAdsCooldownOver(getContext())) {
            onAdReady();
        }
    }

    /**
     * Hook for the fragment to load its ad; nothing by default.
     */
    protected void onAdReady() {
    }

    /**
     * Loads a native ad of adUnitId into container. When none loads and useCachedAd is set, the
     * next cached native ad is shown in layoutId instead.
     */
    protected void loadNativeAd(int layoutId, String adUnitId, ViewGroup container, boolean useCachedAd) {
        if (!isContextAvailable() || container == null || !AdHelper.isAdsEnabled(getContext())) {
            return;
        }
        try {
            destroyNativeAdLoader();
            nativeAdLoader = new MaxNativeAdLoader(adUnitId, getActivity());
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                    destroyNativeAd();
                    nativeAd = ad;
                    if (!isContextAvailable() || nativeAdView == null) {
                        return;
                    }
                    container.removeAllViews();
                    container.addView(nativeAdView);
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    if (useCachedAd && isContextAvailable()) {
                        AdHelper.showNativeAd(getContext(), NativeAdCache.nextNativeAd(), layoutId, container);
                    }
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                    // A click hides the ad and starts the cooldown that loadAdIfNeeded checks.
                    container.setVisibility(View.GONE);
                    AppSettings.markAdsClicked(getContext());
                }
            });
            nativeAdLoader.loadAd();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    private void destroyNativeAd() {
        if (nativeAdLoader != null && nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        nativeAd = null;
    }

    private void destroyNativeAdLoader() {
        destroyNativeAd();
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
            nativeAdLoader = null;
        }
    }

    @Override
    public void onDestroy() {
        destroyNativeAdLoader();
        super.onDestroy();
    }

    public boolean isContextAvailable() {
        return isAdded() && getContext() != null;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showMessage(String message) {
        if (getBaseActivity() != null) {
            getBaseActivity().showMessage(message);
        }
    }

    /**
     * Closes the message dialog that showMessage opened on the activity.
     */
    public void hideActivityLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissMessageDialog();
        }
    }
}
