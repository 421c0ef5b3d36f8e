package com.obnorex.merge;

import android.app.Activity;

import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.slot.AdSlot;
import com.obnorex.merge.util.SdkInfo;

import java.util.List;

/**
 * The app's entry: init starts the SDK with the app's Activity and ad slots, hideBanner takes
 * every banner down.
 */
public final class SdkManager {

    private SdkManager() {
    }

    public static void init(Activity activity, List<AdSlot> slots) {
        SdkInfo.setActivity(activity);
        AgentBridge.init(slots);
        AgentBridge.cacheAd();
    }

    public static void hideBanner() {
        for (AdSlot slot : AgentBridge.getSlots()) {
            if ("Banner".equals(slot.adType)) {
                slot.destroyBanner();
            }
        }
    }
}
