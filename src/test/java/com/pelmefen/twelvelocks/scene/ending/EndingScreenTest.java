/*
 * Page taps at the screen centre step through the story (scene 2) and the ending (scene 3). After
 * each scene's last page, the scene changes within 30 frames, to the room and to the rate screen.
 * The ending text shows saved state 57 converted from frames to whole minutes.
 */
package com.pelmefen.twelvelocks.scene.ending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmefen.twelvelocks.DrawnText;
import com.pelmefen.twelvelocks.GameTestSupport;
import com.pelmefen.twelvelocks.scene.BaseScene;

import org.junit.Test;

public class EndingScreenTest extends GameTestSupport {

    private void turnPages(int taps) {
        for (int i = 0; i < taps; i++) {
            tap(640, 320);
        }
    }

    @Test
    public void storyPagesLeadToTheRoomAndTheEndingShowsMinutesPlayedThenRate() {
        startGame();
        enter(2);
        // Three taps leave the story on its last page, so the scene is still 2.
        turnPages(3); // four story pages
        frames(30);
        assertEquals(2, sceneId());
        turnPages(1);
        frames(30);
        assertEquals(8, sceneId());

        ((BaseScene) scene()).storage.setState(57, 7 * 60 * 30 + 100); // frames played: 7 minutes
        // 7 * 60 * 30 + 100 frames is 7 minutes and 3.3 seconds at 30 frames a second, and the
        // text shows 7, so minutes are rounded down.
        enter(3);
        turnPages(2);
        frames(30);
        assertEquals(3, sceneId());
        assertTrue(DrawnText.of((BaseScene) scene()).contains("You escaped in 7 minutes. Thank you for playing!"));
        turnPages(1);
        frames(30);
        assertEquals(6, sceneId());
    }
}
