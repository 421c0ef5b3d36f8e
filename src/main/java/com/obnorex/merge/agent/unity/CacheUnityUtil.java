/*
 * Adapts Unity Ads to the CacheAdUtil interface: interstitials and rewarded videos share the one
 * SDK listener registered at initialization, and banners use a UnityBanners listener set on each
 * banner show. Caching only records the placement and slot id, readiness is asked of the SDK
 * through isReady, and a show is counted and started only when that check passes. Showing one type
 * clears the other type's callback, so SDK events reach only the ad just shown. A ready event
 * counts a fill and resets both try-cache flags, and each finish calls AgentBridge.cacheAd; a
 * banner error hands the position back to AgentBridge.showBanner.
 */
package com.obnorex.merge.agent.unity;

import android.view.View;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Unity Ads adapter. The SDK listener, both callbacks, position names and slot ids are static, so
 * all instances share a single active show. codeId is per instance and is the placement passed to
 * isReady and show.
 */
public class CacheUnityUtil implements CacheAdUtil {
    /**
     * Maps a placement id to its slot id, because onUnityAdsReady receives only the placement and
     * must still count the fill against a slot; a second init with the same codeId replaces the
     * entry.
     */
    private static HashMap<String, String> codeAdSid = new HashMap<>();
    FrameLayout mFrameLayout;
    FrameLayout mWrapBanner;

    @Override
    public void init(JSONObject slot) {
        if (!mHasInit) {
            String appId = slot.optString("appId");
            codeId = slot.optString("codeId");
            String adSid = slot.optString("adSid");
            // The mapping is stored before initialize so that a ready event for this placement can
            // already find its slot id.
            codeAdSid.put(codeId, adSid);
            init(appId);
        }
    }

