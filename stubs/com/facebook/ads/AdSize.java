// Stand-in for the Audience Network SDK for this SDK's build and tests; it sends nothing over the network.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
