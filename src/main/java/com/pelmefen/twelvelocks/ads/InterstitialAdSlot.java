/*
 * An ad rotator whose only slot is a single AdMob interstitial, built when the base constructor
 * calls createSlots.
 */
package com.pelmefen.twelvelocks.ads;

import com.pelmefen.twelvelocks.ads.admob.AdMobInterstitial;

public class InterstitialAdSlot extends AdRotator {
    public InterstitialAdSlot(AdManager manager) {
        super(manager);
    }

    @Override
    protected void createSlots() {
        slots = new AdSlot[] {
                new AdMobInterstitial(this)
        };
    }
}
