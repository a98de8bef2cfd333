/*
 * Checks SaveData through the running game. Values that are written and saved come back in a
 * restarted Activity, or in a new SaveData built from the same Activity. The inventory keeps its
 * first-added order and ignores duplicates. reset clears progress but keeps the sound flag.
 */
package com.pelmefen.twelvelocks.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmefen.twelvelocks.GameTestSupport;
import com.pelmefen.twelvelocks.scene.BaseScene;

import org.junit.Test;

import java.util.Arrays;

public class SaveDataTest extends GameTestSupport {

    private SaveData gameSave() {
        return game().storage;
    }

    @Test
    public void progressAndSoundSettingSurviveARestartedActivity() {
        startGame();
        SaveData save = gameSave();
        save.addInventory(7);
        save.addInventory(9);
        save.setState(74, 3);
        save.setArray(9, new int[]{4, 5, 6});
        save.soundsEnabled = false;
        // save is called before the Activity is torn down, so the restarted game reads the values
        // written above.
        save.save();
        controller.pause().stop().destroy();

        startGame();
        SaveData restored = gameSave();
        assertEquals(2, restored.inventoryCount);
        assertArrayEquals(new int[]{7, 9}, Arrays.copyOf(restored.inventory, 2));
        assertEquals(3, restored.getState(74));
        assertArrayEquals(new int[]{4, 5, 6}, restored.getArray(9));
        // Saved progress makes isStateChanged true in the restored data.
        assertTrue("the menu offers the restart dialog", restored.isStateChanged());
        assertFalse(restored.soundsEnabled);
        assertFalse("the sound starts muted", ((BaseScene) scene()).soundPlayer.isEnabled());
    }

    @Test
    public void inventoryIgnoresDuplicatesClosesGapsAndResetKeepsTheSoundSetting() {
        startGame();
        SaveData save = gameSave();
        // The second 3 and the second 8 are dropped, so 3, 8, 5, 1 remain in the order they were
        // first added.
        for (int item : new int[]{3, 8, 3, 5, 8, 1}) {
            save.addInventory(item);
        }
        assertArrayEquals(new int[]{3, 8, 5, 1}, Arrays.copyOf(save.inventory, save.inventoryCount));
        // Removing 8 shifts 5 and 1 left to close the gap. Removing 2, which is not held, changes
        // nothing.
        save.removeInventory(8);
        save.removeInventory(2); // not held
        assertArrayEquals(new int[]{3, 5, 1}, Arrays.copyOf(save.inventory, save.inventoryCount));
        assertFalse(save.hasInventory(8));
        save.removeInventory(1);
        // Once 1 is removed, the new item 6 goes to the end of the inventory.
        save.addInventory(6);
        assertArrayEquals(new int[]{3, 5, 6}, Arrays.copyOf(save.inventory, save.inventoryCount));
        save.save();
        assertArrayEquals(new int[]{3, 5, 6}, Arrays.copyOf(new SaveData(activity).inventory, 3));

        save.setState(1, 1);
        save.setArray(0, new int[]{2});
        save.soundsEnabled = false;
        // No save follows the reset, yet the new SaveData reads the cleared values, so reset
        // writes its result itself.
        save.reset();
        SaveData wiped = new SaveData(activity);
        assertEquals(0, wiped.inventoryCount);
        assertEquals(0, wiped.getState(1));
        assertEquals(0, wiped.getArray(0).length);
        assertFalse(wiped.isStateChanged());
        assertFalse("reset wipes progress, not the sound setting", wiped.soundsEnabled);
    }
}
