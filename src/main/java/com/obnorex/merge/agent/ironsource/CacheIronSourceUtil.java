/*
 * Adapts the IronSource mediation SDK to the shared CacheAdUtil interface for interstitial,
 * rewarded video and banner ads. The first init(JSONObject) call starts a background fetch of the
 * advertiser id, and that step then installs the SDK listeners, initializes IronSource and asks
 * AgentBridge to cache an interstitial. Static fields hold the app id, ad ids, position names and
 * the current callbacks, and the instance methods and the SDK listeners share them. Show methods
 * store a callback and position name before the SDK reports events. Listener events are counted in
 * AdOperateManager and passed to AgentBridge to reset or retry caching.
 */
package com.obnorex.merge.agent.ironsource;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

/**
 * Only the try flags and the banner fields are per instance; every other field is static, so all
 * instances share SDK state, ids and callbacks.
 */
public class CacheIronSourceUtil implements CacheAdUtil {
    /**
     * Plain flags that are only read and written through the getter and setter pairs below; this
     * class never sets them on its own.
     */
    private boolean mTryCache;
    private boolean mTryShow;
    /**
     * mHasInit guards the advertiser-id fetch and mHasInitUserId guards SDK setup. Each flag is
     * set before its work starts, so a repeated call returns at once.
     */
    private static boolean mHasInit, mHasInitUserId;
    private static String mAppId;

    /**
     * Ad ids are overwritten by each init, cache or show call and read later inside listeners, so
     * each count uses whichever id was stored last.
     */
    private static String mBannerAdSid;
    private static String mRewardAdSid;
    private static String mInterAdSid;


    /**
     * Position names are set by the show methods and used when counting shows and clicks.
     */
    private static String mBannerPositionName;
    private static String mInterPositionName;
    private static String mRewardPositionName;



    @Override
    public void init(JSONObject jsonObject) {
        mAppId = jsonObject.optString("appId");
        mRewardAdSid = jsonObject.optString("adSid");

        if (!mHasInit) {
            mHasInit = true;
            init();
        }
    }

