package com.pelmefen.twelvelocks.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmefen.twelvelocks.GameTestSupport;
import com.pelmefen.twelvelocks.engine.SaveData;
import com.pelmefen.twelvelocks.scene.level.LevelScene;

import org.junit.Test;

/** The locked door (LockBoard, x 380): at the fresh scroll offset of -390 it stands at 770 on screen. */
public class LockBoardTest extends GameTestSupport {

    @Test
    public void rightItemOpensALockAndTheOpenDoorLeadsToTheEnding() {
        startGame();
        SaveData save = game().storage;
        // States 2 to 13 are set here. Lock 1 stays shut, which leaves one of thirteen.
        for (int lock = 2; lock <= 13; lock++) {
            save.setState(lock, 1); // every lock open but the first
        }
        save.addInventory(5);  // the first lock's item, slot at 590
        save.addInventory(12); // another lock's item, slot at 695
        LevelScene room = (LevelScene) enter(8);

        tap(770, 347); // the door while one lock is shut
        // With a lock shut, 80 frames pass and the scene stays 8.
        frames(80);
        assertEquals(8, sceneId());

        tap(695, 60);
        tap(878, 435); // the first lock with the wrong item
        // A fresh read shows nothing was saved, and the wrong item stays selected.
        assertEquals(0, new SaveData(activity).getState(1));
        assertEquals(12, room.selector.selected);

        tap(590, 60);
        tap(878, 435); // with its own item
        // A fresh read shows the opening was saved at once.
        SaveData opened = new SaveData(activity);
        assertEquals(1, opened.getState(1));
        assertFalse("the item is used up", opened.hasInventory(5));
        assertTrue(opened.hasInventory(12));

        tap(770, 347); // all thirteen open: the door turns
        frames(90);
        assertEquals(3, sceneId());
        // The flag is checked on the running save, not on a fresh read.
        assertTrue("part two hears the game was finished", save.gameFinished);
    }
}
