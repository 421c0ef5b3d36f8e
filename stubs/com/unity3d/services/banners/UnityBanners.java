// Stand-in for the Unity Ads SDK for this SDK's build and tests; it sends nothing over the network.
// Events are posted to the main Looper. A non-empty placement loads a banner view; once the
// listener has put that view on screen, the banner counts as shown.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.unity3d.services.banners.view.BannerPosition;

public final class UnityBanners {
    private static IUnityBannerListener sListener;
    private static String sPlacementId;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener listener) {
        sListener = listener;
    }

    public static void setBannerPosition(BannerPosition position) {
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                sListener.onUnityBannerError("no banner for an empty placement");
                return;
            }
            sPlacementId = placementId;
            View view = new View(activity);
            sListener.onUnityBannerLoaded(placementId, view);
            if (view.getParent() != null) sListener.onUnityBannerShow(placementId);
        });
    }

    public static void destroy() {
        final String placementId = sPlacementId;
        final IUnityBannerListener listener = sListener;
        sPlacementId = null;
        if (placementId != null) post(() -> listener.onUnityBannerUnloaded(placementId));
    }
}
