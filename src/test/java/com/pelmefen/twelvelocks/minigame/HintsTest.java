package com.pelmefen.twelvelocks.minigame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmefen.twelvelocks.GameTestSupport;
import com.pelmefen.twelvelocks.engine.SaveData;
import com.pelmefen.twelvelocks.scene.level.LevelScene;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The hint panel (minigame 9): rows built from the save, hints bought with a rewarded ad. */
public class HintsTest extends GameTestSupport {
    private LevelScene room;

    private void openRoom() {
        startGame();
        room = (LevelScene) enter(8);
    }

    /**
     * The row arrays are private and read by name.
     */
    private static int[] rows(HintsScreen hints, String name) {
        try {
            Field field = HintsScreen.class.getDeclaredField(name);
            field.setAccessible(true);
            return (int[]) field.get(hints);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * This pays for a row the way the reward does: it sets pendingIndex and commits without
     * showing an ad.
     */
    private static void pay(HintsScreen hints, int row) throws ReflectiveOperationException {
        Field field = HintsScreen.class.getDeclaredField("pendingIndex");
        field.setAccessible(true);
        field.setInt(hints, row);
        hints.commit();
    }

    @Test
    public void watchedAdWritesTheNextHintStateAndSolvesTheLights() {
        openRoom();
        room.storage.setState(58, 3); // third skip step of the lights row
        room.openMinigame(9);
        frames(2);
        // The hint button can only pay once the rewarded slot has loaded.
        assertTrue(room.game.adManager.isSlotLoaded(true));

        tap(915, 87); // the first row's button
        SaveData saved = new SaveData(activity);
        // One paid tap moves state 58 from 3 to 4, sets state 25 and solves the lights in the
        // running room.
        assertEquals(4, saved.getState(58));
        assertEquals(1, saved.getState(25));
        assertTrue(room.lightPuzzle.solved);

        frames(15); // the next ad loads
        tap(915, 87);
        // The second step moves state 58 from 4 to 5.
        assertEquals(5, new SaveData(activity).getState(58));
        frames(15);
        tap(915, 87); // the row has no button any more
        assertEquals(5, new SaveData(activity).getState(58));
    }

    @Test
    public void rowsFollowTheSaveAndSkipRowsSolveTheirPuzzles() throws ReflectiveOperationException {
        openRoom();
        // On a fresh save, all 13 rows are kind 1 with target 1.
        int[] ones = new int[13];
        Arrays.fill(ones, 1);
        HintsScreen fresh = new HintsScreen(room);
        assertArrayEquals(ones, rows(fresh, "hintKinds"));
        assertArrayEquals(ones, rows(fresh, "hintTargets"));

        room.storage.setState(58, 2);  // lights: skip in progress
        room.storage.setState(9, 1);   // keypad 8563 solved: no row
        room.storage.setState(62, 4);  // disks: last skip step
        room.storage.setState(63, 3);  // piano: last skip step
        room.storage.setState(70, 4);  // fifteen: last skip step
        room.storage.setState(61, 2);  // can: both hints read, text only
        HintsScreen hints = new HintsScreen(room);
        int[] kinds = rows(hints, "hintKinds"), states = rows(hints, "hintStates");
        int[] targets = rows(hints, "hintTargets"), remaining = rows(hints, "hintRemaining");
        // Row 0, the lights at state 2: kind 2, target 3, two steps left.
        assertEquals(2, kinds[0]);
        assertEquals(3, targets[0]);
        assertEquals(2, remaining[0]);
        // The solved keypad's row 8 has kind 0 and state 0.
        assertEquals(0, kinds[8] + states[8]);
        // Row 3, the can, is text only: kind 0, state 2.
        assertEquals(0, kinds[3]);
        assertEquals(2, states[3]);
        // Each target is one past the saved state: disks 4 to 5, piano 3 to 4, fifteen 4 to 5.
        assertEquals(5, targets[4]);
        assertEquals(4, targets[5]);
        assertEquals(5, targets[12]);

        // Paying each last step writes its target and sets that puzzle's states: 36 and 37 for the
        // disks, 22 and 23 for the piano, 24 for fifteen.
        pay(hints, 4);
        pay(hints, 5);
        pay(hints, 12);
        SaveData saved = new SaveData(activity);
        assertEquals(5, saved.getState(62));
        assertEquals(1, saved.getState(36));
        assertEquals(1, saved.getState(37));
        assertEquals(4, saved.getState(63));
        assertEquals(1, saved.getState(22));
        assertEquals(1, saved.getState(23));
        assertEquals(5, saved.getState(70));
        assertEquals(1, saved.getState(24));
        assertEquals(2, saved.getState(58)); // other rows untouched
        assertEquals(3, rows(hints, "hintStates")[4]); // disks row now shows its last text, no button
        assertEquals(0, rows(hints, "hintKinds")[4]);
    }
}
