// Stand-in for the Audience Network SDK for this SDK's build and tests; it sends nothing over the network.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

public final class RewardedVideoAd implements Ad {
    private final String mPlacementId;
    private RewardedVideoAdListener mListener;
    private boolean mLoaded, mDestroyed;

    public RewardedVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean isAdInvalidated() {
        return mDestroyed;
    }

    public void show() {
        if (!mLoaded || mDestroyed) return;
        mLoaded = false;
        AudienceNetworkAds.post(() -> {
            if (mDestroyed) return;
            mListener.onLoggingImpression(this);
            mListener.onRewardedVideoCompleted();
            mListener.onRewardedVideoClosed();
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
