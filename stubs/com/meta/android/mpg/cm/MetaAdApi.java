// Stand-in for the Meta ads SDK's MetaAdApi (ad service not rebuilt): no network; every ad is ready once init
// has run, and a requested ad plays through at once (shown, reward for videos, closed).
package com.meta.android.mpg.cm;

import android.content.Context;

import com.meta.android.mpg.cm.api.IAdCallback;

public class MetaAdApi {
    private static final MetaAdApi instance = new MetaAdApi();
    private boolean ready;

    public static MetaAdApi get() {
        return instance;
    }

    public void init(Context context, String appKey) {
        ready = true;
    }

    public boolean isAdReady(int pos) {
        return ready;
    }

    public void loadAd(int pos) {
    }

    public void showInterstitialAd(int pos, IAdCallback callback) {
        if (!ready) {
            callback.onAdShowFailed(-1, "not initialised");
            return;
        }
        callback.onAdShow();
        callback.onAdClose();
    }

    public void showVideoAd(int pos, IAdCallback.IVideoIAdCallback callback) {
        if (!ready) {
            callback.onAdShowFailed(-1, "not initialised");
            return;
        }
        callback.onAdShow();
        callback.onAdReward();
        callback.onAdClose();
    }

    public boolean showBannerAd(int pos) {
        return ready;
    }

    public void closeBannerAd() {
    }
}
