// Stand-in for the Audience Network SDK for this SDK's build and tests; it sends nothing over the network.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * Ignores the AdSize and logs the impression right after onAdLoaded, where the real SDK waits
 * until the ad is seen.
 */
public final class AdView extends FrameLayout implements Ad {
    private final String mPlacementId;
    private AdListener mListener;
    private boolean mDestroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final boolean filled = !TextUtils.isEmpty(mPlacementId);
        AudienceNetworkAds.post(() -> {
            if (mDestroyed || mListener == null) return;
            if (filled) {
                mListener.onAdLoaded(this);
                mListener.onLoggingImpression(this);
            } else {
                mListener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
