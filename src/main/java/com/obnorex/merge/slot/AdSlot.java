/*
 * Holds one configured ad slot, with its platform, type, ids and priority, and forwards cache,
 * show and status calls to its CacheAdUtil adapter according to adType. Each request builds a JSON
 * object from the slot fields for the adapter, and a call for another type or with no adapter does
 * nothing. For banners, the slot owns a wrap layout that it inflates into the host container, that
 * the adapter fills, and that destroyBanner removes on the UI thread. The status methods report
 * false when no adapter is set.
 */
package com.obnorex.merge.slot;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.example.mesdk.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods act only when adType is exactly "Interstitial", "RVideo" or "Banner"; "Splash" is
 * recognised only by hasCache.
 */
public final class AdSlot {

    /**
     * appid
     */
    public String appId;
    /**
     * 广告平台
     */
    public String agentName;
    /**
     * 广告类型，如 Banner,Interstitial,
     */
    public String adType;
    public String label;
    /**
     * 广告平台的id
     */
    public String codeId;
    /**
     * 广告位id
     */
    public String adSid;
    /**
     * 广告优先级
     */
    public int priority;
    /**
     * 广告管理工具
     */
    public CacheAdUtil adUtil;

    /**
     * The host container and the wrap the current banner sits in; both stay null until showBanner,
     * and the wrap becomes null again once destroyBanner's posted task runs.
     */
    FrameLayout container;
    FrameLayout bannerWrap;

