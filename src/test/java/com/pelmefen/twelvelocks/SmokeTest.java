package com.pelmefen.twelvelocks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SmokeTest extends GameTestSupport {
    @Test
    public void introTurnsIntoMenu() {
        startGame();
        System.out.println("size " + view().getWidth() + "x" + view().getHeight() + " scale " + GameManager.scale + " w " + GameManager.screenWidth);
        assertEquals(0, sceneId());
        frames(360);
        assertEquals(1, sceneId());
    }
}
