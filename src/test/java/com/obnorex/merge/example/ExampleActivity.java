/*
 * Builds twelve slots, four networks times three formats, and passes them to SdkManager.init in
 * onCreate. The FrameLayout content view is the container ExampleRun later hands to
 * AgentBridge.showBanner.
 */
package com.obnorex.merge.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.obnorex.merge.SdkManager;
import com.obnorex.merge.slot.AdSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's Activity: one ad slot for each network and format, and a FrameLayout for the banner.
 */
public class ExampleActivity extends Activity {
    final List<AdSlot> slots = new ArrayList<>();
    FrameLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerContainer = new FrameLayout(this);
        setContentView(bannerContainer);
        // Counts down from 12, so AdMob Interstitial gets 12 and UnityAds Banner gets 1. The
        // descending sort then keeps insertion order, and the banners rank AdMob 10, Facebook 7,
        // IronSource 4, UnityAds 1.
        int priority = 12;
        for (String agent : new String[]{"AdMob", "Facebook", "IronSource", "UnityAds"}) {
            for (String type : new String[]{"Interstitial", "RVideo", "Banner"}) {
                AdSlot slot = new AdSlot();
                slot.appId = agent + "-app";
                slot.agentName = agent;
                slot.adType = type;
                slot.codeId = agent + "-" + type;
                // A name such as "AdMob.Banner" is the key the counters use.
                slot.adSid = agent + "." + type;
                slot.priority = priority--;
                slots.add(slot);
            }
        }
        SdkManager.init(this, slots);
    }
}
