package com.obnorex.merge;

/**
 * The app's listener for one rewarded video show.
 */
public interface RewardVideoCallback {

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoComplete();

    void onReward(String positionName, String type, int amount);

    void onVideoError(int code, String message);

    void onFail(String message);
}