    /**
     * 缓存广告
     */
    public final void cacheAd() {
        if ("Interstitial".equals(adType)) {
            // Returning early when a cache already exists keeps countRequest to real load
            // attempts.
            if (adUtil == null || adUtil.hasInterstitialCache()) return;
            AdOperateManager.getInstance().countRequest(adSid);
            try {
                JSONObject slot = new JSONObject();
                slot.put("appId", appId);
                slot.put("codeId", codeId);
                slot.put("adSid", adSid);
                // The try-cache flag is set before the hand-off, so it is already true whatever
                // the adapter does next.
                adUtil.setTryCache(true);
                adUtil.cacheInterstitialAd(slot);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("RVideo".equals(adType)) {
            if (adUtil == null || adUtil.hasRewardVideoCache()) return;
            AdOperateManager.getInstance().countRequest(adSid);
            try {
                JSONObject slot = new JSONObject();
                slot.put("appId", appId);
                slot.put("codeId", codeId);
                slot.put("adSid", adSid);
                // Only the rewarded-video request carries an orientation, fixed at 1.
                slot.put("orientation", 1);
                adUtil.setTryCache(true);
                adUtil.cacheRewardVideo(slot);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("Banner".equals(adType)) {
            // With an adapter that always reports a banner cache, as the Unity one does, banner
            // caching ends here.
            if (adUtil == null || adUtil.hasBannerCache()) return;
            AdOperateManager.getInstance().countRequest(adSid);
            try {
                JSONObject slot = new JSONObject();
                slot.put("appId", appId);
                slot.put("codeId", codeId);
                slot.put("adSid", adSid);
                adUtil.setTryCache(true);
                adUtil.cacheBanner(slot);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示banner广告
     */
    public final void showBanner(FrameLayout container, String positionName) {
        // A null container makes the call a no-op, including for banner slots.
        if (container == null) return;
        if ("Banner".equals(adType) && adUtil != null) {
            // With the same container and an existing wrap, the wrap is reused and emptied so the
            // new banner replaces the old one. Any other case inflates a fresh wrap and adds it to
            // the given container, full width at the bottom center, and an older wrap leaves its
            // container.
            if (bannerWrap != null && this.container == container) {
                this.container = container;
                bannerWrap.removeAllViews();
                LogInfo.info("mWrapBannerLayout:"+bannerWrap);
                try {
                    JSONObject slot = new JSONObject();
                    slot.put("appId", appId);
                    slot.put("codeId", codeId);
                    slot.put("positionName", positionName);
                    slot.put("adSid", adSid);
                    adUtil.showBanner(slot, this.container, bannerWrap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // When the container changed, the old wrap is removed from the old container
                // before the container reference is replaced.
                if (bannerWrap != null) this.container.removeView(bannerWrap);
                this.container = container;
                // Inflating with a null parent leaves the view without layout params, which is why
                // they are set explicitly below.
                bannerWrap = (FrameLayout) LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.ad_banner_wrap,null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                bannerWrap.setLayoutParams(lp);
                this.container.addView(bannerWrap);
                LogInfo.info("mWrapBannerLayout:"+bannerWrap);
                try {
                    JSONObject slot = new JSONObject();
                    slot.put("appId", appId);
                    slot.put("codeId", codeId);
                    slot.put("positionName", positionName);
                    slot.put("adSid", adSid);
                    adUtil.showBanner(slot, this.container, bannerWrap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示插屏广告
     */
    public final void showInterstitial(String positionName, InterstitialCallback callback) {
        if ("Interstitial".equals(adType) && adUtil != null) {
            adUtil.showInterstitial(positionName, callback);
        }
    }

    /**
     * 显示激励视频广告
     */
    public final void showRewardVideo(String positionName, RewardVideoCallback callback) {
        if ("RVideo".equals(adType) && adUtil != null) {
            adUtil.showRewardVideo(positionName, callback);
        }
    }

    /**
     * 在请求显示广告时设置尝试显示标志，true-尝试显示广告
     */
    public final void setTryShow(boolean tryShow) {
        if (adUtil != null) {
            adUtil.setTryShow(tryShow);
        }
    }

    /**
     * 判断广告位有无已缓存的广告
     */
    public final boolean hasCache() {
        if ("Interstitial".equals(adType)) {
            // Each type asks its own adapter check; a slot with no adapter counts as uncached.
            return adUtil != null && adUtil.hasInterstitialCache();
        } else if ("RVideo".equals(adType)) {
            return adUtil != null && adUtil.hasRewardVideoCache();
        } else if ("Banner".equals(adType)) {
            return adUtil != null && adUtil.hasBannerCache();
        } else if ("Splash".equals(adType)) {
            // Splash slots always report a cache and never consult the adapter.
            return true;
        }
        // A null or unknown adType reports no cache.
        return false;
    }

    /**
     * 判断广告位有无请求过缓存
     *
     * @return 是否请求过缓存
     */
    public final boolean getTryCache() {
        if (adUtil != null) {
            return adUtil.getTryCache();
        }
        return false;
    }

    /**
     * 判断广告位有无请求过显示
     *
     * @return 是否请求过显示
     */
    public final boolean getTryShow() {
        // False when no adapter is set, matching getTryCache.
        return adUtil != null && adUtil.getTryShow();
    }

    public final void destroyBanner() {
        LogInfo.info("--destroyBanner:"+adSid);
        if (adUtil != null) {
            // The adapter's destroy runs on the calling thread, and the view removal below is
            // posted afterwards.
            adUtil.destroyBanner();
        }
        if (container != null && bannerWrap != null) {
            // bannerWrap is cleared only inside the posted task, so a showBanner call made before
            // the task runs still sees the old wrap.
            SdkInfo.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    container.removeView(bannerWrap);
                    bannerWrap = null;
                }
            });
        }
    }

    @Override
    public final String toString() {
        // adType prints cut to six characters: "Banner", "RVideo" and "Splash" print whole,
        // "Interstitial" prints as "Inters", and a null or shorter one prints as it is. hasCache may
        // call into the adapter.
        return getClass().getSimpleName() + '@' + Integer.toHexString(hashCode()) + '{' +
                "adSid:" + adSid + ',' +
                "agent:" + agentName + ',' +
                "type:" + (adType == null || adType.length() < 6 ? adType : adType.substring(0,6)) + ',' +
                "code:" + codeId + ',' +
                "priority:" + priority + ',' +
                "hasCache:" + hasCache() + ',' +
                "tryCache:" + getTryCache() + ',' +
                "tryShow:" + getTryShow() +
                '}';
    }

}
