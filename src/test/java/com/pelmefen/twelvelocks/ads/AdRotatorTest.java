/*
 * Tests ads at two levels. The first test drives the live AdManager through the game and counts
 * the network callbacks it prints. The second drives an AdRotator alone, with two scripted Network
 * slots that answer at once, and calls tick directly to check load order, failover and rotation.
 * Standard output is swapped for a buffer before each test and restored after it, so later tests
 * print to the real console.
 */
package com.pelmefen.twelvelocks.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelmefen.twelvelocks.GameTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class AdRotatorTest extends GameTestSupport {
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream console;

    /** AdManager logs each ad network answer on standard output. */
    @Before
    public void captureAdLog() {
        console = System.out;
        // Autoflush is on, so each printed line reaches the buffer at once.
        System.setOut(new PrintStream(log, true));
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    private int logged(String line) {
        // A limit of -1 keeps trailing empty pieces, so the number of pieces minus one is the
        // number of matches. The argument is a regular expression, so it must hold no regex
        // metacharacters.
        return log.toString().split(line, -1).length - 1;
    }

    @Test
    public void adsLoadAfterAShortDelayShowAtTheTvReloadAfterClosingAndPayRewards() {
        startGame();
        AdManager ads = game().adManager;
        assertFalse(ads.isSlotLoaded(false));
        assertFalse(ads.isSlotLoaded(true));
        // Neither slot is loaded right after start, but both are loaded 10 frames (330 ms) later.
        frames(10);
        assertTrue(ads.isSlotLoaded(false));
        assertTrue(ads.isSlotLoaded(true));

        // The TV stands at x 4320; with a scroll state of 3900 it appears at 4320 - 3900 = 420,
        // and its ball at 420 - 65 = 355.
        game().storage.setState(0, 3900); // the TV (x 4320) at 420 on screen
        game().storage.setState(56, 1);   // its ad ball lies at -65, 25 from it
        enter(8);
        tap(420 - 65, 572);
        // The tap both opens and closes the ad before returning, so each callback is logged once.
        assertEquals(1, logged("AdMob: onAdOpened"));
        assertEquals(1, logged("AdMob: onAdClosed"));
        frames(10);
        // Two loads: the first from start-up and the second after the close.
        assertEquals("the next ad loads after closing", 2, logged("AdMob: onAdLoaded"));
        tap(420 - 65, 572);
        assertEquals(2, logged("AdMob: onAdOpened"));

        ads.showSlot(true); // as the hints screen does
        // Showing the rewarded slot logs the reward at once, and its reload is logged 10 frames
        // later.
        assertEquals(1, logged("AdMobRewarded: onAdRewarded"));
        frames(10);
        assertEquals(2, logged("AdMobRewarded: onAdLoaded"));
    }

    /** An ad network slot that answers at once, as told. */
    private static class Network implements AdSlot {
        /**
         * Shared by both networks, this list records each load call in order, so the test can
         * check which slot was tried.
         */
        final List<Network> loads;
        AdRotator rotator;
        boolean fails;
        boolean failed;
        boolean loaded;

        Network(List<Network> loads) {
            this.loads = loads;
        }

        @Override
        public void load() {
            loads.add(this);
            failed = fails;
            loaded = !fails;
            if (fails) {
                rotator.retryLater();
            }
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public boolean failed() {
            return failed;
        }

        @Override
        public void show() { // opened and closed, as the AdMob slots report it
            // loaded is cleared before the rotator is told, so isLoaded is false right after
            // showOnUiThread.
            loaded = false;
            rotator.onSlotDone();
            rotator.rotate();
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void destroy() {
        }
    }

    /**
     * Drives the rotator without frames, so tick counts map directly to load timing.
     */
    private static void ticks(AdRotator rotator, int count) {
        for (int i = 0; i < count; i++) {
            rotator.tick();
        }
    }

    @Test
    public void failedSlotsPassToTheNextOnceAroundThenWaitForARefreshAndCloseRotates() {
        startGame();
        List<Network> loads = new ArrayList<>();
        Network a = new Network(loads);
        Network b = new Network(loads);
        // Overrides createSlots to put the two scripted networks in place of the real ad slots.
        AdRotator rotator = new AdRotator(game().adManager) {
            @Override
            protected void createSlots() {
                slots = new AdSlot[]{a, b};
            }
        };
        a.rotator = rotator;
        b.rotator = rotator;
        a.fails = true;
        b.fails = true;

        // Nothing loads in the first 9 ticks; the tenth tick makes the first load.
        ticks(rotator, 9);
        assertEquals(0, loads.size());
        ticks(rotator, 1);
        assertEquals(1, loads.size());
        // After a fails, the next 10 ticks try b.
        ticks(rotator, 10);
        assertEquals("a failure tries the other slot", 2, loads.size());
        assertNotSame(loads.get(0), loads.get(1));
        // Once both slots have failed, 40 more ticks make no load call.
        ticks(rotator, 40);
        assertEquals("once around, then it waits", 2, loads.size());
        assertFalse(rotator.isLoaded());

        a.fails = false;
        b.fails = false;
        // After a refresh the third load goes back to a, which now succeeds. A second refresh
        // while a slot is loaded starts no load.
        rotator.refreshIfFailed();
        ticks(rotator, 10);
        assertEquals(3, loads.size());
        assertSame(loads.get(0), loads.get(2));
        assertTrue(rotator.isLoaded());
        rotator.refreshIfFailed();
        ticks(rotator, 40);
        assertEquals("a loaded slot is not reloaded", 3, loads.size());

        // Showing a closes it at once. Within 10 ticks the rotator loads b, the slot after a.
        rotator.showOnUiThread();
        assertFalse(rotator.isLoaded());
        ticks(rotator, 10);
        assertEquals("closing rotates to the next slot", 4, loads.size());
        assertSame(loads.get(1), loads.get(3));
        assertTrue(rotator.isLoaded());
    }
}
