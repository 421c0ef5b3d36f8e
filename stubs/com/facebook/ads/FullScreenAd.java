// Stand-in for the Audience Network SDK for this SDK's build and tests; it sends nothing over the network.
package com.facebook.ads;

import android.text.TextUtils;

/**
 * What the stand-in's interstitial and rewarded video share: a load answers loaded for a
 * non-empty placement and AdError.NO_FILL for an empty one; a shown ad is no longer loaded.
 */
abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final String mPlacementId;
    L mListener;
    boolean mLoaded, mDestroyed;

    FullScreenAd(String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(L listener) {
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

    /**
     * Sends the events of a show of the loaded ad, later.
     */
    void play(final Runnable events) {
        if (!mLoaded || mDestroyed) return;
        mLoaded = false;
        AudienceNetworkAds.post(() -> {
            if (!mDestroyed) events.run();
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
