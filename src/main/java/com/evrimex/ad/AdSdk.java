/*
 * Wraps the MetaAdApi ad service behind the ABaseAd calls. Every load, show and readiness check
 * reads a position id string from RealConfig at the moment of the call, turns it into an int with
 * pos(), and passes it to MetaAdApi.get(), so ids changed later take effect on the next call.
 * Interstitial-style shows attach an End callback through show(). When that ad closes or fails to
 * show, End either shows a queued second position or calls adCbk(). Rewarded shows give End the
 * reward flag, so a close without an onAdReward payout ends in rvFail() instead.
 */
package com.evrimex.ad;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.evrimex.base.inter.ABaseAd;
import com.evrimex.base.internal.RealConfig;
import com.evrimex.base.util.Logger;
import com.evrimex.base.util.Worker;

public final class AdSdk extends ABaseAd {

    /**
     * Created by the first getInstance() call and reused after that.
     */
    private static AdSdk instance;

    private AdSdk() {
    }

    public static AdSdk getInstance() {
        if (instance == null) {
            instance = new AdSdk();
        }
        return instance;
    }

    @Override
    public void initAd() {
        MetaAdApi.get().init(Worker.myContext(), RealConfig.getInstance().AppId);
        // bInitOk is set as soon as init returns, because init gives back no result to check.
        bInitOk = true;
    }

    @Override
    public void loadFull() {
        MetaAdApi.get().loadAd(pos(RealConfig.getInstance().PosFull));
    }

    @Override
    public void loadBanner() {
        MetaAdApi.get().loadAd(pos(RealConfig.getInstance().PosBanner));
    }

    @Override
    public void loadInter() {
        MetaAdApi.get().loadAd(pos(RealConfig.getInstance().PosInter));
    }

    @Override
    public void loadReward() {
        MetaAdApi.get().loadAd(pos(RealConfig.getInstance().PosReward));
    }

    @Override
    public void loadSplash() {
        MetaAdApi.get().loadAd(pos(RealConfig.getInstance().PosSplash));
    }

    @Override
    public void showFull() {
        show(RealConfig.getInstance().PosFull, null);
    }

    @Override
    public void showBanner() {
        // The banner flag and RealConfig.bannerShow() change only when showBannerAd reports true.
        // A refused banner leaves both as they were.
        if (MetaAdApi.get().showBannerAd(pos(RealConfig.getInstance().PosBanner))) {
            bBannerShowing = true;
            RealConfig.getInstance().bannerShow();
        }
    }

    @Override
    public void closeBanner() {
        // The banner state is cleared even when no banner was showing.
        MetaAdApi.get().closeBannerAd();
        bBannerShowing = false;
        RealConfig.getInstance().bannerClose();
    }

    @Override
    public void showInter() {
        show(RealConfig.getInstance().PosInter, null);
    }

    // an interstitial, then a full-screen one
    @Override
    public void showDouble() {
        // PosFull goes in as the next position, so End shows it once the interstitial closes or
        // fails. That second show passes null as next, which stops the chain at two ads.
        show(RealConfig.getInstance().PosInter, RealConfig.getInstance().PosFull);
    }

    @Override
    public void showReward() {
        // The reward flag makes End check bPaid: a close with no onAdReward before it ends in
        // rvFail() rather than adCbk().
        MetaAdApi.get().showVideoAd(pos(RealConfig.getInstance().PosReward), new End(true, null));
    }

    @Override
    public void showSplash() {
        show(RealConfig.getInstance().PosSplash, null);
    }

    // the interstitial turn played as a rewarded video
    @Override
    public void showv2r() {
        // With the reward flag false, closing this video calls adCbk() whether or not it paid out.
        MetaAdApi.get().showVideoAd(pos(RealConfig.getInstance().PosReward), new End(false, null));
    }

    @Override
    public void showSecond() {
        show(RealConfig.getInstance().PosInter, null);
    }

    @Override
    public boolean hasInter() {
        return MetaAdApi.get().isAdReady(pos(RealConfig.getInstance().PosInter));
    }

    @Override
    public boolean hasReward() {
        return MetaAdApi.get().isAdReady(pos(RealConfig.getInstance().PosReward));
    }

    private void show(String pos, String next) {
        MetaAdApi.get().showInterstitialAd(pos(pos), new End(false, next));
    }

    /**
     * Turns a position id into an int: "100004" gives 100004. An empty or null id, or one that is
     * not a number, makes parseInt throw NumberFormatException, and the result is -1.
     */
    private static int pos(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Ends a shown ad: another one when next is set, else adCbk(); a reward ad that did not pay out ends in rvFail().
     */
    private final class End implements IAdCallback.IVideoIAdCallback {

        private final boolean bReward;
        private final String mNext;
        /**
         * One End is created per show, so bPaid starts false for each ad. Only onAdReward sets it.
         */
        private boolean bPaid = false;

        End(boolean reward, String next) {
            bReward = reward;
            mNext = next;
        }

        @Override
        public void onAdShow() {
            Logger.myLog("ad show");
        }

        @Override
        public void onAdShowFailed(int i, String s) {
            Logger.myError("ad fail " + s);
            // A failed show still runs end(), so the queued ad or the final callback still
            // happens.
            end();
        }

        @Override
        public void onAdReward() {
            bPaid = true;
        }

        @Override
        public void onAdClick() {
        }

        /**
         * This overload does nothing. Only the no-argument onAdClose ends the ad.
         */
        @Override
        public void onAdClose(Boolean aBoolean) {
        }

        @Override
        public void onAdClose() {
            end();
        }

        @Override
        public void onAdClickSkip() {
        }

        private void end() {
            // A pending next ad wins over the reward check. For example, in showDouble the
            // interstitial's End shows PosFull, and that second End, with no next and no reward
            // flag, calls adCbk().
            if (mNext != null) show(mNext, null);
            else if (bReward && !bPaid) rvFail();
            else adCbk();
        }
    }
}
