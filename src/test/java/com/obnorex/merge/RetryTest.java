/*
 * Checks that a failed load is retried exactly once per network and format. The slots set up to
 * fail are expected to be requested twice and never filled, while the Facebook interstitial fills
 * on its first request. It then shows a rewarded video from the unfilled IronSource slot and
 * expects a video error for the app.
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

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RetryTest {
    private final AdOperateManager counters = AdOperateManager.getInstance();

    @Test
    public void failedLoadIsRetriedOnceForThatNetworkAndFormatAndNeverLoops() {
        AdSlot ironVideo = Sdk.slot("IronSource", "RVideo", "is-video", "f5", 1);
        // An empty appId is this slot's failing setting, where the other failing slots use an
        // empty codeId.
        ironVideo.appId = "";
        List<AdSlot> slots = Sdk.start(
                Sdk.slot("AdMob", "Interstitial", "", "f1", 5),
                Sdk.slot("Facebook", "RVideo", "", "f2", 4),
                Sdk.slot("Facebook", "Interstitial", "fb-inter", "f3", 3),
                Sdk.slot("AdMob", "RVideo", "", "f4", 2),
                ironVideo);
        Sdk.idle();
        // The 2 requests are the initial cache from init plus one retry. Each "agentName/adType"
        // key then stays in sRetried, so a second failure for it does not request again. The two
        // AdMob slots have different formats and so are keyed separately.
        for (AdSlot failing : Arrays.asList(slots.get(0), slots.get(1), slots.get(3), ironVideo)) {
            assertEquals(failing.adSid, 2, counters.getRequestCount(failing.adSid));
            assertEquals(failing.adSid, 0, counters.getFillCount(failing.adSid));
            assertFalse(failing.adSid, failing.hasCache());
        }
        assertTrue(slots.get(2).hasCache());
        assertEquals(1, counters.getRequestCount("f3"));

        // IronSource had no video to show: the app gets a video error.
        Sdk.Events events = new Sdk.Events();
        ironVideo.showRewardVideo("bonus", events);
        Sdk.idle();
        assertEquals(Arrays.asList("error 509"), events.list);
    }
}
