/*
 * getNewInfo picks the URL on the caller's thread; fetch() and apply() then run on a new
 * background thread and write straight into the RealConfig singleton and Dayz's setters. pass() is
 * posted to the main looper after the whole attempt, whether or not any line was applied. fetch()
 * returns only a complete list, so a read that fails midway applies nothing. Lines are applied in
 * order, so a repeated key ends with its last value.
 */
package com.evrimex.base.util;

import android.os.Handler;
import android.os.Looper;

import com.evrimex.ad.Dayz;
import com.evrimex.base.R;
import com.evrimex.base.internal.RealConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the layer's settings as key=value lines (RealConfig's ids, Dayz's setters without "set"),
 * keeps the shipped values on any failure and always calls pass() on the main thread.
 */
public final class WebHelper {

    public interface IWebResult {
        void pass();
    }

    private static String mUrl = null; // null: the evrimex_config_url resource

    public static void setUrl(String url) {
        mUrl = url;
    }

    public static void getNewInfo(final IWebResult result) {
        // The URL is read once, before the thread starts, so a later setUrl does not change a
        // fetch already running.
        final String url = mUrl != null ? mUrl : Worker.myContext().getString(R.string.evrimex_config_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String line : fetch(url)) apply(line);
                } catch (Exception e) {
                    // Any exception, such as a bad URL, a timeout or a non-200 reply, ends up
                    // here. pass() below still runs.
                    Logger.myError("settings not fetched: " + e);
                }
                // A Handler on the main looper moves pass() off the background thread onto the
                // main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        result.pass();
                    }
                });
            }
        }).start();
    }

    private static List<String> fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 5000 ms, so a server that does not answer makes the fetch fail and
        // pass() still follows.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            // A status other than 200 is treated like a network failure, and the shipped values
            // stay.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("http " + conn.getResponseCode());
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            List<String> lines = new ArrayList<>();
            for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
            return lines;
        } finally {
            // disconnect() in finally releases the connection on success and on every thrown path.
            conn.disconnect();
        }
    }

    private static void apply(String line) {
        int i = line.indexOf('=');
        // Lines with no '=', such as "bad line", are skipped.
        if (i < 0) return;
        // The split is at the first '=' and both sides are trimmed. " PosInter = 777 " gives key
        // "PosInter" and value "777", and "a=b=c" gives key "a" and value "b=c".
        String key = line.substring(0, i).trim();
        String value = line.substring(i + 1).trim();
        RealConfig config = RealConfig.getInstance();
        try {
            switch (key) {
                case "AppId": config.AppId = value; break;
                case "PosSplash": config.PosSplash = value; break;
                case "PosFull": config.PosFull = value; break;
                case "PosBanner": config.PosBanner = value; break;
                case "PosInter": config.PosInter = value; break;
                case "PosReward": config.PosReward = value; break;
                // A value that is not a number makes parseInt throw. The catch below logs the line
                // and leaves that setting as it was.
                case "VideoTime": Dayz.setVideoTime(Integer.parseInt(value)); break;
                case "VideoForce": Dayz.setVideoForce(Integer.parseInt(value)); break;
                case "PictureTime": Dayz.setPictureTime(Integer.parseInt(value)); break;
                case "PictureForce": Dayz.setPictureForce(Integer.parseInt(value)); break;
                // Boolean.parseBoolean never throws. Anything but "true", in any letter case, sets
                // false.
                case "MoreAd": Dayz.setMoreAd(Boolean.parseBoolean(value)); break;
                case "OpenDouble": Dayz.setOpenDouble(Boolean.parseBoolean(value)); break;
                case "SwitchAd": Dayz.setSwitchAd(Boolean.parseBoolean(value)); break;
                default: Logger.myLog("unknown setting " + key);
            }
        } catch (NumberFormatException e) {
            Logger.myError("bad setting " + line);
        }
    }
}
