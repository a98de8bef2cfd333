/*
 * Fronts two ad rotators, one rewarded and one interstitial, behind boolean-switched calls in
 * which true picks the rewarded rotator. GameHost ticks, pauses, resumes and destroys both
 * together, and completed ads come back through onAdWatched to the host.
 */
package com.pelmefen.twelvelocks.ads;

import android.app.Activity;

import com.pelmefen.twelvelocks.GameHost;

public class AdManager {
    protected GameHost host;
    protected Activity activity;

    private RewardedAdSlot rewardedSlot;
    private InterstitialAdSlot interstitialSlot;

    public AdManager(Activity activity, GameHost host) {
        // Assigned before the rotators are created because their constructors read this activity.
        this.activity = activity;
        this.host = host;

        rewardedSlot = new RewardedAdSlot(this);
        interstitialSlot = new InterstitialAdSlot(this);
    }

    public void tick() {
        rewardedSlot.tick();
        interstitialSlot.tick();
    }

    public void logDebug(String msg) {
        System.out.println("zzz " + msg);
    }

    /**
     * Restarts a rotator only if it has no current slot or its slot failed; see
     * AdRotator.refreshIfFailed.
     */
    public void refreshSlot(boolean rewarded) {
        if (rewarded) {
            rewardedSlot.refreshIfFailed();
        } else {
            interstitialSlot.refreshIfFailed();
        }
    }

    public void pauseAll() {
        rewardedSlot.pause();
        interstitialSlot.pause();
    }

    public boolean isSlotLoaded(boolean rewarded) {
        if (rewarded) {
            return rewardedSlot.isLoaded();
        }

        return interstitialSlot.isLoaded();
    }

    public void resumeAll() {
        rewardedSlot.resume();
        interstitialSlot.resume();
    }

    public void showSlot(boolean rewarded) {
        if (rewarded) {
            rewardedSlot.showOnUiThread();
        } else {
            interstitialSlot.showOnUiThread();
        }
    }

    public void onAdWatched() {
        host.onAdWatched();
    }

    public void destroyAll() {
        rewardedSlot.destroy();
        interstitialSlot.destroy();
    }
}
