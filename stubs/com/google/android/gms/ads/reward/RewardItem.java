// Stand-in for Google Mobile Ads' RewardItem (ad service not rebuilt).
package com.google.android.gms.ads.reward;

public class RewardItem {
    // amount
    public int a() {
        return 1;
    }
}
