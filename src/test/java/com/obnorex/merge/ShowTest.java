/*
 * Shows an interstitial, then a rewarded video, from one slot per network, recording callbacks
 * with Sdk.Events. It checks the order of events, the show count, and that each slot is cached
 * again after closing. It also reaches into the AdMob adapter by reflection to fire a click, and
 * checks that a new Facebook load leaves the slot uncached until it fills.
 */
package com.obnorex.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.InterstitialAd;
import com.obnorex.merge.agent.admob.CacheAdmobUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.slot.AdSlot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowTest {
    private final AdOperateManager counters = AdOperateManager.getInstance();

    @Test
    public void interstitialShowsIsCountedClosesAndCachesAgain() throws Exception {
        List<AdSlot> slots = Sdk.start(
                Sdk.slot("AdMob", "Interstitial", "admob-inter", "i1", 4),
                Sdk.slot("Facebook", "Interstitial", "fb-inter", "i2", 3),
                Sdk.slot("IronSource", "Interstitial", "is-inter", "i3", 2),
                Sdk.slot("UnityAds", "Interstitial", "video", "i4", 1));
        Sdk.idle();
        // Each slot is expected to report show then close, count one show, and hold a new ad once
        // idle has run.
        for (AdSlot slot : slots) {
            Sdk.Events events = new Sdk.Events();
            slot.showInterstitial("level", events);
            Sdk.idle();
            assertEquals(slot.adSid, Arrays.asList("show", "close"), events.list);
            assertEquals(slot.adSid, 1, counters.getShowCount(slot.adSid));
            assertTrue(slot.adSid, slot.hasCache());
        }
        // A click on the shown AdMob interstitial reaches the app and is counted.
        Sdk.Events events = new Sdk.Events();
        // With no idle after this show, the expected list holds only the click.
        slots.get(0).showInterstitial("level", events);
        // Reads the adapter's private field by name, so renaming it in CacheAdmobUtil breaks this
        // test.
        Field ad = CacheAdmobUtil.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        ((InterstitialAd) ad.get(slots.get(0).adUtil)).getAdListener().onAdClicked();
        assertEquals(Arrays.asList("click"), events.list);
        assertEquals(1, counters.getClickCount("i1"));

        // A new load replaces the loaded Audience Network interstitial: nothing is ready until it fills.
        slots.get(1).adUtil.cacheInterstitialAd(new JSONObject().put("codeId", "fb-inter").put("adSid", "i2"));
        assertFalse(slots.get(1).hasCache());
    }

    @Test
    public void rewardedVideoShowsCompletesRewardsClosesAndCachesAgain() {
        List<AdSlot> slots = Sdk.start(
                Sdk.slot("AdMob", "RVideo", "admob-video", "v1", 4),
                Sdk.slot("Facebook", "RVideo", "fb-video", "v2", 3),
                Sdk.slot("IronSource", "RVideo", "is-video", "v3", 2),
                Sdk.slot("UnityAds", "RVideo", "rewardedVideo", "v4", 1));
        Sdk.idle();
        // The expected order is show, complete, reward, close, with the reward typed "reward" and
        // amount 1.
        for (AdSlot slot : slots) {
            Sdk.Events events = new Sdk.Events();
            slot.showRewardVideo("bonus", events);
            Sdk.idle();
            // IronSource names the reward after its own placement.
            String position = "IronSource".equals(slot.agentName) ? "DefaultRewardedVideo" : "bonus";
            assertEquals(slot.adSid, Arrays.asList("show", "complete", "reward " + position + " reward 1", "close"),
                    events.list);
            assertEquals(slot.adSid, 1, counters.getShowCount(slot.adSid));
            assertTrue(slot.adSid, slot.hasCache());
        }
    }
}
