// Stand-in for the Audience Network SDK for this SDK's build and tests; it sends nothing over the network.
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void show() {
        play(() -> {
            mListener.onInterstitialDisplayed(this);
            mListener.onLoggingImpression(this);
            mListener.onInterstitialDismissed(this);
        });
    }
}
