/*
 * Adapts AdMob interstitial, rewarded video and banner ads to the CacheAdUtil contract used by
 * AgentBridge. Each cache call posts a load to the UI thread, and the load listener sets a ready
 * flag. A show call clears that flag and stores the caller's position and callback, and later
 * listener events go to that callback and to the AdOperateManager counters. Load failures go to
 * AgentBridge.cacheAd with network and format, closes go to the no-argument AgentBridge.cacheAd(),
 * and successful loads go to resetTryCache or resetTryShow. Position and ad sid are shared by all
 * formats, so each event reports the values from the latest call of any kind.
 */
package com.obnorex.merge.agent.admob;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

public class CacheAdmobUtil implements CacheAdUtil {
    RewardedVideoAd mRewardedVideoAd;
    InterstitialAd mInterstitialAd;
    /**
     * Written by both cacheInterstitialAd and cacheRewardVideo; the rewarded load reads it when
     * its UI-thread task runs, so it uses whichever value was written last.
     */
    String codeId;
    AdView adView;
    FrameLayout mFrameLayout;
    FrameLayout mWrapBanner;
    InterstitialCallback interstitialCallback;
    RewardVideoCallback rewardCallback;
    /**
     * Ready flags are set true only in the load listeners and set false just before show, so each
     * loaded ad is shown at most once through this class.
     */
    boolean hasInterstitialCache = false;
    boolean hasRewardVideoCache = false;
    /**
     * Last position passed to any show call; every counter and callback event reports this value,
     * even for an ad of another format.
     */
    String mPositionName;
    /**
     * Overwritten by every cache and banner call, so counts for one format can carry the sid most
     * recently set by another.
     */
    String mAdSid;

    /**
     * Plain flags, read and written only through the getTry and setTry accessors; nothing in this
     * class sets them on its own.
     */
    private boolean mTryCache;
    private boolean mTryShow;

    @Override
    public void init(JSONObject params) {
        String appId = params.optString("appId");
        MobileAds.initialize(SdkInfo.getActivity(), appId);
    }

    /**
     * Always true because banners are requested at show time; cacheBanner does nothing.
     */
    @Override
    public boolean hasBannerCache() {
        return true;
    }

