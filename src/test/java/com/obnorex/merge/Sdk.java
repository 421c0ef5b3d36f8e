package com.obnorex.merge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.obnorex.merge.slot.AdSlot;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test host: an app Activity with a FrameLayout as its content, started with SdkManager.init, and
 * a callback that records what it receives.
 */
public final class Sdk {
    public static Activity activity;
    public static FrameLayout container;

    private Sdk() {
    }

    public static AdSlot slot(String agentName, String adType, String codeId, String adSid, int priority) {
        AdSlot slot = new AdSlot();
        slot.appId = "app-" + agentName;
        slot.agentName = agentName;
        slot.adType = adType;
        slot.codeId = codeId;
        slot.adSid = adSid;
        slot.priority = priority;
        return slot;
    }

    public static List<AdSlot> start(AdSlot... slots) {
        // The IronSource adapter fetches its advertiser id in an AsyncTask: run it in place.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        SdkManager.init(activity, Arrays.asList(slots));
        return Arrays.asList(slots);
    }

    /** Runs every event that the networks posted to the main Looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static final class Events implements InterstitialCallback, RewardVideoCallback {
        public final List<String> list = new ArrayList<>();

        @Override public void onAdShow() { list.add("show"); }
        @Override public void onAdClicked() { list.add("click"); }
        @Override public void onAdClick() { list.add("click"); }
        @Override public void onAdClosed() { list.add("close"); }
        @Override public void onAdClose() { list.add("close"); }
        @Override public void onVideoComplete() { list.add("complete"); }
        @Override public void onReward(String positionName, String type, int amount) {
            list.add("reward " + positionName + " " + type + " " + amount);
        }
        @Override public void onVideoError(int code, String message) { list.add("error " + code); }
        @Override public void onFail(String message) { list.add("fail"); }
    }
}
