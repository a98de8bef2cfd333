/*
 * Scene 7's text depends on storage.gameFinished, and its three icons start view intents whose
 * URIs the test reads from the activity's next started activity. It then checks that the menu
 * button returns to scene 1 and that the menu's part-two button reopens scene 7 with the other
 * text.
 */
package com.pelmefen.twelvelocks.part2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelmefen.twelvelocks.DrawnText;
import com.pelmefen.twelvelocks.GameTestSupport;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.scene.BaseScene;

import org.junit.Test;

/** Sequel icons (game units): centres x 685, 795, 905 at y 290; the menu button (id 3) at (1220, 580). */
public class Part2ScreenTest extends GameTestSupport {

    private String storePage(float x) {
        tap(x, 290);
        // Reads only the data URI of the intent the tap started.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void textFollowsTheFinishedGameAndIconsOpenTheSequelsStorePages() {
        startGame();
        enter(1);
        ((BaseScene) scene()).storage.gameFinished = true; // as the last door leaves it
        enter(7);
        // With gameFinished set, the screen draws the first text.
        assertTrue(DrawnText.of((BaseScene) scene()).contains(activity.getString(R.string.part2_text1)));
        assertEquals("market://details?id=com.pelmefen.twelvelocks2", storePage(685));
        assertEquals("market://details?id=com.pelmefen.twelvelocks3", storePage(795));
        assertEquals("market://details?id=com.pelmefen.twelvelocksvn", storePage(905));

        tap(1220, 580);
        frames(30);
        assertEquals(1, sceneId());
        // The main menu test shows that this button clears gameFinished, so scene 7 now draws the
        // second text.
        tap(1220, 181); // the menu's part-two button
        frames(30);
        assertEquals(7, sceneId());
        assertTrue(DrawnText.of((BaseScene) scene()).contains(activity.getString(R.string.part2_text2)));
    }
}
