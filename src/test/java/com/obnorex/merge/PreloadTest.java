/*
 * Checks the preload done by SdkManager.init. Interstitial and rewarded video slots of all four
 * networks are requested before any Looper event runs, and each keeps tryCache until its fill
 * arrives. Banner slots are not requested. Also checks AdSlot flags and toString on a slot that
 * has no adapter, and AdOperateManager counts keyed by adSid, null included.
 */
package com.obnorex.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.slot.AdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreloadTest {
    private final AdOperateManager counters = AdOperateManager.getInstance();

    @Test
    public void cacheCountsTheRequestAndAFillClearsTryCache() {
        List<AdSlot> slots = Sdk.start(
                Sdk.slot("AdMob", "Interstitial", "admob-inter", "p1", 8),
                Sdk.slot("AdMob", "RVideo", "admob-video", "p2", 7),
                Sdk.slot("Facebook", "Interstitial", "fb-inter", "p3", 6),
                Sdk.slot("Facebook", "RVideo", "fb-video", "p4", 5),
                Sdk.slot("IronSource", "Interstitial", "is-inter", "p5", 4),
                Sdk.slot("IronSource", "RVideo", "is-video", "p6", 3),
                Sdk.slot("UnityAds", "Interstitial", "video", "p7", 2),
                Sdk.slot("UnityAds", "RVideo", "rewardedVideo", "p8", 1));
        // Before idle the loads are still in flight: one request each, tryCache set, nothing
        // cached.
        for (AdSlot slot : slots) {
            assertEquals(slot.adSid, 1, counters.getRequestCount(slot.adSid));
            assertTrue(slot.adSid, slot.getTryCache());
            assertFalse(slot.adSid, slot.hasCache());
        }
        Sdk.idle();
        // After idle every fill has run: one fill each, tryCache cleared, an ad cached.
        for (AdSlot slot : slots) {
            assertEquals(slot.adSid, 1, counters.getFillCount(slot.adSid));
            assertFalse(slot.adSid, slot.getTryCache());
            assertTrue(slot.adSid, slot.hasCache());
        }
    }

    @Test
    public void bannerSlotsNeedNoPreload() {
        // A banner slot gets no request, yet it reports a cache and no tryCache.
        AdSlot banner = Sdk.start(Sdk.slot("AdMob", "Banner", "admob-banner", "p9", 1)).get(0);
        Sdk.idle();
        assertEquals(0, counters.getRequestCount("p9"));
        assertFalse(banner.getTryCache());
        assertTrue(banner.hasCache());
    }

    @Test
    public void slotStateAndCountersPerSlotId() {
        AdSlot slot = Sdk.start(Sdk.slot("Facebook", "Interstitial", "fb-inter", "p10", 3)).get(0);
        Sdk.idle();
        slot.setTryShow(true);
        assertTrue(slot.getTryShow());
        // The expected text shows the type Interstitial as "Inters".
        assertTrue(slot.toString(), slot.toString().endsWith("{adSid:p10,agent:Facebook,type:Inters,code:fb-inter,"
                + "priority:3,hasCache:true,tryCache:false,tryShow:true}"));

        // This slot is never given to init, and the test expects setTryShow to leave its flag
        // false and hasCache to be true.
        AdSlot none = Sdk.slot("Other", "Splash", "x", "p11", 0);
        none.setTryShow(true);
        assertFalse(none.getTryShow());
        assertTrue(none.hasCache());
        none.adType = null;
        assertTrue(none.toString(), none.toString().contains("type:null,"));

        // p11 was never counted and so reads 0; a null adSid is counted like any other key.
        counters.countShow("home", "p10");
        counters.countClick("home", "p10");
        counters.countFill(null);
        assertEquals(1, counters.getShowCount("p10"));
        assertEquals(1, counters.getClickCount("p10"));
        assertEquals(0, counters.getShowCount("p11"));
        assertEquals(1, counters.getFillCount(null));
    }
}
