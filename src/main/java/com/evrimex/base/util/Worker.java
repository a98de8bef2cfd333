/*
 * Holds the launcher Activity and its application Context in static fields for the rest of the
 * layer. At startSetup it fills RealConfig with the shipped app and position ids from string
 * resources. startSetup must run before myContext(), isMainProcess() or SPUtil, since all of them
 * read mContext. The other methods are small helpers for the process check, timer teardown, class
 * look-up and Unity messages.
 */
package com.evrimex.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.evrimex.base.R;
import com.evrimex.base.internal.RealConfig;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;

public final class Worker {

    private static Activity mActivity;
    private static Context mContext;

    public static void startSetup(Activity activity) {
        mActivity = activity;
        // myContext() returns the application context, not the Activity passed in.
        mContext = activity.getApplicationContext();
        RealConfig config = RealConfig.getInstance();
        // These resource values are the shipped defaults that WebHelper may later overwrite.
        // Calling startSetup again puts them back.
        config.AppId = mContext.getString(R.string.evrimex_app_id);
        config.PosSplash = mContext.getString(R.string.evrimex_pos_splash);
        config.PosFull = mContext.getString(R.string.evrimex_pos_full);
        config.PosBanner = mContext.getString(R.string.evrimex_pos_banner);
        config.PosInter = mContext.getString(R.string.evrimex_pos_inter);
        config.PosReward = mContext.getString(R.string.evrimex_pos_reward);
    }

    public static Activity myActivity() {
        return mActivity;
    }

    public static Context myContext() {
        return mContext;
    }

    public static boolean isMainProcess() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // Finds this process by pid and compares its name with the package name. A secondary
            // process named with a suffix after the package gives false, and so does a pid that is
            // not found.
            if (info.pid == Process.myPid()) return mContext.getPackageName().equals(info.processName);
        }
        return false;
    }

    public static void destroyTimer(Timer timer) {
        timer.cancel();
        // cancel() stops future runs, and purge() drops the cancelled tasks from the timer's
        // queue.
        timer.purge();
    }

    public static Class<?> clazzForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // An unknown name gives null instead of an exception. DayzTest checks this with a
            // class that does not exist.
            return null;
        }
    }

    public static void unitySendMessage(String objectName, String methodName, String data) {
        UnityPlayer.UnitySendMessage(objectName, methodName, data);
    }
}
