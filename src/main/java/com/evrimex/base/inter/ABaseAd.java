/*
 * Base class for one ad backend. Subclasses supply the load, show and has primitives; the public
 * wrappers here decide whether an ad may play, record the mode in RealConfig and post the subclass
 * call to the UI thread of Worker.myActivity(). A gated ad may start only once bInitOk is true and
 * while no other ad is playing. Interstitial-style calls spend one unit of nVideo2Show, and
 * showFU() spends one of nPicture2Show. Each ad that starts must end with adCbk() or rvFail();
 * until then bPlaying stays true and every checkAble()-gated call is refused.
 */
package com.evrimex.base.inter;

import android.content.Intent;

import com.evrimex.ad.Dayz;
import com.evrimex.base.internal.EmptyActivity;
import com.evrimex.base.internal.RealConfig;
import com.evrimex.base.util.Logger;
import com.evrimex.base.util.Worker;

public abstract class ABaseAd {

    /**
     * Until this is set true, checkAble() refuses every gated ad.
     */
    public boolean bInitOk = false;

    /**
     * Read by showBR(), showFU() and showDB() but never set in this class, so the code that shows
     * or closes the banner must keep it current.
     */
    public boolean bBannerShowing = false;

    /**
     * Set only by adStart() and cleared only by adOver(), so it blocks a second ad between a show
     * and its adCbk() or rvFail().
     */
    public boolean bPlaying = false;

    /**
     * Budget of interstitial-style shows: showIV, showCR, showDB, showIVR and showCVR each spend
     * one and are refused at 0. With 99, the 100th such call is refused unless the value is
     * raised.
     */
    public int nVideo2Show = 99;
    /**
     * Budget used only by showFU(), with the same countdown rule as nVideo2Show.
     */
    public int nPicture2Show = 99;

    public abstract void initAd();

    public abstract void loadFull();

    public abstract void loadBanner();

    public abstract void loadInter();

    public abstract void loadReward();

    public abstract void loadSplash();

    public abstract void showFull();

    public abstract void showBanner();

    public abstract void closeBanner();

    public abstract void showInter();

    public abstract void showDouble();

    public abstract void showReward();

    public abstract void showSplash();

    public abstract void showv2r();

    public abstract void showSecond();

    public abstract boolean hasInter();

    public abstract boolean hasReward();

