package com.obnorex.merge.agent;

import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.RewardVideoCallback;

import org.json.JSONObject;

/**
 * What one ad network's adapter does for an AdSlot: start the network, cache and show its
 * interstitials, rewarded videos and banners, and keep the slot's try-cache and try-show flags.
 */
public interface CacheAdUtil {

    void init(JSONObject params);

    void cacheInterstitialAd(JSONObject params);

    boolean hasInterstitialCache();

    void showInterstitial(String positionName, InterstitialCallback callback);

    void cacheRewardVideo(JSONObject params);

    boolean hasRewardVideoCache();

    void showRewardVideo(String positionName, RewardVideoCallback callback);

    void cacheBanner(JSONObject params);

    boolean hasBannerCache();

    void showBanner(JSONObject params, FrameLayout frameLayout, FrameLayout wrapBanner);

    void destroyBanner();

    void showSplash(JSONObject params);

    boolean getTryCache();

    void setTryCache(boolean tryCache);

    boolean getTryShow();

    void setTryShow(boolean tryShow);
}
