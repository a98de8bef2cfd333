/*
 * Process-wide singleton holding the ad ids and position strings, the current ad mode and the
 * ICallback that receives ad events. ABaseAd sets the mode with changeState() when an ad starts
 * and resets it to DEFAULT when the ad ends. callback() uses the mode to report either a reward or
 * an interstitial. Each event method does nothing until bindConfig() supplies a listener.
 */
package com.evrimex.base.internal;

import com.evrimex.base.inter.ICallback;

public final class RealConfig {

    public static RealConfig getInstance() {
        if (instance == null) {
            instance = new RealConfig();
        }
        return instance;
    }

    /**
     * Mode codes passed to changeState(); callback() turns only REWARD and INTER into events.
     */
    public static final int DEFAULT = 0;
    public static final int SPLASH  = 1;
    public static final int CREATE  = 2;
    public static final int BANNER  = 8;
    public static final int FULL    = 6;
    public static final int INTER   = 7;
    public static final int REWARD  = 9;

    private static RealConfig  instance;

    public String SdkId;
    public String AppId;

    /**
     * A null or empty position makes the matching ABaseAd wrapper log an error instead of showing.
     */
    public String PosSplash;
    public String PosFull;
    public String PosBanner;
    public String PosInter;
    public String PosReward;

    private int mAdType = DEFAULT;
    private ICallback mConfig = null;

    public void bindConfig(ICallback inter){
        mConfig = inter;
    }

    public void changeState(int type){
        mAdType = type;
    }

    public void adSplash(){
        if (mConfig!=null){
            mConfig.onAdSplash();
        }
    }

    public void adFail(){
        if (mConfig!=null){
            mConfig.onAdFail();
        }
    }

    public void adEmpty() {
        if (mConfig!=null){
            mConfig.onAdEmpty();
        }
    }

    public void bannerShow(){
        if (mConfig!=null){
            mConfig.onAdBannerShow();
        }
    }

    public void bannerClose(){
        if (mConfig!=null){
            mConfig.onAdBannerClose();
        }
    }

    private void adReward(){
        if (mConfig!=null){
            mConfig.onAdReward();
        }
    }

    private void adInter(){
        if (mConfig!=null){
            mConfig.onAdInter();
        }
    }

    /**
     * After showFU() the mode is FULL and after showCR() it is CREATE, so adCbk() then sends no
     * event in either case.
     */
    public void callback() {
        if (mAdType == REWARD) {
            adReward();
        } else if (mAdType == INTER) {
            adInter();
        }
    }
}
