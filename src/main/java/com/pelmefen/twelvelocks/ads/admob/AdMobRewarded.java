/*
 * Wraps the AdMob rewarded video ad as an AdSlot and listens to its callbacks to keep loaded and
 * failed flags for the rotator. Unlike the interstitial, a view is reported to the rotator only
 * when onRewarded fires. Closing the ad only starts the next load cycle, so closing early grants
 * nothing. A failed load asks the rotator to move on.
 */
package com.pelmefen.twelvelocks.ads.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.pelmefen.twelvelocks.ads.AdRotator;
import com.pelmefen.twelvelocks.ads.AdSlot;

public class AdMobRewarded implements RewardedVideoAdListener, AdSlot {
    private AdRotator rotator;
    private RewardedVideoAd rewardedAd;
    private boolean loaded;
    private boolean failed;
    private boolean showing;

    public AdMobRewarded(AdRotator rotator) {
        this.rotator = rotator;

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(rotator.activity, "YOUR_ADMOB_APP_ID");

        // Needs rotator.activity set; AdRotator assigns it before createSlots builds this slot.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(rotator.activity);
        rewardedAd.setRewardedVideoAdListener(this);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        loaded = true;
        rotator.log("AdMobRewarded: onAdLoaded");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        failed = true;
        rotator.log("AdMobRewarded: onAdFailedToLoad " + errorCode);

        rotator.retryLater();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        rotator.log("AdMobRewarded: onAdRewarded " + reward.getAmount());

        // This is the only path from this slot to host.onAdWatched.
        rotator.onSlotDone();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        showing = true;
        rotator.log("AdMobRewarded: onAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        rotator.log("AdMobRewarded: onAdStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        showing = false;
        rotator.log("AdMobRewarded: onAdClosed");

        // rotate resets the remaining count and queues a fresh load after ten ticks.
        rotator.rotate();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        rotator.log("AdMobRewarded: onAdLeftApplication");
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void load() {
        // Cleared before every request, so flags from the previous ad are not read as the new
        // one's.
        failed = false;
        loaded = false;

        AdRequest adRequest = new AdRequest.Builder()
                .b(true)
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .c("android_studio:ad_template").build();

        rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", adRequest);
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean failed() {
        return failed;
    }

    @Override
    public void show() {
        // Showing is skipped silently when the SDK has nothing loaded.
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        }
    }

    @Override
    public void destroy() {

    }
}
