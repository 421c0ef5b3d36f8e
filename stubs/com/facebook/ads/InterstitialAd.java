// Stand-in for the Audience Network SDK for this SDK's build and tests; it sends nothing over the network.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

public final class InterstitialAd implements Ad {
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded, mDestroyed;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final boolean filled = !TextUtils.isEmpty(mPlacementId);
        AudienceNetworkAds.post(() -> {
            if (mDestroyed) return;
            mLoaded = filled;
            if (filled) mListener.onAdLoaded(this);
            else mListener.onError(this, AdError.NO_FILL);
        });
    }

    public void show() {
        if (!mLoaded || mDestroyed) return;
        mLoaded = false;
        AudienceNetworkAds.post(() -> {
            if (mDestroyed) return;
            mListener.onInterstitialDisplayed(this);
            mListener.onLoggingImpression(this);
            mListener.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
