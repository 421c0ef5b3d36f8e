// Stand-in for the AdMob SDK (Google Mobile Ads) for this SDK's build and tests; it sends nothing over the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * Ignores setAdSize; an empty ad unit fails through onAdFailedToLoad, where the real AdView throws
 * IllegalStateException from loadAd.
 */
public final class AdView extends FrameLayout {
    private AdListener mListener;
    private String mAdUnitId;
    private boolean mDestroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public AdListener getAdListener() {
        return mListener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = !TextUtils.isEmpty(mAdUnitId);
        MobileAds.post(() -> {
            if (mDestroyed || mListener == null) return;
            if (filled) {
                mListener.onAdLoaded();
                mListener.onAdImpression();
            } else {
                mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