    /**
     * The advertiser id is read in doInBackground, off the main thread, and onPostExecute then
     * runs initIronSource on the main thread. A null or empty id is replaced by the literal
     * "userId".
     */
    public static void init() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return IronSource.getAdvertiserId(SdkInfo.getActivity());
            }
            @Override
            protected void onPostExecute(String userId) {
                if(TextUtils.isEmpty(userId)){
                    userId = "userId";
                }
                initIronSource(userId);
            }
        }.execute();
    }
    /**
     * The interstitial, rewarded video and offerwall listeners are all installed before
     * IronSource.init is called. The interstitial cache request is made only after init.
     */
    public static void initIronSource(String userId) {
        if (!mHasInitUserId) {
            mHasInitUserId = true;
            LogInfo.info("init IronSource");
            IntegrationHelper.validateIntegration(SdkInfo.getActivity());

            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdReady() {
                    LogInfo.info("iron source onInterstitialAdReady");
                    // A fill is counted under mInterAdSid, which holds the id from the last
                    // cacheInterstitialAd call or null if there was none. AgentBridge is then told
                    // that the interstitial try-cache state can be reset.
                    AdOperateManager.getInstance().countFill(mInterAdSid);
                    AgentBridge.resetTryCache("IronSource", "Interstitial");
                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError error) {
                    LogInfo.info("interstitial errorCode:" + error.getErrorCode() + " errorMessage:" + error.getErrorMessage());
                    // On a load failure, control returns to AgentBridge with the network and ad
                    // type names.
                    AgentBridge.cacheAd("IronSource", "Interstitial");
                }

                @Override
                public void onInterstitialAdOpened() {
                }

                @Override
                public void onInterstitialAdClosed() {
                    // The stored callback may be null if nothing was shown through
                    // showInterstitial; every callback call here is guarded for that.
                    if (interstitialCallback != null) {
                        interstitialCallback.onAdClosed();
                    }
                    // After close, the argument-free cacheAd asks AgentBridge to refill caches.
                    AgentBridge.cacheAd();
                }

                @Override
                public void onInterstitialAdShowSucceeded() {
                    if (interstitialCallback != null) {
                        interstitialCallback.onAdShow();
                    }
                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError error) {
                    if (interstitialCallback != null) {
                        interstitialCallback.onFail(error.getErrorMessage());
                    }
                    // The failure is reported, then the interstitial is reloaded at most once per
                    // showInterstitial call, because that method clears mRetryOneMoreTimes. A
                    // second failure with no new show call does not reload.
                    if (!mRetryOneMoreTimes) {
                        mRetryOneMoreTimes = true;
                        IronSource.loadInterstitial();
                    }
                }

                @Override
                public void onInterstitialAdClicked() {
                    if (interstitialCallback != null) {
                        interstitialCallback.onAdClicked();
                    }
                    // Clicks are counted under the position name and ad id stored by the last
                    // showInterstitial call.
                    AdOperateManager.getInstance().countClick(mInterPositionName, mInterAdSid);
                }
            });


            IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                @Override
                public void onRewardedVideoAdOpened() {
                    if (rewardCallback != null) {
                        rewardCallback.onAdShow();
                    }
                    // For rewarded video the show is counted here, when the ad opens. For
                    // interstitials the show is counted in showInterstitial before the SDK call.
                    AdOperateManager.getInstance().countShow(mRewardPositionName, mRewardAdSid);
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    if (rewardCallback != null) {
                        rewardCallback.onAdClose();
                    }
                    AgentBridge.cacheAd();
                }

                @Override
                public void onRewardedVideoAvailabilityChanged(boolean available) {
                    LogInfo.info("onRewardedVideoAvailabilityChanged:" + available);
                    if (available) {
                        AgentBridge.resetTryCache("IronSource", "RVideo");
                        AdOperateManager.getInstance().countFill(mRewardAdSid);
                    } else {
                        AgentBridge.cacheAd("IronSource", "RVideo");
                    }
                }

                @Override
                public void onRewardedVideoAdStarted() {
                }

                @Override
                public void onRewardedVideoAdEnded() {
                    if (rewardCallback != null) {
                        rewardCallback.onVideoComplete();
                    }
                }

                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                    // A reward is forwarded only when a placement is present, with its placement
                    // name, reward name and amount.
                    if (rewardCallback != null && placement != null) {
                        rewardCallback.onReward(placement.getPlacementName(), placement.getRewardName(), placement.getRewardAmount());
                    }
                }

                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError error) {
                    LogInfo.info("rewarded errorCode:" + error.getErrorCode() + " errorMessage:" + error.getErrorMessage());
                    if (rewardCallback != null && error != null) {
                        rewardCallback.onVideoError(error.getErrorCode(), error.getErrorMessage());
                    }
                }

                @Override
                public void onRewardedVideoAdClicked(Placement placement) {
                    if (rewardCallback != null) {
                        rewardCallback.onAdClick();
                    }
                    AdOperateManager.getInstance().countClick(mRewardPositionName, mRewardAdSid);
                }
            });

            // Offerwall events are received but no handler acts on them; the credited handler
            // returns false.
            IronSource.setOfferwallListener(new OfferwallListener() {
                @Override
                public void onOfferwallAvailable(boolean b) {

                }

                @Override
                public void onOfferwallOpened() {

                }

                @Override
                public void onOfferwallShowFailed(IronSourceError ironSourceError) {

                }

                @Override
                public boolean onOfferwallAdCredited(int i, int i1, boolean b) {
                    return false;
                }

                @Override
                public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {

                }

                @Override
                public void onOfferwallClosed() {

                }
            });
            LogInfo.info("userId:" + userId);
            // The advertiser id, or its placeholder, is stored through SdkInfo and set as the
            // IronSource user id before the SDK is initialized with mAppId.
            SdkInfo.setAAID(SdkInfo.getActivity(), userId);
            IronSource.setUserId(userId);
            IronSource.init(SdkInfo.getActivity(), mAppId);
            AgentBridge.cacheAd("IronSource", "Interstitial");
        }

    }

    /**
     * Each show call replaces these callbacks, and the listeners deliver events to whichever
     * callback is current at that moment.
     */
    private static InterstitialCallback interstitialCallback;
    private static RewardVideoCallback rewardCallback;
    /**
     * Marks whether the single reload after an interstitial show failure has been used.
     */
    private static boolean mRetryOneMoreTimes;

    @Override
    public void showSplash(JSONObject jsonObject) {

    }

    @Override
    public void cacheInterstitialAd(JSONObject jsonObject) {
        LogInfo.info("cache iron source inter");
        mInterAdSid = jsonObject.optString("adSid");
        if (mHasInitUserId) {
            IronSource.loadInterstitial();
        }
    }

    @Override
    public boolean hasInterstitialCache() {
        // Readiness comes straight from the SDK, not from any state kept here.
        return IronSource.isInterstitialReady();
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback interstitialCallback) {
        mRetryOneMoreTimes = false;
        mInterPositionName = positionName;
        CacheIronSourceUtil.interstitialCallback = interstitialCallback;
        if (IronSource.isInterstitialReady()) {
            AdOperateManager.getInstance().countShow(mInterPositionName, mInterAdSid);
            IronSource.showInterstitial();
        }
    }

    @Override
    public void cacheRewardVideo(JSONObject jsonObject) {
        LogInfo.info("cache iron source reward");
        mRewardAdSid = jsonObject.optString("adSid");

    }

    @Override
    public boolean hasRewardVideoCache() {
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback rewardVideoCallback) {
        mRewardPositionName = positionName;
        rewardCallback = rewardVideoCallback;
        IronSource.showRewardedVideo();
    }

    @Override
    public void cacheBanner(JSONObject jsonObject) {

    }

    FrameLayout mFrameLayout;

    @Override
    public void showBanner(JSONObject jsonObject, FrameLayout frameLayout, FrameLayout wrapView) {
        // frameLayout is stored so that a later load failure can pass it to
        // AgentBridge.showBanner.
        mFrameLayout = frameLayout;
        mBannerPositionName = jsonObject.optString("positionName");
        mBannerAdSid = jsonObject.optString("adSid");
        mWrapBanner = wrapView;
        // Each call destroys the previous banner layout, then creates a new one and adds it to
        // wrapView.
        destroyBanner();
        // createBanner may return null; the else branch then only logs, and no request is counted.
        mIronSourceBannerLayout = IronSource.createBanner(SdkInfo.getActivity(), ISBannerSize.BANNER);
        if (mIronSourceBannerLayout != null) {
            wrapView.addView(mIronSourceBannerLayout);
            // set the banner listener
            mIronSourceBannerLayout.setBannerListener(new BannerListener() {
                                                          @Override
                                                          public void onBannerAdLoaded() {
                                                              AdOperateManager.getInstance().countFill(mBannerAdSid);
                                                          }

                                                          @Override
                                                          public void onBannerAdLoadFailed(IronSourceError error) {
                                                              LogInfo.info("onBannerAdLoadFailed " + error);
                                                              // On a load failure, the banner is handed back to
                                                              // AgentBridge with the stored position name and
                                                              // frameLayout.
                                                              AgentBridge.showBanner(mBannerPositionName, mFrameLayout);
                                                          }

                                                          @Override
                                                          public void onBannerAdClicked() {
                                                              LogInfo.info("onBannerAdClicked");
                                                              AdOperateManager.getInstance().countClick(mBannerPositionName, mBannerAdSid);
                                                          }

                                                          @Override
                                                          public void onBannerAdScreenPresented() {
                                                              LogInfo.info("onBannerAdScreenPresented");
                                                              AdOperateManager.getInstance().countShow(mBannerPositionName, mBannerAdSid);
                                                              // A show is counted only when the banner screen is
                                                              // presented; a load alone counts as a fill.
                                                              AgentBridge.resetTryShow("IronSource", "Banner");
                                                          }

                                                          @Override
                                                          public void onBannerAdScreenDismissed() {
                                                              LogInfo.info("onBannerAdScreenDismissed");
                                                              // When the banner screen is dismissed, the whole
                                                              // banner is hidden through SdkManager.
                                                              SdkManager.hideBanner();
                                                          }

                                                          @Override
                                                          public void onBannerAdLeftApplication() {
                                                              LogInfo.info("onBannerAdLeftApplication");
                                                          }
                                                      }
            );
            // The request is counted before the load, so every load attempt is counted whatever
            // its result.
            AdOperateManager.getInstance().countRequest(mBannerAdSid);
            IronSource.loadBanner(mIronSourceBannerLayout);
        } else {
            LogInfo.info("IronSource.createBanner returned null");
        }
    }

    @Override
    public void destroyBanner() {
        if (mIronSourceBannerLayout != null) {
            IronSource.destroyBanner(mIronSourceBannerLayout);
        }
    }

    IronSourceBannerLayout mIronSourceBannerLayout;
    FrameLayout mWrapBanner;

    @Override
    public boolean hasBannerCache() {
        return true;
    }

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean value) {
        this.mTryCache = value;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public void setTryShow(boolean value) {
        this.mTryShow = value;
    }

}
