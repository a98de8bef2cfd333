/*
 * A static facade that schedules and triggers ads through the shared AdSdk singleton. The setters
 * store intervals and switches. initConfig then runs startFlow, either at once or after WebHelper
 * reports pass, so the setters must be called first. startFlow turns the intervals into the
 * nVideo2Show and nPicture2Show counters on AdSdk. java.util.Timer tasks later raise those
 * counters or show ads on fixed periods, while bVideoTiming and bPictureTiming allow at most one
 * pending one-shot timer per kind.
 */
package com.evrimex.ad;

import android.app.Activity;

import com.evrimex.base.util.WebHelper;
import com.evrimex.base.util.Worker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.TimerTask;

public final class Dayz {

    /**
     * Itemer also reaches this same instance through AdSdk.getInstance(), so bPlaying and the
     * counters are shared state.
     */
    private final static AdSdk mAd = AdSdk.getInstance();

    /**
     * True while a one-shot fullAdTimer is pending. The timer task sets it back to false on the
     * timer's own thread.
     */
    private static boolean bVideoTiming = false;
    private static boolean bPictureTiming = false;

    /**
     * Seconds. A value from 1 to 20 makes videoTimerFlow set the counter to 99 instead of
     * scheduling a timer.
     */
    private static int VideoTime = 60;
    /**
     * Repeat period in seconds; -1 or 0 disables it, and positive values below 45 are raised to 45
     * in videoAdRepeat.
     */
    private static int VideoForce = -1;

    private static int PictureTime = 60;
    private static int PictureForce = -1;

    /**
     * When true, the video counter rises on a repeating timer, and validVideoTimer returns without
     * doing anything.
     */
    private static boolean MoreAd = false;
    private static boolean OpenDouble = false;
    private static boolean VturnR = false;

    public static void setVideoTime(int sec) {
        VideoTime = sec;
    }

    public static void setVideoForce(int sec) {
        VideoForce = sec;
    }

    public static void setPictureTime(int sec) {
        PictureTime = sec;
    }

    public static void setPictureForce(int sec) {
        PictureForce = sec;
    }

    public static void setMoreAd(boolean moreAd) {
        MoreAd = moreAd;
    }

    public static void setOpenDouble(boolean openDouble) {
        OpenDouble = openDouble;
    }

    public static void setSwitchAd(boolean switchAd) {
        VturnR = switchAd;
    }

    /**
     * With needGain false, the remote fetch is skipped; otherwise startFlow runs only if the
     * callback's pass() is invoked.
     */
    public static void initConfig(boolean needGain) {
        if (!needGain) {
            startFlow();
            return;
        }
        WebHelper.getNewInfo(new WebHelper.IWebResult() {
            @Override
            public void pass() {
                startFlow();
            }
        });
    }

    public static void initUtil(Activity activity) {
        Worker.startSetup(activity);
        mAd.initAd();
    }

    public static void forceBanner(int sec) {
        // For example, 1 becomes 3, so the banner appears once, 3000 ms later.
        if (sec < 3) sec = 3;
        bannerOnce(sec);
    }

    public static void showAdReward() {
        mAd.showRV();
    }

    public static void showAdInter() {
        if (VturnR) mAd.showIVR();
        else mAd.showIV();
    }

    public static void showAdFull() {
        mAd.showFU();
    }

    public static void showAdBanner() {
        mAd.showBR();
    }

    public static void closeAdBanner() {
        mAd.closeBR();
    }

    public static void showCRVideo() {
        // bPlaying keeps a second video from overlapping; autoEnd clears it after 5 seconds
        // whatever the ad does.
        if (mAd.bPlaying) return;
        if (VturnR) mAd.showCVR();
        else mAd.showCR();
        autoEnd(5);
    }

    public static void showAdTwice() {
        if (OpenDouble) mAd.showDB();
        else mAd.showIV();
    }

    public static boolean isRVAdOk() {
        return mAd.checkRVAdOk();
    }

    public static boolean isIVAdOk() {
        return mAd.checkIVAdOk();
    }

    public static void unitySendMessage(String objectName,
                                        String methodName,
                                        String pramsData) {
        Worker.unitySendMessage(objectName, methodName, pramsData);
    }

