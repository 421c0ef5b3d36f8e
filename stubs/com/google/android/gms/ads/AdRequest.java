// Stand-in for the AdMob SDK (Google Mobile Ads) for this SDK's build and tests; it sends nothing over the network.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
