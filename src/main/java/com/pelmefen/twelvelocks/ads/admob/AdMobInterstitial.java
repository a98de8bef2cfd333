/*
 * Wraps one AdMob interstitial as an AdSlot and acts as its own listener, so SDK callbacks update
 * the loaded and failed flags and report back to the owning rotator. load clears both flags before
 * each request. A failed load asks the rotator to try another slot. Closing the ad counts as a
 * completed view and starts the next load cycle.
 */
package com.pelmefen.twelvelocks.ads.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.pelmefen.twelvelocks.ads.AdRotator;
import com.pelmefen.twelvelocks.ads.AdSlot;

public class AdMobInterstitial extends AdListener implements AdSlot {
    private AdRotator rotator;
    private InterstitialAd interstitial;
    private boolean loaded;
    private boolean failed;
    private boolean showing;

    /**
     * Needs rotator.activity already set, which AdRotator does before calling createSlots.
     */
    public AdMobInterstitial(AdRotator rotator) {
        super();
        this.rotator = rotator;

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(rotator.activity, "YOUR_ADMOB_APP_ID");

        // Create an ad.
        interstitial = new InterstitialAd(rotator.activity);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Set the AdListener.
        interstitial.setAdListener(this);
    }

    @Override
    public void onAdLoaded() {
        loaded = true;
        rotator.log("AdMob: onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        failed = true;
        rotator.log("AdMob: onAdFailedToLoad " + errorCode);

        rotator.retryLater();
    }

    @Override
    public void onAdOpened() {
        showing = true;
        rotator.log("AdMob: onAdOpened");
    }

    @Override
    public void onAdClosed() {
        showing = false;
        rotator.log("AdMob: onAdClosed");

        // The view is reported before rotate, so the host hears about it before the next load is
        // queued.
        rotator.onSlotDone();
        rotator.rotate();
    }

    @Override
    public void onAdLeftApplication() {
        rotator.log("AdMob: onAdLeftApplication");
    }

    @Override
    public void onAdClicked() {
        rotator.log("AdMob: onAdClicked");
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void load() {
        // Both flags reset so a reload starts from neither loaded nor failed; otherwise loaded
        // stays true after the ad has been shown.
        failed = false;
        loaded = false;

        AdRequest adRequest = new AdRequest.Builder()
                .b(true)
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .c("android_studio:ad_template").build();

        interstitial.loadAd(adRequest);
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
        // Checks the SDK's own state rather than the loaded flag.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void destroy() {

    }
}
