// Stand-in for Google Mobile Ads' RewardedVideoAdListener (ad service not rebuilt).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    // loaded
    void a();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded(RewardItem reward);

    // opened
    void b();

    // started
    void c();

    // closed
    void d();

    // left the application
    void e();
}
