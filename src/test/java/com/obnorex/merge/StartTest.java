/*
 * Checks SdkManager.init on five slots given out of priority order. Each known agentName gets its
 * adapter class, and "Other" gets none. AgentBridge.getSlots is expected sorted by descending
 * priority, and after idle the four adapted slots hold a cache. It also reads the saved AAID and
 * Unity's fill count.
 */
package com.obnorex.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.admob.CacheAdmobUtil;
import com.obnorex.merge.agent.facebook.CacheFacebookUtil;
import com.obnorex.merge.agent.ironsource.CacheIronSourceUtil;
import com.obnorex.merge.agent.unity.CacheUnityUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.slot.AdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initGivesEachSlotItsAdapterInPriorityOrderStartsTheNetworksAndCaches() {
        // The priorities come in as 1, 5, 3, 4, 2. AgentBridge sorts its own copy, so slots keeps
        // input order while getSlots reads 5, 4, 3, 2, 1, hence 5 - i.
        List<AdSlot> slots = Sdk.start(
                Sdk.slot("AdMob", "Interstitial", "admob-inter", "s1", 1),
                Sdk.slot("Facebook", "RVideo", "fb-video", "s2", 5),
                Sdk.slot("IronSource", "Interstitial", "is-inter", "s3", 3),
                Sdk.slot("UnityAds", "RVideo", "rewardedVideo", "s4", 4),
                Sdk.slot("Other", "Interstitial", "x", "s5", 2));
        Sdk.idle();

        assertTrue(slots.get(0).adUtil instanceof CacheAdmobUtil);
        assertTrue(slots.get(1).adUtil instanceof CacheFacebookUtil);
        assertTrue(slots.get(2).adUtil instanceof CacheIronSourceUtil);
        assertTrue(slots.get(3).adUtil instanceof CacheUnityUtil);
        // createAdUtil matches no name for "Other", so the slot stays without an adapter.
        assertNull(slots.get(4).adUtil);

        List<AdSlot> ordered = AgentBridge.getSlots();
        for (int i = 0; i < ordered.size(); i++) {
            assertEquals(5 - i, ordered.get(i).priority);
        }
        // IronSource found no advertising id and kept its stand-in id as AAID.
        assertEquals("userId", Sdk.activity.getSharedPreferences("obnorex_merge_sdk", Context.MODE_PRIVATE)
                .getString("AAID", null));
        // Unity's ready placement was counted against the slot that registered it.
        assertEquals(1, AdOperateManager.getInstance().getFillCount("s4"));
        for (int i = 0; i < 4; i++) {
            assertTrue(slots.get(i).toString(), slots.get(i).hasCache());
        }
        // AgentBridge.init skips the slot without an adapter, and no request is counted for it.
        assertEquals(0, AdOperateManager.getInstance().getRequestCount("s5"));
    }
}
