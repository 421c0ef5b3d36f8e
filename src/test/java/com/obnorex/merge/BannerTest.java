/*
 * Drives banner display through AgentBridge.showBanner and AdSlot.showBanner, and checks several
 * things: where the banner view lands in the container, that a repeat show into the same container
 * reuses its wrap, that a failed banner moves on to the next slot by priority, and that a user
 * close or SdkManager.hideBanner removes it. Each step ends with Sdk.idle, so the network
 * callbacks posted to the main Looper have run before anything is asserted.
 */
package com.obnorex.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.slot.AdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final AdOperateManager counters = AdOperateManager.getInstance();

    /**
     * Each banner is expected inside a FrameLayout wrap added to the container. This takes the
     * last child, the newest wrap, and returns the network's view inside it.
     */
    private static View bannerIn(FrameLayout container) {
        FrameLayout wrap = (FrameLayout) container.getChildAt(container.getChildCount() - 1);
        return wrap.getChildAt(0);
    }

    @Test
    public void bannerShowsInItsWrapAtTheBottomReusedForTheSameContainerAndCounted() {
        // Priorities 4 down to 1 put AdMob first, so the first showBanner picks the b1 slot.
        List<AdSlot> slots = Sdk.start(
                Sdk.slot("AdMob", "Banner", "admob-banner", "b1", 4),
                Sdk.slot("Facebook", "Banner", "fb-banner", "b2", 3),
                Sdk.slot("IronSource", "Banner", "is-banner", "b3", 2),
                Sdk.slot("UnityAds", "Banner", "banner", "b4", 1));
        Sdk.idle();
        AgentBridge.showBanner("home", Sdk.container);
        Sdk.idle();
        assertEquals(1, Sdk.container.getChildCount());
        View wrap = Sdk.container.getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) wrap.getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, lp.gravity);
        assertTrue(bannerIn(Sdk.container) instanceof com.google.android.gms.ads.AdView);
        // No banner request is made at start, so these counts of 1 all come from this one show.
        assertEquals(1, counters.getRequestCount("b1"));
        assertEquals(1, counters.getFillCount("b1"));
        assertEquals(1, counters.getShowCount("b1"));

        // The second call loads AdMob again (fill count 2 on b1), and the existing wrap is kept
        // with still just one view in it.
        AgentBridge.showBanner("home", Sdk.container);
        Sdk.idle();
        assertSame(wrap, Sdk.container.getChildAt(0));
        assertEquals(1, ((FrameLayout) wrap).getChildCount());
        assertEquals(2, counters.getFillCount("b1"));

        // These slots are shown directly, outside AgentBridge's priority order and try-show flags,
        // each into a fresh container. Fills are compared against the count read first.
        for (AdSlot slot : slots.subList(1, 4)) {
            // IronSource counts its start's rewarded video fill against its last slot too.
            int fills = counters.getFillCount(slot.adSid);
            FrameLayout container = new FrameLayout(Sdk.activity);
            slot.showBanner(container, "home");
            Sdk.idle();
            assertTrue(slot.agentName, bannerIn(container) != null);
            assertEquals(slot.agentName, 1, counters.getRequestCount(slot.adSid));
            assertEquals(slot.agentName, fills + 1, counters.getFillCount(slot.adSid));
        }
    }

    @Test
    public void failedBannerMovesOnToTheNextSlotAndStopsWhenAllWereTried() {
        // An empty codeId on the higher AdMob slot is expected to fail, so the Facebook slot is
        // tried next. The test expects two wraps, one per slot tried.
        List<AdSlot> slots = Sdk.start(
                Sdk.slot("AdMob", "Banner", "", "b5", 3),
                Sdk.slot("Facebook", "Banner", "fb-banner", "b6", 2));
        Sdk.idle();
        AgentBridge.showBanner("home", Sdk.container);
        Sdk.idle();
        assertEquals(2, Sdk.container.getChildCount());
        assertTrue(bannerIn(Sdk.container) instanceof com.facebook.ads.AdView);
        assertEquals(1, counters.getShowCount("b6"));

        // Both slots are now set to fail. The test expects no new Facebook fill, and both flags
        // end cleared once every banner slot has been tried.
        slots.get(1).codeId = "";
        slots.get(0).setTryShow(false);
        AgentBridge.showBanner("home", Sdk.container);
        Sdk.idle();
        assertEquals(1, counters.getFillCount("b6"));
        assertFalse(slots.get(0).getTryShow());
        assertFalse(slots.get(1).getTryShow());
    }

    @Test
    public void bannerIsHiddenByTheAppOrWhenTheUserClosesIt() {
        List<AdSlot> slots = Sdk.start(
                Sdk.slot("AdMob", "Banner", "admob-banner", "b7", 2),
                Sdk.slot("IronSource", "Banner", "is-banner", "b8", 1));
        Sdk.idle();
        AgentBridge.showBanner("home", Sdk.container);
        Sdk.idle();
        ((com.google.android.gms.ads.AdView) bannerIn(Sdk.container)).getAdListener().onAdClosed();
        Sdk.idle();
        assertEquals(0, Sdk.container.getChildCount());

        // The IronSource slot is shown directly, and its dismiss callback is likewise expected to
        // empty the container.
        slots.get(1).showBanner(Sdk.container, "home");
        Sdk.idle();
        ((IronSourceBannerLayout) bannerIn(Sdk.container)).getBannerListener().onBannerAdScreenDismissed();
        Sdk.idle();
        assertEquals(0, Sdk.container.getChildCount());

        AgentBridge.showBanner("home", Sdk.container);
        Sdk.idle();
        SdkManager.hideBanner();
        Sdk.idle();
        assertEquals(0, Sdk.container.getChildCount());
    }
}
