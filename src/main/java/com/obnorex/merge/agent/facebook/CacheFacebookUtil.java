/*
 * Adapts Audience Network interstitial, rewarded video and banner ads to the CacheAdUtil contract
 * used by AgentBridge. Each cache call posts to the UI thread, destroys any earlier ad object,
 * then builds a new one with its own listener and loads it. Listener events go to the callback
 * stored by the latest show call and to the AdOperateManager counters. Interstitial readiness is a
 * flag set on load and cleared on show, while rewarded readiness is asked of the ad object itself.
 * Failures go to AgentBridge.cacheAd with network and format, closes to the no-argument
 * AgentBridge.cacheAd(), and banner failures back to AgentBridge.showBanner.
 */
package com.obnorex.merge.agent.facebook;

import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

public class CacheFacebookUtil implements CacheAdUtil {

    /**
     * Each field holds only the latest ad object; older ones are destroyed before they are
     * replaced.
     */
    InterstitialAd interstitialAd;
    RewardedVideoAd rewardedVideoAd;
    AdView mBannerAdView;

    FrameLayout mFrameLayout;
    FrameLayout mWrapBanner;

    InterstitialCallback interstitialCallback;
    RewardVideoCallback rewardCallback;

    boolean hasInterstitialCache = false;
    boolean hasRewardVideoCache = false;
    /**
     * Shared by interstitial, rewarded and banner events; each holds the value from the latest
     * call that set it, so events of one format can carry another's position or sid.
     */
    String mPositionName;
    String mAdSid;
    /**
     * Plain flags, read and written only through the getTry and setTry accessors.
     */
    private boolean mTryCache;
    private boolean mTryShow;

    @Override
    public void init(JSONObject params) {
        AudienceNetworkAds.initialize(SdkInfo.getActivity());
    }

    /**
     * Always true because banners are built and loaded at show time; cacheBanner does nothing.
     */
    @Override
    public boolean hasBannerCache() {
        return true;
    }

    @Override
    public void cacheInterstitialAd(final JSONObject params) {
        LogInfo.info("cache facebook interstitial");
        SdkInfo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh ad object and listener are created on every cache call. The previous one
                // is destroyed first so it stops sending events, and is no longer ready.
                if (interstitialAd != null) interstitialAd.destroy();
                // Cleared together with the destroy, so the interstitial does not count as ready
                // until the new object reports onAdLoaded.
                hasInterstitialCache = false;
                // Ids are read inside the UI-thread task, from the params object captured by the
                // call.
                String interstitialId = params.optString("codeId");
                mAdSid = params.optString("adSid");
                interstitialAd = new InterstitialAd(SdkInfo.getActivity(), interstitialId);
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        if (interstitialCallback != null) interstitialCallback.onAdShow();
                        AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Re-caching is requested before the callback hears the dismissal; the
                        // callback is then dropped so later load errors do not reach this caller.
                        AgentBridge.cacheAd();
                        if (interstitialCallback != null) interstitialCallback.onAdClosed();
                        interstitialCallback = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Only the error message reaches the callback; the error code goes to the
                        // log.
                        if (interstitialCallback != null) interstitialCallback.onFail(adError.getErrorMessage());
                        LogInfo.error("facebook inter error:"+adError.getErrorCode()+":"+adError.getErrorMessage());
                        AgentBridge.cacheAd("Facebook", "Interstitial");
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        hasInterstitialCache = true;
                        AdOperateManager.getInstance().countFill(mAdSid);
                        AgentBridge.resetTryCache("Facebook", "Interstitial");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (interstitialCallback != null) interstitialCallback.onAdClicked();
                        AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                    }

