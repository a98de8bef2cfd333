/*
 * Keeps the layer's flags and counters in the private "evrimex" preferences, opened through
 * Worker's stored context on each call, so Worker.startSetup must have run first. Writes use
 * apply(), which saves asynchronously.
 */
package com.evrimex.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtil {

    private static SharedPreferences sp() {
        return Worker.myContext().getSharedPreferences("evrimex", Context.MODE_PRIVATE);
    }

    public static boolean checkFirst() {
        return sp().getBoolean("first", true);
    }

    public static void userFirst() {
        sp().edit().putBoolean("first", false).apply();
    }

    public static boolean checkRecommend(int nTimes) {
        // True while the stored count is below nTimes. For example, a count of 2 with nTimes 3
        // gives true, and a count of 3 gives false.
        return sp().getInt("recommend", 0) < nTimes;
    }

    public static void addRecCount() {
        sp().edit().putInt("recommend", sp().getInt("recommend", 0) + 1).apply();
    }

    public static boolean checkAgree() {
        return sp().getBoolean("agree", false);
    }

    public static void userAgree() {
        sp().edit().putBoolean("agree", true).apply();
    }

    public static int findItem(String item) {
        // An item never added reads 0. resetItem removes the key, so the item reads 0 again.
        return sp().getInt("item_" + item, 0);
    }

    public static void addItem(String item) {
        sp().edit().putInt("item_" + item, findItem(item) + 1).apply();
    }

    public static void resetItem(String item) {
        sp().edit().remove("item_" + item).apply();
    }
}
