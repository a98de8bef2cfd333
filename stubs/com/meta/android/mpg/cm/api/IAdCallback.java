// Stand-in for the Meta ads SDK's ad callbacks (ad service not rebuilt).
package com.meta.android.mpg.cm.api;

public interface IAdCallback {
    void onAdShow();

    void onAdShowFailed(int code, String msg);

    void onAdClick();

    void onAdClose();

    interface IVideoIAdCallback extends IAdCallback {
        void onAdReward();

        void onAdClose(Boolean rewarded);

        void onAdClickSkip();
    }
}
