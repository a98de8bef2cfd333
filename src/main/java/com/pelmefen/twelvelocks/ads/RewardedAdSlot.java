/*
 * An ad rotator whose only slot is one AdMob rewarded video, set up through the base constructor's
 * createSlots call.
 */
package com.pelmefen.twelvelocks.ads;

import com.pelmefen.twelvelocks.ads.admob.AdMobRewarded;

public class RewardedAdSlot extends AdRotator {
    public RewardedAdSlot(AdManager manager) {
        super(manager);
    }

    @Override
    protected void createSlots() {
        slots = new AdSlot[] {
                new AdMobRewarded(this)
        };
    }
}
