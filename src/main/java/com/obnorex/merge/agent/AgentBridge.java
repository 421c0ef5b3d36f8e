package com.obnorex.merge.agent;

import android.widget.FrameLayout;

import com.obnorex.merge.agent.admob.CacheAdmobUtil;
import com.obnorex.merge.agent.facebook.CacheFacebookUtil;
import com.obnorex.merge.agent.ironsource.CacheIronSourceUtil;
import com.obnorex.merge.agent.unity.CacheUnityUtil;
import com.obnorex.merge.slot.AdSlot;
import com.obnorex.merge.util.LogInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Mediation core. Keeps the app's slots in priority order (larger first), gives each slot its
 * network's adapter, and acts on the adapters' reports: a failed load is retried once for that
 * network and format, a fill or a working banner clears the slot flags, and a failed banner moves
 * on to the next banner slot.
 */
public final class AgentBridge {
    private static final List<AdSlot> sSlots = new ArrayList<>();
    /**
     * "agentName/adType" of failed loads that were retried and have not filled since.
     */
    private static final HashSet<String> sRetried = new HashSet<>();

    private AgentBridge() {
    }

    public static void init(List<AdSlot> slots) {
        sSlots.clear();
        sRetried.clear();
        sSlots.addAll(slots);
        Collections.sort(sSlots, new Comparator<AdSlot>() {
            @Override
            public int compare(AdSlot a, AdSlot b) {
                return Integer.compare(b.priority, a.priority);
            }
        });
        for (AdSlot slot : sSlots) {
            if (slot.adUtil == null) {
                slot.adUtil = createAdUtil(slot.agentName);
            }
            if (slot.adUtil == null) {
                LogInfo.error("no adapter for " + slot.agentName);
                continue;
            }
            try {
                JSONObject params = new JSONObject();
                params.put("appId", slot.appId);
                params.put("codeId", slot.codeId);
                params.put("adSid", slot.adSid);
                slot.adUtil.init(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static CacheAdUtil createAdUtil(String agentName) {
        if ("AdMob".equals(agentName)) return new CacheAdmobUtil();
        if ("Facebook".equals(agentName)) return new CacheFacebookUtil();
        if ("IronSource".equals(agentName)) return new CacheIronSourceUtil();
        if ("UnityAds".equals(agentName)) return new CacheUnityUtil();
        return null;
    }

    private static boolean serves(AdSlot slot, String agentName, String adType) {
        return agentName.equals(slot.agentName) && adType.equals(slot.adType);
    }

    public static List<AdSlot> getSlots() {
        return sSlots;
    }

    /**
     * Every slot caches; AdSlot.cacheAd skips a slot that has an ad or no adapter.
     */
    public static void cacheAd() {
        for (AdSlot slot : sSlots) {
            slot.cacheAd();
        }
    }

    /**
     * A load of this network and format failed, or can start now. Its slots cache once more; a
     * second report before a fill is left to the other networks' slots.
     */
    public static void cacheAd(String agentName, String adType) {
        if (!sRetried.add(agentName + "/" + adType)) {
            LogInfo.info("no retry for " + agentName + " " + adType);
            return;
        }
        for (AdSlot slot : sSlots) {
            if (serves(slot, agentName, adType)) {
                slot.cacheAd();
            }
        }
    }

    public static void resetTryCache(String agentName, String adType) {
        sRetried.remove(agentName + "/" + adType);
        for (AdSlot slot : sSlots) {
            if (serves(slot, agentName, adType) && slot.adUtil != null) {
                slot.adUtil.setTryCache(false);
            }
        }
    }

    public static void resetTryShow(String agentName, String adType) {
        for (AdSlot slot : sSlots) {
            if (serves(slot, agentName, adType)) {
                slot.setTryShow(false);
            }
        }
    }

    /**
     * Shows the banner of the first banner slot not yet tried. When all were tried, the flags are
     * cleared and nothing is shown.
     */
    public static void showBanner(String positionName, FrameLayout container) {
        for (AdSlot slot : sSlots) {
            if ("Banner".equals(slot.adType) && slot.adUtil != null && !slot.getTryShow()) {
                slot.setTryShow(true);
                slot.showBanner(container, positionName);
                return;
            }
        }
        LogInfo.info("every banner slot tried");
        for (AdSlot slot : sSlots) {
            if ("Banner".equals(slot.adType)) {
                slot.setTryShow(false);
            }
        }
    }
}
