// Stand-in for the Audience Network SDK for this SDK's build and tests; it sends nothing over the network.
// Results reach their listeners later, posted to the main Looper. A load with an empty placement
// answers AdError.NO_FILL, any other load fills. A destroyed ad sends no more events.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
