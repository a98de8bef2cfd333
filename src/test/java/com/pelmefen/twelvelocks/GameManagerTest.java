/*
 * Checks the game's Activity through GameTestSupport: how its view is scaled and drawn, how
 * touches reach the scene in game units, what the back key does in each scene, and that pausing
 * stops both the frame loop and the music. Each test calls startGame first, then drives the
 * Activity with frames, touches and lifecycle calls on controller. snapshot draws the view into a
 * bitmap for pixel checks and also writes it under target as a PNG.
 */
package com.pelmefen.twelvelocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.scene.BaseScene;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

public class GameManagerTest extends GameTestSupport {

    @Before
    public void longMusic() {
        // a long track, so the menu music is still playing when the Activity pauses
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    private Bitmap snapshot(String name) throws Exception {
        // The whole decor view is drawn, so pixel coordinates here are screen pixels, not game
        // units.
        Bitmap bitmap = Bitmap.createBitmap(view().getWidth(), view().getHeight(), Bitmap.Config.ARGB_8888);
        view().draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    @Test
    public void viewIsMeasuredDrawnAndTouchedInGameUnitsAndBackFollowsTheScene() throws Exception {
        startGame();
        // The qualifiers give 800dp at xhdpi, which is 1600 pixels wide; at a scale of 1.25 that
        // is 1280 game units.
        assertEquals(1.25f, GameManager.scale, 0.001f);
        assertEquals(1280, GameManager.screenWidth);

        enter(5);
        Bitmap settled = snapshot("view-settings");
        int background = settled.getPixel(100, 100);
        assertNotEquals(Color.BLACK, background);
        assertNotEquals(background, settled.getPixel(600, 400)); // the sound button's placeholder
        assertNotEquals(Color.BLACK, settled.getPixel(600, 400));

        // touch multiplies by the scale, so 100, 200 is sent as 125, 250 pixels; the scene reads
        // it back as 100, 200.
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        assertEquals(100, ((BaseScene) scene()).touch.x);
        assertEquals(200, ((BaseScene) scene()).touch.y);
        touch(MotionEvent.ACTION_UP, 100, 200);

        back(); // settings: back closes towards the menu
        // Two frames after back, the right side is already black while the top left still shows
        // the settings background, so the screen is caught partway through closing.
        frames(2);
        Bitmap closing = snapshot("view-closing");
        assertEquals(Color.BLACK, closing.getPixel(800, 400));
        assertEquals(background, closing.getPixel(100, 100));
        // Thirty more frames finish the close and land on scene 1 without finishing the Activity.
        frames(30);
        assertEquals(1, sceneId());
        assertFalse(activity.isFinishing());

        back(); // main menu: back leaves the app
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseStopsTheFrameLoopAndMusicAndResumeRestartsThem() throws Exception {
        startGame();
        controller.pause();
        // While paused, 400 frames (about 13 seconds) leave the game at scene 0. After resume, the
        // same 400 frames reach scene 1.
        frames(400);
        assertEquals(0, sceneId());
        controller.resume();
        frames(400);
        assertEquals(1, sceneId());

        // The music can still be playing here only because of the long track set in longMusic.
        assertTrue(musicPlaying());
        controller.pause();
        assertFalse(musicPlaying());
        controller.resume();
        assertTrue(musicPlaying());
    }

    /**
     * Reads the sound player's private music field, then that object's private players array, by
     * reflection. It returns true if any non-null player is playing. Renaming either field makes
     * this throw NoSuchFieldException.
     */
    private boolean musicPlaying() throws Exception {
        Field music = activity.host.soundPlayer.getClass().getDeclaredField("music");
        music.setAccessible(true);
        Object player = music.get(activity.host.soundPlayer);
        Field players = player.getClass().getDeclaredField("players");
        players.setAccessible(true);
        for (MediaPlayer mp : (MediaPlayer[]) players.get(player)) {
            if (mp != null && mp.isPlaying()) {
                return true;
            }
        }
        return false;
    }
}
