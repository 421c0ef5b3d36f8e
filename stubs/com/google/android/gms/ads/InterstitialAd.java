// Stand-in for the AdMob SDK (Google Mobile Ads) for this SDK's build and tests; it sends nothing over the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

/**
 * An empty ad unit fails through onAdFailedToLoad here, while the real InterstitialAd throws
 * IllegalStateException from loadAd.
 */
public final class InterstitialAd {
    private AdListener mListener;
    private String mAdUnitId;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public AdListener getAdListener() {
        return mListener;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = !TextUtils.isEmpty(mAdUnitId);
        MobileAds.post(() -> {
            mLoaded = filled;
            if (filled) mListener.onAdLoaded();
            else mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        });
    }

    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        MobileAds.post(() -> {
            mListener.onAdOpened();
            mListener.onAdImpression();
            mListener.onAdClosed();
        });
    }
}