                    // Impressions are not counted for interstitials; the show count comes from
                    // onInterstitialDisplayed.
                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitialAd.loadAd();
            }
        });
    }

    @Override
    public boolean hasInterstitialCache() {
        return hasInterstitialCache && interstitialAd != null;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        mPositionName = positionName;
        interstitialCallback = callback;
        if (interstitialAd != null && hasInterstitialCache) {
            // Cleared before show, so repeated calls before the next load give one display; the
            // callback is still replaced each time.
            hasInterstitialCache = false;
            interstitialAd.show();
        }
    }

    @Override
    public void cacheRewardVideo(final JSONObject params) {
        LogInfo.info("cache facebook video");
        SdkInfo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoAd != null) rewardedVideoAd.destroy();
                hasRewardVideoCache = false;
                String videoId = params.optString("codeId");
                mAdSid = params.optString("adSid");
                rewardedVideoAd = new RewardedVideoAd(SdkInfo.getActivity(), videoId);
                rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoCompleted() {      //播放完毕后再发放奖励
                        if (rewardCallback != null) {
                            rewardCallback.onVideoComplete();
                            // The reward is fixed at type "reward" and amount 1 for the last
                            // stored position, sent after onVideoComplete; with no stored
                            // callback, neither is sent.
                            rewardCallback.onReward(mPositionName, "reward", 1);
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // For rewarded video the impression event is what fires onAdShow and the
                        // show count.
                        if (rewardCallback != null) rewardCallback.onAdShow();
                        AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        // As with the interstitial, re-caching is requested first, then the
                        // callback is told and dropped.
                        AgentBridge.cacheAd();
                        if (rewardCallback != null) {
                            rewardCallback.onAdClose();
                        }
                        rewardCallback = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        LogInfo.error("facebook video error:"+adError.getErrorCode()+":"+adError.getErrorMessage());
                        AgentBridge.cacheAd("Facebook", "RVideo");
                        // Both the error code and the message are passed through to the callback.
                        if (rewardCallback != null)
                            rewardCallback.onVideoError(adError.getErrorCode(), adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // No ready flag is set here; hasRewardVideoCache reads the ad object's own
                        // loaded and invalidated state.
                        AdOperateManager.getInstance().countFill(mAdSid);
                        AgentBridge.resetTryCache("Facebook", "RVideo");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                        if (rewardCallback != null) rewardCallback.onAdClick();
                    }
                });
                rewardedVideoAd.loadAd();
            }
        });
    }

    @Override
    public boolean hasRewardVideoCache() {
        // Ready means an object exists, reports loaded, and is not invalidated; for example, a
        // loaded but invalidated ad returns false.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        // The log is guarded because the state queries need an existing object.
        if (rewardedVideoAd != null)
            LogInfo.info("facebook showRewardVideo:"+rewardedVideoAd.isAdLoaded()+" "+!rewardedVideoAd.isAdInvalidated());
        mPositionName = positionName;
        rewardCallback = callback;
        // Same test as hasRewardVideoCache; no flag is cleared here, so whether a shown ad still
        // counts as ready depends on what the ad object reports.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void showBanner(JSONObject params, FrameLayout frameLayout, FrameLayout wrapBanner) {
        mFrameLayout = frameLayout;
        mWrapBanner = wrapBanner;
        String bannerId = params.optString("codeId");
        mPositionName = params.optString("positionName");
        mAdSid = params.optString("adSid");

        AdOperateManager.getInstance().countRequest(mAdSid);

        // A new fixed height-50 AdView is built on each call and added to the wrapper before it
        // loads; only destroyBanner removes it.
        mBannerAdView = new AdView(SdkInfo.getActivity(), bannerId, AdSize.BANNER_HEIGHT_50);
        wrapBanner.addView(mBannerAdView);
        mBannerAdView.loadAd();
        mBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LogInfo.error("facebook banner error:"+adError.getErrorCode()+":"+adError.getErrorMessage());
                AgentBridge.showBanner(mPositionName, mFrameLayout);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Fill is counted on load, but try-show is reset only on impression, while the
                // AdMob banner resets it on both.
                AdOperateManager.getInstance().countFill(mAdSid);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                AgentBridge.resetTryShow("Facebook", "Banner");
            }
        });
    }

    @Override
    public void destroyBanner() {
        // The outer check skips posting when there is nothing to destroy; the inner one covers a
        // second posted task after the first has cleared the field.
        if (mBannerAdView != null) {
            SdkInfo.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mBannerAdView != null) {
                        // Only this view is removed from the wrapper, so any other children stay.
                        mWrapBanner.removeView(mBannerAdView);
                        mBannerAdView.destroy();
                        mBannerAdView = null;
                    }
                }
            });
        }
    }

    @Override
    public void cacheBanner(JSONObject params) {
    }

    @Override
    public void showSplash(JSONObject params) {
    }

    @Override
    public boolean getTryCache() {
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
