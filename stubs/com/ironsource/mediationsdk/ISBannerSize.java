// Stand-in for the IronSource mediation SDK for this SDK's build and tests; it sends nothing over the network.
package com.ironsource.mediationsdk;

public final class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
