// Stand-in for the AdMob SDK (Google Mobile Ads) for this SDK's build and tests; it sends nothing over the network.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
