/*
 * menuWithProgress saves a non-zero state 5, so play opens the restart dialog instead of starting.
 * The restart test captures standard output to see the interstitial open, then reloads the save to
 * check that it was wiped. The other test closes the dialog by back and by an outside tap, then
 * continues into the room with progress kept.
 */
package com.pelmefen.twelvelocks.scene.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmefen.twelvelocks.GameTestSupport;
import com.pelmefen.twelvelocks.engine.SaveData;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The dialog (game units): panel 390..890 x 120..460, restart button at (540, 330), continue at (740, 330). */
public class RestartMenuTest extends GameTestSupport {

    private void menuWithProgress() {
        startGame();
        enter(1);
        SaveData save = game().storage;
        // Any saved progress is enough for play to ask before starting.
        save.setState(5, 1);
        save.save();
    }

    @Test
    public void restartWipesTheSaveShowsTheLoadedInterstitialAndStartsTheStory() {
        menuWithProgress();
        tap(640, 320); // play with progress opens the dialog
        // The interstitial must already be loaded when the dialog opens, or the restart tap would
        // have no ad to show.
        assertTrue(game().adManager.isSlotLoaded(false));
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Captures the ad log line printed during the restart tap; the finally block restores
        // System.out even if the tap throws.
        System.setOut(new PrintStream(log, true));
        try {
            tap(540, 330);
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("AdMob: onAdOpened"));
        SaveData saved = new SaveData(activity);
        // A reload shows an unchanged save with state 5 back at 0, so restart wrote the wipe to
        // storage.
        assertFalse(saved.isStateChanged());
        assertEquals(0, saved.getState(5));
        frames(30);
        assertEquals(2, sceneId());
    }

    @Test
    public void backOrATapOutsideClosesTheDialogAndContinueEntersTheRoom() {
        menuWithProgress();
        tap(640, 320);
        // Back closes the dialog and does not finish the activity.
        back();
        assertFalse(activity.isFinishing());
        tap(740, 330); // dialog closed: this is the menu's play again, which reopens it
        frames(30);
        assertEquals(1, sceneId());
        // An outside tap closes the dialog, so the next tap reopens it instead of continuing.
        tap(100, 100); // outside the panel
        tap(740, 330);
        frames(30);
        assertEquals(1, sceneId());
        tap(740, 330); // continue
        frames(30);
        assertEquals(8, sceneId());
        assertEquals(1, new SaveData(activity).getState(5));
    }
}
