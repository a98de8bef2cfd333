/*
 * Taps each main-menu button and checks the view intent it starts, or the scene it enters after 30
 * frames. The part-two button also clears storage.gameFinished, and play on a fresh save starts
 * the story.
 */
package com.pelmefen.twelvelocks.scene.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelmefen.twelvelocks.GameTestSupport;
import com.pelmefen.twelvelocks.scene.BaseScene;

import org.junit.Test;

/** Button centres (game units, screen 1280 wide) follow MenuButtons' layout for ids {1, -1, 5, 7, 6, 8}. */
public class MainMenuScreenTest extends GameTestSupport {

    private String openedLink(float x, float y) {
        tap(x, y);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Every link button must start a plain view intent.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void menuButtonsLeadToTheirScreensAndLinks() {
        startGame();
        enter(1);
        // The three link buttons stack up the right edge 128 units apart, at y 580, 452 and 324.
        assertEquals("http://games.example/policy/policy.html", openedLink(1220, 580));
        assertEquals("https://www.instagram.com/example_artist/", openedLink(1220, 452));
        assertEquals("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", openedLink(1220, 324));
        // Opening links leaves the menu in place.
        assertEquals(1, sceneId());

        tap(1220, 60);
        frames(30);
        assertEquals(5, sceneId());

        enter(1);
        ((BaseScene) scene()).storage.gameFinished = true;
        // The part-two button opens scene 7 and clears the finished flag that scene 7 reads.
        tap(1220, 181);
        frames(30);
        assertEquals(7, sceneId());
        assertFalse(((BaseScene) scene()).storage.gameFinished);

        enter(1);
        tap(640, 320); // play on a fresh save
        frames(30);
        assertEquals(2, sceneId());
    }
}
