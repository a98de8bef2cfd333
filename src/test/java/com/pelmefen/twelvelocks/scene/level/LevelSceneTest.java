package com.pelmefen.twelvelocks.scene.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameTestSupport;
import com.pelmefen.twelvelocks.engine.SaveData;
import com.pelmefen.twelvelocks.minigame.MinigameManager;

import org.junit.Test;

import java.lang.reflect.Field;

/** The room (scene 8): scrolling, its objects and the inventory bar, driven by touches in game units. */
public class LevelSceneTest extends GameTestSupport {

    private LevelScene enterRoomAt(int savedScroll) {
        game().storage.setState(0, savedScroll);
        return (LevelScene) enter(8);
    }

    /** The scroll offset the room draws with; frames(n) alone does not draw the view. */
    private float drawnScroll(LevelScene room) {
        view().draw(new Canvas(Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888)));
        return room.scrollOffset;
    }

    private SaveData saved() {
        return new SaveData(activity);
    }

    @Test
    public void dragScrollsWithInertiaWrapsAt5020AndSavesWhenSettledAndOnBack() {
        startGame();
        LevelScene room = (LevelScene) enter(8);
        // That is 250 - 640 = -390.
        float start = drawnScroll(room); // fresh save: 250 - 1280 / 2
        touch(MotionEvent.ACTION_DOWN, 600, 300);
        frames(1);
        touch(MotionEvent.ACTION_MOVE, 675, 300);
        frames(1);
        touch(MotionEvent.ACTION_MOVE, 750, 300);
        frames(1);
        touch(MotionEvent.ACTION_UP, 750, 300);
        frames(1);
        float released = drawnScroll(room);
        // The finger moved 150 units right, so the offset drops by at least that much.
        assertTrue("the room follows the finger", released <= start - 150);
        frames(100);
        assertTrue("and glides on after release", drawnScroll(room) < released - 100);

        SaveData settled = saved();
        // The drawn offset is negative here, and 5020 is added to wrap it: -700 would be saved as
        // 4320.
        assertEquals("position saved once settled, wrapped into 0..5020", (int) drawnScroll(room) + 5020, settled.getState(0));
        // State 57 counts the frames played.
        assertTrue("time played saved", settled.getState(57) > 30);

        back();
        frames(30);
        assertEquals(1, sceneId());
        assertTrue("back saves the time played", saved().getState(57) > settled.getState(57));
        assertEquals(settled.getState(0), (int) drawnScroll((LevelScene) enter(8)));
    }

    @Test
    public void objectsAtTheirScrolledPlaceHandOutItemsAndOpenPuzzles() throws Exception {
        startGame();
        // ButtonEntity (x 1005) with the room scrolled to 500: the box at 505 on screen
        LevelScene room = enterRoomAt(500);
        tap(508, 525);
        assertEquals("box unlocked and saved", 1, saved().getState(30));
        assertFalse(saved().hasInventory(15));
        frames(60); // its item falls out and settles 26 units right, 25 down
        tap(505 + 26, 572);
        assertTrue("item 15 handed out and saved", saved().hasInventory(15));
        assertEquals(1, saved().getState(31));
        tap(505 + 26, 572);
        // A second tap on the same spot adds nothing.
        assertEquals("handed out once", 1, saved().inventoryCount);

        // DoorLatch (x 3162) with the room at 2700: while the light puzzle is unsolved its lid opens the puzzle
        room = enterRoomAt(2700);
        // minigames is not public, so the test reads it by reflection.
        Field minigames = LevelScene.class.getDeclaredField("minigames");
        minigames.setAccessible(true);
        assertFalse(((MinigameManager) minigames.get(room)).isActive());
        // The latch at 3162 with the room at 2700 sits at 462 on screen.
        tap(462, 549);
        assertTrue("puzzle opened", ((MinigameManager) minigames.get(room)).isActive());
    }

    @Test
    public void inventoryBarShowsFourWithArrowsSelectsAndLosesUsedItems() {
        startGame();
        SaveData save = game().storage;
        for (int item : new int[]{1, 2, 3, 4, 16, 6}) {
            save.addInventory(item);
        }
        LevelScene room = enterRoomAt(3900); // the TV (x 4320) at 420 on screen
        // four slots of 100 at 440 + 105 i, y 10..110; arrows left at 340, right at 860
        tap(805, 60);
        assertEquals("fourth slot holds the fourth item", 4, room.selector.selected);
        tap(805, 60);
        assertEquals("tap again deselects", -1, room.selector.selected);
        tap(910, 60);
        tap(805, 60);
        // Item 16 is fifth in the list, so one step right brings it into the fourth slot.
        assertEquals("right arrow moved the row on by one", 16, room.selector.selected);
        tap(390, 60);
        tap(805, 60);
        assertEquals("left arrow moved it back", 4, room.selector.selected);
        tap(910, 60);
        tap(805, 60);
        assertEquals(16, room.selector.selected);

        tap(367, 321); // item 16 used on the TV screen
        assertEquals(-1, room.selector.selected);
        SaveData after = saved();
        assertEquals(1, after.getState(39));
        assertEquals(5, after.inventoryCount);
        // Item 6 moves up into the place item 16 left.
        assertEquals(6, after.inventory[4]);
        assertFalse(after.hasInventory(16));
    }

    @Test
    public void aNinthItemPickedInTheRoomShowsInTheRightHandSlot() {
        startGame();
        SaveData save = game().storage;
        for (int item : new int[]{1, 2, 3, 4, 5, 6, 7, 8}) {
            save.addInventory(item);
        }
        LevelScene room = enterRoomAt(500);
        tap(508, 525); // the box (as above) opens and its item 15 falls out
        frames(60);
        tap(505 + 26, 572);
        // No arrow was tapped, yet the fourth slot holds item 15: picking it up moved the row on
        // to show it.
        tap(805, 60);
        assertEquals("the ninth item is in the right-hand slot", 15, room.selector.selected);
    }
}
