/*
 * Robolectric tests of the Dayz ad layer with AdSdk behind it. Each test binds a dynamic-proxy
 * ICallback that records method names, drives Dayz's show calls, and checks the recorded order,
 * AdSdk's flags and any started Activity. restore() puts back bInitOk, both timer lengths, the URL
 * and the callback, because AdSdk, Dayz and RealConfig keep state that lasts past one test. Served
 * settings come from a local HttpServer. waitFor() pumps the main looper because WebHelper and the
 * timers post to it from other threads.
 */
package com.evrimex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evrimex.base.inter.ICallback;
import com.evrimex.base.internal.EmptyActivity;
import com.evrimex.base.internal.LaunchActivity;
import com.evrimex.base.internal.RealConfig;
import com.evrimex.base.util.WebHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DayzTest {

    private final AdSdk ad = AdSdk.getInstance();
    /** Names of the ICallback methods called, in order. */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Dayz.initUtil(Robolectric.buildActivity(Activity.class).setup().get());
        // the host binds a callback of its own through the layer's class look-up
        ICallback callback = (ICallback) Dayz.buildProxy(ICallback.class.getName(), (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        });
        RealConfig.getInstance().bindConfig(callback);
    }

    @After
    public void restore() {
        // Tests lower bInitOk to stand for "no ad ready", so it is set back on the shared
        // singleton.
        ad.bInitOk = true;
        Dayz.setVideoTime(60);
        Dayz.setPictureTime(60);
        WebHelper.setUrl(null);
        RealConfig.getInstance().bindConfig(null);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void interstitialRewardAndBannerReachTheBoundCallback() {
        // A VideoTime of 10 is short enough that interstitials are not paced, so showAdInter shows
        // at once.
        Dayz.setVideoTime(10);
        Dayz.initConfig(false);
        Dayz.showAdInter();
        Dayz.showAdReward();
        Dayz.showAdBanner();
        assertTrue(ad.bBannerShowing);
        Dayz.closeAdBanner();
        // Each show reaches the bound callback in the order called, and closing the banner clears
        // the flag that showing set.
        assertEquals(List.of("onAdInter", "onAdReward", "onAdBannerShow", "onAdBannerClose"), calls);
        assertEquals(false, ad.bBannerShowing);
        assertEquals(false, ad.bPlaying);
        // When ads are shown, no placeholder Activity is started.
        assertNull(nextStarted());
        assertSame(Dayz.class, Dayz.getClass(Dayz.class.getName()));
        assertNull(Dayz.getClass("com.evrimex.NoSuchClass"));
    }

    @Test
    public void noAdReadyOrNoPositionIdShowsNothing() {
        Dayz.setVideoTime(10);
        Dayz.initConfig(false);
        // With bInitOk false, the interstitial and the reward record onAdFail then onAdEmpty, and
        // an EmptyActivity is started that finishes itself.
        ad.bInitOk = false;
        Dayz.showAdInter();
        Dayz.showAdReward();
        Intent empty = nextStarted();
        assertEquals(EmptyActivity.class.getName(), empty.getComponent().getClassName());
        EmptyActivity emptyActivity = Robolectric.buildActivity(EmptyActivity.class, empty).setup().get();
        assertTrue(emptyActivity.isFinishing());
        assertEquals(List.of("onAdFail", "onAdEmpty"), calls);

        ad.bInitOk = true;
        calls.clear();
        // With an empty or null position id, nothing is reported and nothing is started.
        RealConfig.getInstance().PosInter = "";
        RealConfig.getInstance().PosReward = null;
        Dayz.showAdInter();
        Dayz.showAdReward();
        assertEquals(List.of(), calls);
        assertNull(nextStarted());
    }

    @Test
    public void timersPaceInterstitials() throws Exception {
        Dayz.setVideoTime(60); // long: no interstitial until the timer has run
        Dayz.initConfig(false);
        // With pacing on, initConfig leaves no interstitial allowed. The next showAdInter only
        // starts an EmptyActivity and reports nothing.
        assertEquals(0, ad.nVideo2Show);
        Dayz.showAdInter();
        assertEquals(EmptyActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(List.of(), calls);

        Dayz.setVideoTime(20); // short: no pacing
        Dayz.initConfig(false);
        // Without pacing, the allowance is 99.
        assertEquals(99, ad.nVideo2Show);

        // the last allowed interstitial starts the timer, which allows the next after VideoTime - 1 s
        Dayz.setVideoTime(3);
        Field timing = Dayz.class.getDeclaredField("bVideoTiming"); // a timer of an earlier start may still run
        timing.setAccessible(true);
        // Clearing bVideoTiming lets the show below start a fresh timer with the 3 s length.
        timing.setBoolean(null, false);
        ad.nVideo2Show = 1;
        Dayz.showAdInter();
        assertEquals(List.of("onAdInter"), calls);
        assertEquals(0, ad.nVideo2Show);
        // The timer allows the next interstitial after 3 - 1 = 2 s, well inside the 4000 ms wait.
        assertTrue("timer", waitFor(() -> ad.nVideo2Show == 1, 4000));
    }

    @Test
    public void initConfigAppliesServedSettingsAndPassesWhenTheServerIsDown() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The served body sets PosInter and VideoTime, and its "bad line" has no '=', so
            // WebHelper skips it.
            byte[] body = "PosInter=777\nVideoTime=5\nbad line\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Port 0 lets the server take any free port, which is read back here.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
        try {
            WebHelper.setUrl(url);
            // -5 is a sentinel. Once it changes, pass() has run and the served VideoTime has been
            // applied.
            ad.nVideo2Show = -5;
            Robolectric.buildActivity(LaunchActivity.class).setup();
            assertTrue("pass", waitFor(() -> ad.nVideo2Show != -5, 5000));
            assertEquals("777", RealConfig.getInstance().PosInter);
            // The served VideoTime of 5 turns pacing off, which gives an allowance of 99.
            assertEquals("VideoTime 5: no pacing", 99, ad.nVideo2Show);
        } finally {
            server.stop(0);
        }

        Dayz.setVideoTime(60);
        ad.nVideo2Show = -5;
        // With the server stopped, the fetch fails. The new launch puts back the shipped PosInter
        // over the served "777", and the failed fetch leaves it.
        Robolectric.buildActivity(LaunchActivity.class).setup(); // server down
        assertTrue("pass", waitFor(() -> ad.nVideo2Show != -5, 5000));
        assertEquals("shipped id kept", "100004", RealConfig.getInstance().PosInter);
        // VideoTime 60 turns pacing back on, so no interstitial is allowed yet.
        assertEquals(0, ad.nVideo2Show);
    }

    /** Runs the main looper until the condition holds (worker threads post to it) or the time is up. */
    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The loop uses wall-clock time because the background threads run in real time. idle()
        // runs whatever they have posted.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