    /**
     * A null or empty reward position only logs; a configured but unready reward is reported
     * through adFail() at once. Rewarded shows spend no budget.
     */
    public void showRV() {
        final String ad = RealConfig.getInstance().PosReward;
        if (!"".equals(ad) && ad != null) {
            if (checkRVAdOk()) {
                // adStart() runs on the calling thread before the post, so bPlaying is already
                // true and a second call made before showReward() runs is refused.
                adStart(RealConfig.REWARD);
                Worker.myActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showReward();
                    }
                });
            } else {
                RealConfig.getInstance().adFail();
            }
        } else {
            Logger.myError("rv is null!!!");
        }
    }

    public void showIV() {
        final String ad = RealConfig.getInstance().PosInter;
        if (!"".equals(ad) && ad != null) {
            // When the ad is not ready or the budget is spent, showEpt() opens EmptyActivity,
            // which reports adEmpty() and finishes.
            if (checkIVAdOk() && nVideo2Show > 0) {
                adStart(RealConfig.INTER);
                nVideo2Show--;
                Dayz.validVideoTimer();
                Worker.myActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInter();
                    }
                });
            } else {
                showEpt();
            }
        } else {
            Logger.myError("iv is null!!!");
        }
    }

    public void showFU() {
        final String fu = RealConfig.getInstance().PosFull;
        if (!"".equals(fu) && fu != null) {
            // Checks only checkAble(), not a has-method; a refused full ad reports nothing to the
            // listener.
            if (checkAble() && nPicture2Show > 0) {
                // closeBR() is posted before showFull() from the same thread, so the banner close
                // runs first on the UI thread.
                if (bBannerShowing) {
                    closeBR();
                }
                adStart(RealConfig.FULL);
                nPicture2Show--;
                Dayz.validPictureTimer();
                Worker.myActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFull();
                    }
                });
            }
        } else {
            Logger.myError("fu is null!!!");
        }
    }

    /**
     * Like showIV() but tags the mode CREATE, has no position check and stays silent when refused.
     */
    public void showCR() {
        if (checkIVAdOk() && nVideo2Show > 0) {
            adStart(RealConfig.CREATE);
            nVideo2Show--;
            Dayz.validVideoTimer();
            Worker.myActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInter();
                }
            });
        }
    }

    /**
     * Already-showing banners are skipped; banners use no budget and ignore bPlaying.
     */
    public void showBR() {
        final String br = RealConfig.getInstance().PosBanner;
        if (!"".equals(br) && br != null) {
            if (bBannerShowing) {
                return;
            }
            Worker.myActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBanner();
                }
            });
        } else {
            Logger.myError("br is null!!!");
        }
    }

    public void closeBR() {
        Worker.myActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeBanner();
            }
        });
    }

    /**
     * Same gating as showIV() but closes any banner first and calls showDouble(). Like showIV(),
     * it records the mode as INTER, so adCbk() later reports an interstitial.
     */
    public void showDB() {
        if (checkIVAdOk() && nVideo2Show > 0) {
            if (bBannerShowing) {
                closeBR();
            }
            adStart(RealConfig.INTER);
            nVideo2Show--;
            Dayz.validVideoTimer();
            Worker.myActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDouble();
                }
            });
        } else {
            showEpt();
        }
    }

    public void showSec() {
        Worker.myActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSecond();
            }
        });
    }

    /**
     * Checks the reward position but gates on interstitial readiness and the video budget, and
     * records the INTER mode before showv2r().
     */
    public void showIVR() {
        final String ad = RealConfig.getInstance().PosReward;
        if (!"".equals(ad) && ad != null) {
            if (checkIVAdOk() && nVideo2Show > 0) {
                adStart(RealConfig.INTER);
                nVideo2Show--;
                Dayz.validVideoTimer();
                Worker.myActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showv2r();
                    }
                });
            } else {
                showEpt();
            }
        } else {
            Logger.myError("not have iv");
        }
    }

    /**
     * Like showIVR() without the position check, with mode CREATE and no fallback when refused.
     */
    public void showCVR() {
        if (checkIVAdOk() && nVideo2Show > 0) {
            adStart(RealConfig.CREATE);
            nVideo2Show--;
            Dayz.validVideoTimer();
            Worker.myActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showv2r();
                }
            });
        }
    }

    public boolean checkAble() {
        return bInitOk && !bPlaying;
    }

    public boolean checkRVAdOk() {
        return checkAble() && hasReward();
    }

    public boolean checkIVAdOk() {
        return checkAble() && hasInter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when Worker.myContext() is not an Activity.
     */
    private void showEpt() {
        Intent intent = new Intent(Worker.myContext(), EmptyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Worker.myContext().startActivity(intent);
    }

    /**
     * Reports failure first, then frees the slot for the next ad.
     */
    public void rvFail() {
        RealConfig.getInstance().adFail();
        adOver();
    }

    /**
     * callback() picks its event from the current mode, so it must run before adOver() resets the
     * mode to DEFAULT; reversed, no reward or interstitial event would be sent.
     */
    public void adCbk() {
        RealConfig.getInstance().callback();
        adOver();
    }

    /**
     * The adMode value decides which event adCbk() later sends; see RealConfig.callback().
     */
    private void adStart(int adMode) {
        bPlaying = true;
        RealConfig.getInstance().changeState(adMode);
    }

    private void adOver() {
        RealConfig.getInstance().changeState(RealConfig.DEFAULT);
        bPlaying = false;
    }
}
