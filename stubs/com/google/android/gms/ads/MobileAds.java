// Stand-in for the AdMob SDK (Google Mobile Ads) for this SDK's build and tests; it sends nothing over the network.
// Results reach their listeners later, posted to the main Looper. A load with an empty ad unit
// fails with ERROR_CODE_INVALID_REQUEST, any other load fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideo();
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private static final class RewardedVideo implements RewardedVideoAd {
        private RewardedVideoAdListener mListener;
        private boolean mLoaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            mListener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            final boolean filled = !TextUtils.isEmpty(adUnitId);
            post(() -> {
                mLoaded = filled;
                if (filled) mListener.onRewardedVideoAdLoaded();
                else mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            });
        }

        @Override
        public void show() {
            if (!mLoaded) return;
            mLoaded = false;
            post(() -> {
                mListener.onRewardedVideoAdOpened();
                mListener.onRewardedVideoStarted();
                mListener.onRewardedVideoCompleted();
                mListener.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return "reward";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
                mListener.onRewardedVideoAdClosed();
            });
        }
    }
}