    public static void init(String appId) {
        LogInfo.info("init UnityAds");
        // The final true is the SDK's test-mode argument of initialize.
        UnityAds.initialize(SdkInfo.getActivity(),appId,new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                LogInfo.info("onUnityAdsReady "+placementId);
                // A placement missing from codeAdSid yields null, which is then passed to
                // countFill.
                AdOperateManager.getInstance().countFill(codeAdSid.get(placementId));
                // Both flags are reset because the ready event names only a placement, not an ad
                // type.
                AgentBridge.resetTryCache("UnityAds", "Interstitial");
                AgentBridge.resetTryCache("UnityAds", "RVideo");
            }
            @Override
            public void onUnityAdsStart(String placementId) {
                // After a show method, at most one of the two callbacks is set, since each show
                // method clears the other one; before any show, both are null and nothing is
                // reported.
                if (interstitialCallback != null) interstitialCallback.onAdShow();
                if (rewardCallback != null) rewardCallback.onAdShow();
            }
            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                // An interstitial and a rewarded video close on every finish state. A reward is
                // granted only on COMPLETED, a skip gives the reward callback only the close, and an
                // error reports code 0.
                if (interstitialCallback != null) interstitialCallback.onAdClosed();
                if (finishState == UnityAds.FinishState.COMPLETED) {
                    if (rewardCallback != null) {
                        rewardCallback.onVideoComplete();
                        rewardCallback.onReward(mRewardPositionName,"reward",1);
                    }
                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                } else if (finishState == UnityAds.FinishState.ERROR) {
                    if (rewardCallback != null) rewardCallback.onVideoError(0,"unity video error");
                }
                if (rewardCallback != null) rewardCallback.onAdClose();
                //unity广告播放完后关闭后才加载新广告
                AgentBridge.cacheAd();
            }
            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                // The error's ordinal is logged here and is also the code that the reward callback
                // receives below.
                LogInfo.info(unityAdsError.ordinal()+" "+unityAdsError.name() + " " + message);
                if (interstitialCallback != null){
                    interstitialCallback.onFail(message);
                }
                if (rewardCallback != null){
                    rewardCallback.onFail(message);
                    rewardCallback.onVideoError(unityAdsError.ordinal(),message);
                }

            }
        },true);
    }

    private static boolean mHasInit;
    String codeId;

    @Override
    public void cacheInterstitialAd(JSONObject slot) {
        codeId = slot.optString("codeId");
        mInterAdSid = slot.optString("adSid");
    }

    @Override
    public boolean hasInterstitialCache() {
        // The result is whatever the SDK reports for codeId; cacheInterstitialAd only stores ids
        // and loads nothing.
        return UnityAds.isReady(codeId);
    }

    private static String mInterPositionName;
    private static String mInterAdSid;
    private static InterstitialCallback interstitialCallback;
    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        mInterPositionName = positionName;
        interstitialCallback = callback;
        // Clearing the reward callback keeps a rewarded callback from an earlier show from
        // receiving this interstitial's events.
        rewardCallback = null;
        // When the placement is not ready, the callback stays stored but nothing is counted or
        // shown, so this call produces no event.
        if (UnityAds.isReady(codeId)) {
            AdOperateManager.getInstance().countShow(mInterPositionName,mInterAdSid);
            UnityAds.show(SdkInfo.getActivity(), codeId);
        }
    }

    @Override
    public void cacheRewardVideo(JSONObject slot) {
        codeId = slot.optString("codeId");
        mRewardAdSid = slot.optString("adSid");
    }

    @Override
    public boolean hasRewardVideoCache() {
        // Shares codeId with the interstitial path, so both checks answer for whichever placement
        // was stored last.
        return UnityAds.isReady(codeId);
    }

    private static String mRewardPositionName;
    private static String mRewardAdSid;
    private static RewardVideoCallback rewardCallback;

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        mRewardPositionName = positionName;
        rewardCallback = callback;
        // Clearing the interstitial callback keeps its close events away from this video.
        interstitialCallback = null;
        if (UnityAds.isReady(codeId)) {
            AdOperateManager.getInstance().countShow(mRewardPositionName,mRewardAdSid);
            UnityAds.show(SdkInfo.getActivity(), codeId);
        }
    }

    @Override
    public void cacheBanner(JSONObject slot) {

    }

    @Override
    public boolean hasBannerCache() {
        // Always reporting a cached banner makes AdSlot.cacheAd return before requesting one; the
        // actual load happens in showBanner.
        return true;
    }

    @Override
    public void showSplash(JSONObject slot) {

    }

    View bannerView;
    private static String mBannerPositionName, mBannerAdSid;

    private boolean mTryCache;
    private boolean mTryShow;

    @Override
    public void showBanner(JSONObject slot, FrameLayout container, FrameLayout wrapBanner) {
        mFrameLayout = container;
        mWrapBanner = wrapBanner;
        mBannerPositionName = slot.optString("positionName");
        mBannerAdSid = slot.optString("adSid");
        // A request is counted once for each showBanner call.
        AdOperateManager.getInstance().countRequest(mBannerAdSid);

        // The listener is replaced on every call and reads the static position name and slot id,
        // so its callbacks are counted against the most recent banner show.
        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String placementId, View view) {
                LogInfo.info("onUnityBannerLoaded:"+placementId);
                bannerView = view;
                AdOperateManager.getInstance().countFill(mBannerAdSid);
                // The SDK's view goes into the wrap layout supplied by AdSlot, not into the outer
                // container.
                mWrapBanner.addView(view);
            }
            @Override
            public void onUnityBannerUnloaded(String placementId) {
                //Called when the banner view object has been unloaded
                bannerView = null;
            }



            @Override
            public void onUnityBannerShow(String placementId) {
                AdOperateManager.getInstance().countShow(mBannerPositionName, mBannerAdSid);
            }
            @Override
            public void onUnityBannerClick(String placementId) {
            }
            @Override
            public void onUnityBannerHide(String placementId) {
            }
            @Override
            public void onUnityBannerError(String message) {
                LogInfo.info("onUnityBannerError:"+message);
                // The position name and the outer container are handed to AgentBridge.showBanner.
                AgentBridge.showBanner(mBannerPositionName, mFrameLayout);
            }
        });
        UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
        // Loads the fixed placement "banner"; the slot's codeId is not used for banners.
        UnityBanners.loadBanner(SdkInfo.getActivity(),"banner");
    }
    @Override
    public void destroyBanner() {
        // The SDK is destroyed only while a loaded view is held, meaning it has loaded and has not
        // been unloaded since.
        if (bannerView != null) {
            UnityBanners.destroy();
            bannerView = null;
        }
    }

    /**
     * 获取、修改是否请求过缓存的标志
     */
    @Override
    public boolean getTryCache() {
        // These flags are per instance, unlike the static callbacks and ids.
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public void setTryShow(boolean tryShow) {
        mTryShow = tryShow;
    }
}
