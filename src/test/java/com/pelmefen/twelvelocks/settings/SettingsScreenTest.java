/*
 * Checks that the sound button toggles both the live player and the saved flag. It also checks
 * navigation to the about screen (scene 4) and back through each screen's back button. The second
 * test shows that holding reset wipes saved progress only after a long hold.
 */
package com.pelmefen.twelvelocks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameTestSupport;
import com.pelmefen.twelvelocks.engine.SaveData;
import com.pelmefen.twelvelocks.scene.BaseScene;

import org.junit.Test;

/** Buttons (game units): sound (480, 320), reset (640, 320), about (800, 320); back (id 2) at (60, 580). */
public class SettingsScreenTest extends GameTestSupport {

    @Test
    public void soundSwitchIsAppliedAndSavedAndAboutAndBackButtonsNavigate() {
        startGame();
        BaseScene settings = (BaseScene) enter(5);
        // Each tap flips the sound setting; a reload shows that the change was saved as well as
        // applied.
        tap(480, 320);
        assertFalse(settings.soundPlayer.isEnabled());
        assertFalse(new SaveData(activity).soundsEnabled);
        tap(480, 320);
        assertTrue(settings.soundPlayer.isEnabled());
        assertTrue(new SaveData(activity).soundsEnabled);

        tap(800, 320);
        frames(30);
        assertEquals(4, sceneId());
        tap(60, 580); // about's back button
        frames(30);
        assertEquals(5, sceneId());
        tap(60, 580);
        frames(30);
        assertEquals(1, sceneId());
    }

    @Test
    public void holdingResetForAboutFiveSecondsWipesProgress() {
        startGame();
        enter(1);
        SaveData save = ((BaseScene) scene()).storage;
        save.setState(5, 1);
        save.save();
        enter(5);

        touch(MotionEvent.ACTION_DOWN, 640, 320);
        // 100 frames, about 3.3 seconds at 30 a second, is not long enough: the save still shows
        // progress.
        frames(100);
        assertTrue(new SaveData(activity).isStateChanged());
        frames(80);
        // After 180 frames in all, the wipe has happened by the time the finger lifts, and state 5
        // reads 0.
        touch(MotionEvent.ACTION_UP, 640, 320);
        assertFalse(new SaveData(activity).isStateChanged());
        assertEquals(0, new SaveData(activity).getState(5));
    }
}
