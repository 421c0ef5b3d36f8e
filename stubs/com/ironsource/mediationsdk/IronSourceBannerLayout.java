// Stand-in for the IronSource mediation SDK for this SDK's build and tests; it sends nothing over the network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public final class IronSourceBannerLayout extends FrameLayout {
    private BannerListener mListener;
    boolean mDestroyed;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        mListener = listener;
    }

    public BannerListener getBannerListener() {
        return mListener;
    }
}
