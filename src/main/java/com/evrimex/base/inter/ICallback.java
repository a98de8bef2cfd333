/*
 * Listener that RealConfig notifies of splash, fail, empty, interstitial, reward and banner
 * events.
 */
package com.evrimex.base.inter;

public interface ICallback {

    void onAdSplash();

    void onAdFail();

    void onAdEmpty();

    void onAdInter();

    void onAdReward();

    void onAdBannerShow();

    void onAdBannerClose();
}
