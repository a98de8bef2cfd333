/*
 * The intro (scene 0) hands over to the menu (scene 1) by itself between 250 and 360 frames. Two
 * taps get there sooner: the first finishes the animation and the second closes it.
 */
package com.pelmefen.twelvelocks.scene.intro;

import static org.junit.Assert.assertEquals;

import com.pelmefen.twelvelocks.GameTestSupport;

import org.junit.Test;

public class IntroScreenTest extends GameTestSupport {

    @Test
    public void introEndsInTheMainMenuByItself() {
        startGame();
        frames(250);
        assertEquals(0, sceneId());
        frames(110);
        assertEquals(1, sceneId());
    }

    @Test
    public void tapsSkipTheIntro() {
        startGame();
        frames(30);
        tap(300, 300); // jumps to the end of the animation
        frames(20);
        assertEquals(0, sceneId());
        tap(300, 300); // closes it
        frames(40);
        assertEquals(1, sceneId());
    }
}
