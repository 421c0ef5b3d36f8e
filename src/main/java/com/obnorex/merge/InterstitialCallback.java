package com.obnorex.merge;

/**
 * The app's listener for one interstitial show.
 */
public interface InterstitialCallback {

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onFail(String message);
}