    @Override
    public void cacheInterstitialAd(JSONObject params) {
        // Both ids are read on the calling thread, before the load is posted to the UI thread.
        codeId = params.optString("codeId");
        mAdSid = params.optString("adSid");
        SdkInfo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The InterstitialAd and its listener are built once and then reused, so the ad
                // unit id from the first call stays in force even if a later call brings another
                // codeId.
                if (mInterstitialAd == null) {
                    mInterstitialAd = new InterstitialAd(SdkInfo.getActivity());
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            hasInterstitialCache = true;
                            AdOperateManager.getInstance().countFill(mAdSid);
                            AgentBridge.resetTryCache("AdMob", "Interstitial");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // interstitialCallback is the one from the latest showInterstitial
                            // call, or null before any show and after a close.
                            if (interstitialCallback != null)
                                interstitialCallback.onFail("AdMob " + errorCode);
                            LogInfo.error("AdMob inter error:" + errorCode);
                            AgentBridge.cacheAd("AdMob", "Interstitial");
                        }

                        @Override
                        public void onAdOpened() {
                            // Opening counts a show under the position stored by the latest show
                            // call.
                            if (interstitialCallback != null) interstitialCallback.onAdShow();
                            AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                        }

                        @Override
                        public void onAdClicked() {
                            if (interstitialCallback != null) interstitialCallback.onAdClicked();
                            AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClosed() {
                            if (interstitialCallback != null) interstitialCallback.onAdClosed();
                            // Dropping the callback after the close means events from the next
                            // load, such as a failure, no longer reach this caller.
                            interstitialCallback = null;
                            // A close triggers the no-argument AgentBridge.cacheAd, while the
                            // failure path names network and format.
                            AgentBridge.cacheAd();
                        }
                    });
                    mInterstitialAd.setAdUnitId(codeId);
                }
                // Runs on every call, so repeated cache calls issue repeated load requests on the
                // same object.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public boolean hasInterstitialCache() {
        return (mInterstitialAd != null && hasInterstitialCache);
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        // Position and callback are stored even when no ad is ready; then nothing is shown and the
        // callback hears only later listener events.
        mPositionName = positionName;
        interstitialCallback = callback;
        if (mInterstitialAd != null && hasInterstitialCache) {
            // Cleared before show, so a second call before the next onAdLoaded only replaces the
            // callback; for example load, show, show gives one display.
            hasInterstitialCache = false;
            mInterstitialAd.show();
        }
    }

    @Override
    public boolean hasRewardVideoCache() {
        return (mRewardedVideoAd != null && hasRewardVideoCache);
    }

    @Override
    public void cacheRewardVideo(JSONObject params) {
        codeId = params.optString("codeId");
        mAdSid = params.optString("adSid");
        SdkInfo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each cache call attaches a new listener to the rewarded instance obtained for
                // the activity, replacing the earlier listener.
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(SdkInfo.getActivity());
                mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        hasRewardVideoCache = true;
                        AdOperateManager.getInstance().countFill(mAdSid);
                        AgentBridge.resetTryCache("AdMob", "RVideo");
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        if (rewardCallback != null) rewardCallback.onAdShow();
                        AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        // Re-caching is requested before the callback hears the close, the reverse
                        // of the interstitial order.
                        AgentBridge.cacheAd();
                        if (rewardCallback != null) rewardCallback.onAdClose();
                        rewardCallback = null;
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        // Reward type and amount come straight from the RewardItem, paired with
                        // the last stored position.
                        if (rewardCallback != null)
                            rewardCallback.onReward(mPositionName, rewardItem.getType(), rewardItem.getAmount());
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        LogInfo.error("admob video error:" + errorCode);
                        AgentBridge.cacheAd("AdMob", "RVideo");
                        // The error reaches the callback only if a show has stored one and no
                        // close has cleared it since.
                        if (rewardCallback != null) rewardCallback.onVideoError(errorCode, "AdMob video error");
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        if (rewardCallback != null) rewardCallback.onVideoComplete();
                    }
                });
                mRewardedVideoAd.loadAd(codeId, new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        mPositionName = positionName;
        rewardCallback = callback;
        if (mRewardedVideoAd != null && hasRewardVideoCache) {
            hasRewardVideoCache = false;
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void showBanner(JSONObject params, FrameLayout frameLayout, FrameLayout wrapBanner) {
        LogInfo.info("show admob banner");
        String bannerId = params.optString("codeId");
        mAdSid = params.optString("adSid");
        // These values overwrite the shared fields that interstitial and rewarded events also
        // report.
        mPositionName = params.optString("positionName");
        mFrameLayout = frameLayout;
        mWrapBanner = wrapBanner;

        // The request is counted before loading, and fill is counted later in onAdLoaded under the
        // same sid.
        AdOperateManager.getInstance().countRequest(mAdSid);

        // A new AdView is created and added to the wrapper on each call; the field keeps only the
        // newest, and only destroyBanner removes and destroys it.
        adView = new AdView(SdkInfo.getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerId);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        wrapBanner.addView(adView);
        adView.setAdListener(new AdListener() {
            public void onAdClosed() {
                LogInfo.info("ad closed");
                SdkManager.hideBanner();
            }

            public void onAdFailedToLoad(int error) {
                LogInfo.info("load fail:" + error);
                // On failure, control returns to AgentBridge.showBanner with the stored position
                // and outer frame.
                AgentBridge.showBanner(mPositionName, mFrameLayout);
            }

            public void onAdLeftApplication() {
                LogInfo.info("left application");
            }

            public void onAdOpened() {
                LogInfo.info("ad opened");
            }

            public void onAdLoaded() {
                LogInfo.info("admob banner loaded");
                // The view and its wrapper are made visible only once an ad has loaded.
                adView.setVisibility(View.VISIBLE);
                mWrapBanner.setVisibility(View.VISIBLE);
                adView.invalidate();
                LogInfo.info("admob mWrapBanner:" + mWrapBanner);
                LogInfo.info("admob adView:" + adView);
                AdOperateManager.getInstance().countFill(mAdSid);
                AgentBridge.resetTryShow("AdMob", "Banner");
            }

            public void onAdClicked() {
                LogInfo.info("ad clicked");
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
            }

            @Override
            public void onAdImpression() {
                LogInfo.info("ad impression");
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                // Try-show is reset on both load and impression.
                AgentBridge.resetTryShow("AdMob", "Banner");
            }
        });
    }

    @Override
    public void destroyBanner() {
        // Runs on the UI thread because it changes the view tree; the null check makes a second
        // call do nothing.
        SdkInfo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    // removeAllViews clears every child of the wrapper, not only this AdView.
                    mWrapBanner.removeAllViews();
                    adView.destroy();
                    adView = null;
                }
            }
        });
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
