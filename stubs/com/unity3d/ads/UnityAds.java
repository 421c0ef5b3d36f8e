// Stand-in for the Unity Ads SDK for this SDK's build and tests; it sends nothing over the network.
// After initialize, a non-empty placement starts loading the first time isReady asks for it, and
// again after it was shown; onUnityAdsReady is posted to the main Looper when it is ready. show
// plays the given placement if it is ready.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;

public final class UnityAds {
    private static IUnityAdsListener sListener;
    private static final HashSet<String> sLoading = new HashSet<>();
    private static final HashSet<String> sReady = new HashSet<>();

    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {NOT_INITIALIZED, SHOW_ERROR}

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        sListener = listener;
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    public static boolean isReady(final String placementId) {
        if (sListener == null || TextUtils.isEmpty(placementId)) return false;
        if (sReady.contains(placementId)) return true;
        if (sLoading.add(placementId)) {
            post(() -> {
                sLoading.remove(placementId);
                sReady.add(placementId);
                sListener.onUnityAdsReady(placementId);
            });
        }
        return false;
    }

    public static void show(Activity activity, final String placementId) {
        final boolean ready = sReady.remove(placementId);
        post(() -> {
            if (!ready) {
                sListener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "no placement is ready");
                return;
            }
            sListener.onUnityAdsStart(placementId);
            sListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
