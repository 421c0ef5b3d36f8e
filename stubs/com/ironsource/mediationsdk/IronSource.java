// Stand-in for the IronSource mediation SDK for this SDK's build and tests; it sends nothing over the network.
// Results reach their listeners later, posted to the main Looper. With an empty app key every load
// fails; with any other key interstitials and banners load on request, and a rewarded video is
// available after init and again after each close. There is no advertising id service here.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Keeps one interstitial and one rewarded video as static flags that any non-empty app key fills;
 * init starts the rewarded load and each finished rewarded show reloads it.
 */
public final class IronSource {
    private static final IronSourceError NO_FILL = new IronSourceError(509, "No ads to show");
    private static String sAppKey;
    private static InterstitialListener sInterstitialListener;
    private static RewardedVideoListener sRewardedVideoListener;
    private static boolean sInterstitialReady, sRewardedVideoAvailable;

    private IronSource() {
    }

    /**
     * Always empty here; the real SDK returns the device's advertising id.
     */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    /**
     * Ignored here, so no offerwall events are ever sent.
     */
    public static void setOfferwallListener(OfferwallListener listener) {
    }

    /**
     * Ignored in this stub.
     */
    public static void setUserId(String userId) {
    }

    public static void init(Activity activity, String appKey) {
        sAppKey = appKey;
        loadRewardedVideo();
    }

    private static boolean canFill() {
        return !TextUtils.isEmpty(sAppKey);
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private static void loadRewardedVideo() {
        post(() -> {
            sRewardedVideoAvailable = canFill();
            sRewardedVideoListener.onRewardedVideoAvailabilityChanged(sRewardedVideoAvailable);
        });
    }

    public static void loadInterstitial() {
        post(() -> {
            sInterstitialReady = canFill();
            if (sInterstitialReady) sInterstitialListener.onInterstitialAdReady();
            else sInterstitialListener.onInterstitialAdLoadFailed(NO_FILL);
        });
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void showInterstitial() {
        final boolean ready = sInterstitialReady;
        sInterstitialReady = false;
        post(() -> {
            if (!ready) {
                sInterstitialListener.onInterstitialAdShowFailed(NO_FILL);
                return;
            }
            sInterstitialListener.onInterstitialAdOpened();
            sInterstitialListener.onInterstitialAdShowSucceeded();
            sInterstitialListener.onInterstitialAdClosed();
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        final boolean available = sRewardedVideoAvailable;
        sRewardedVideoAvailable = false;
        post(() -> {
            if (!available) {
                sRewardedVideoListener.onRewardedVideoAdShowFailed(NO_FILL);
                return;
            }
            sRewardedVideoListener.onRewardedVideoAdOpened();
            sRewardedVideoListener.onRewardedVideoAdStarted();
            sRewardedVideoListener.onRewardedVideoAdEnded();
            // The placement and reward are fixed here, where the real SDK reports the configured
            // placement.
            sRewardedVideoListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo", "reward", 1));
            sRewardedVideoListener.onRewardedVideoAdClosed();
            loadRewardedVideo();
        });
    }

    /**
     * The size is ignored in this stub.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        post(() -> {
            if (banner.mDestroyed) return;
            if (canFill()) banner.getBannerListener().onBannerAdLoaded();
            else banner.getBannerListener().onBannerAdLoadFailed(NO_FILL);
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.mDestroyed = true;
    }
}