    public static Class<?> getClass(String clazzName) {
        return Worker.clazzForName(clazzName);
    }

    public static Object buildProxy(String clazzName, InvocationHandler instanceProxy) {
        Class<?> c = getClass(clazzName);
        // The proxy implements only the type that clazzName resolves to, which must be an
        // interface, or newProxyInstance throws IllegalArgumentException.
        return Proxy.newProxyInstance(Worker.myContext().getClassLoader(), new Class[]{c}, instanceProxy);
    }

    public static void validVideoTimer() {
        if (MoreAd) return;
        if (bVideoTiming) return;
        // Restarts the one-shot video timer only when no video is queued (counter below 1) and no
        // timer is pending.
        if (mAd.nVideo2Show < 1) fullAdTimer();
    }

    public static void validPictureTimer() {
        if (bPictureTiming) return;
        if (mAd.nPicture2Show < 1) picAdTimer();
    }

    protected static void startFlow() {
        // For example, VideoTime 0 gives counter 0 and no timer, 15 gives 99, and 60 gives 0 plus
        // a timer that raises it later.
        if (VideoTime <= 0) mAd.nVideo2Show = 0;
        else videoTimerFlow();
        if (PictureTime <= 0) mAd.nPicture2Show = 0;
        else pictureTimerFlow();

        if (VideoForce > 0) videoAdRepeat();
        if (PictureForce > 0) pictureRepeat();
    }

    protected static void videoTimerFlow() {
        if (VideoTime <= 20) mAd.nVideo2Show = 99;
        else {
            mAd.nVideo2Show = 0;
            if (MoreAd) moreAdTimer();
            else fullAdTimer();
        }
    }

    protected static void pictureTimerFlow() {
        if (PictureTime <= 20) mAd.nPicture2Show = 99;
        else {
            mAd.nPicture2Show = 0;
            picAdTimer();
        }
    }

    /**
     * Fixed period: the first increment comes after VideoTime seconds, then one every VideoTime
     * seconds, counted only in the main process; the timer is never stopped.
     */
    private static void moreAdTimer() {
        int millis = VideoTime * 1000;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (Worker.isMainProcess()) mAd.nVideo2Show++;
            }
        }, millis, millis);
    }

    private static void fullAdTimer() {
        // Intervals of 2 seconds or less schedule nothing. The delay is one second short of the
        // interval, so 60 gives 59000 ms.
        if (VideoTime <= 2) return;
        bVideoTiming = true;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mAd.nVideo2Show++;
                bVideoTiming = false;
                // The timer is released after its single run, so each restart creates a new Timer.
                Worker.destroyTimer(timer);
            }
        }, (VideoTime - 1) * 1000);
    }

    private static void picAdTimer() {
        if (PictureTime <= 2) return;
        bPictureTiming = true;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mAd.nPicture2Show++;
                bPictureTiming = false;
                Worker.destroyTimer(timer);
            }
        }, (PictureTime - 1) * 1000);
    }

    private static void bannerOnce(int sec) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (Worker.isMainProcess()) mAd.showBR();
                Worker.destroyTimer(timer);
            }
        }, sec * 1000);
    }

    private static void videoAdRepeat() {
        // For example, 30 is raised to 45, so the task fires every 45000 ms; the raised value is
        // also stored back into VideoForce.
        if (VideoForce < 45) VideoForce = 45;
        int millis = VideoForce * 1000;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mAd.nVideo2Show++;
                // The counter rises even when showCRVideo returns early because bPlaying is still
                // set.
                showCRVideo();
            }
        }, millis, millis);
    }

    private static void pictureRepeat() {
        if (PictureForce < 45) PictureForce = 45;
        int millis = PictureForce * 1000;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mAd.nPicture2Show++;
                showAdFull();
            }
        }, millis, millis);
    }

    private static void autoEnd(int sec) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Clears the flag from the timer thread sec seconds after the call, whether or not
                // the ad has ended.
                mAd.bPlaying = false;
                Worker.destroyTimer(timer);
            }
        }, sec * 1000);
    }

}
