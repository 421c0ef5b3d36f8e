/*
 * Runs ExampleActivity on Robolectric and prints, in turn, each slot after preload, the banner
 * wrap count after a show, the callbacks of every cached interstitial and video, the wrap count
 * after hideBanner, and every slot's counters. It asserts nothing. The output is read, not
 * checked.
 */
package com.obnorex.merge.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.slot.AdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs ExampleActivity on Robolectric, the Android host here: the app's part, printed. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        // Sends android.util.Log output to stdout, so LogInfo lines appear between the printed
        // lines.
        ShadowLog.stream = System.out;
        // Runs AsyncTask work in place, as Sdk.start does, for the IronSource adapter.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Lets the preload fills arrive before the slots are printed.
        idle();
        for (AdSlot slot : app.slots) System.out.println(slot);

        AgentBridge.showBanner("home", app.bannerContainer);
        idle();
        System.out.println("banner wraps in the layout: " + app.bannerContainer.getChildCount());

        // Slots without a cache are skipped. Banner slots match neither branch, so for them only
        // idle runs.
        for (AdSlot slot : app.slots) {
            if (!slot.hasCache()) continue;
            // Copied to a final local so the anonymous callbacks can use it.
            final String name = slot.agentName;
            if ("Interstitial".equals(slot.adType)) {
                slot.showInterstitial("level_end", new InterstitialCallback() {
                    @Override public void onAdShow() { System.out.println(name + " interstitial shown"); }
                    @Override public void onAdClicked() { System.out.println(name + " interstitial clicked"); }
                    @Override public void onAdClosed() { System.out.println(name + " interstitial closed"); }
                    @Override public void onFail(String message) { System.out.println(name + " interstitial failed: " + message); }
                });
            } else if ("RVideo".equals(slot.adType)) {
                slot.showRewardVideo("bonus", new RewardVideoCallback() {
                    @Override public void onAdShow() { System.out.println(name + " video shown"); }
                    @Override public void onAdClick() { System.out.println(name + " video clicked"); }
                    @Override public void onAdClose() { System.out.println(name + " video closed"); }
                    @Override public void onVideoComplete() { System.out.println(name + " video complete"); }
                    @Override public void onReward(String positionName, String type, int amount) {
                        System.out.println(name + " reward at " + positionName + ": " + amount + " " + type);
                    }
                    @Override public void onVideoError(int code, String message) { System.out.println(name + " video error " + code); }
                    @Override public void onFail(String message) { System.out.println(name + " video failed: " + message); }
                });
            }
            // Runs each show's callbacks before the next slot is shown, so the printed events stay
            // grouped by slot.
            idle();
        }

        // Destroys the banner of every Banner slot, so the second count shows what remains.
        SdkManager.hideBanner();
        idle();
        System.out.println("banner wraps in the layout: " + app.bannerContainer.getChildCount());
        AdOperateManager counters = AdOperateManager.getInstance();
        for (AdSlot slot : app.slots) {
            System.out.println(slot.adSid + ": requests " + counters.getRequestCount(slot.adSid)
                    + ", fills " + counters.getFillCount(slot.adSid) + ", shows " + counters.getShowCount(slot.adSid)
                    + ", clicks " + counters.getClickCount(slot.adSid));
        }
    }
}
