/*
 * Plays the room's minigames 0–8 by taps in game units and checks both the live puzzle objects and
 * what a fresh SaveData reads back. Each test first calls openRoom to enter scene 8, then calls
 * open(n), which asserts that the hint button went hidden. After a solve, 55 frames let the
 * minigame close itself, and isOpen turning false confirms it. Tap positions come from helpers
 * that add a grid origin to a fixed pitch. Some tests write puzzle fields directly to reach a
 * near-solved layout, so that one tap decides the result.
 */
package com.pelmefen.twelvelocks.minigame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmefen.twelvelocks.GameTestSupport;
import com.pelmefen.twelvelocks.engine.SaveData;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.LightPuzzle;
import com.pelmefen.twelvelocks.scene.level.puzzle.SlidePuzzle;
import com.pelmefen.twelvelocks.scene.level.puzzle.SlotPuzzle;

import org.junit.Test;

import java.util.Arrays;

/** Minigames 0–8 opened in the room and played by taps in game units (screen 1280 x 640, panels centred on x 640). */
public class MinigameTest extends GameTestSupport {
    /**
     * Set by openRoom; every test must call openRoom before it calls open or reads the room's
     * puzzles.
     */
    private LevelScene room;

    private void openRoom() {
        startGame();
        room = (LevelScene) enter(8);
    }

    private void open(int minigame) {
        room.openMinigame(minigame);
        // One frame lets the scene take in the open before isOpen reads the hint button's hidden
        // flag.
        frames(1);
        assertTrue(isOpen());
    }

    /** The hint button hides while a minigame is open. */
    private boolean isOpen() {
        return room.buttons.hidden[3];
    }

    private SaveData saved() {
        // A new SaveData built from the activity, so assertions see what was stored rather than
        // the room's own storage object.
        return new SaveData(activity);
    }

    /** Keys 1–9 of the 3x3 keypad (minigames 3 and 4). */
    private void keys(String digits) {
        for (char c : digits.toCharArray()) {
            // Maps '1'..'9' to 0..8, giving column d % 3 and row d / 3 at a 94-unit pitch; '8'
            // gives d 7, column 1, row 2, so the tap lands at (640, 440).
            int d = c - '1';
            tap(546 + d % 3 * 94, 252 + d / 3 * 94);
        }
    }

    private void tapTile(int col, int row) {
        // Tile centres sit 74 apart across from x 527 and 71 apart down from y 226; tile (3, 3) is
        // at (749, 439).
        tap(527 + col * 74, 226 + row * 71);
    }

    @Test
    public void keypadInTheRoomSolvesSavesAndCloses() {
        openRoom();
        open(3);
        keys("8563");
        // The solve is saved at once, but the panel stays open until its closing delay runs out.
        assertEquals(1, saved().getState(9));
        assertTrue(isOpen());
        frames(55);
        assertFalse(isOpen());

        open(6);
        // Minigame 6 ignores taps on its paper and closes only when a tap lands outside the panel.
        tap(640, 300); // on the paper
        assertTrue(isOpen());
        tap(150, 300); // off the panel
        assertFalse(isOpen());
    }

    @Test
    public void slidePuzzleShufflesSolvablyAndMovesOnlyTilesNextToTheGap() {
        openRoom();
        assertSolvable(room.slidePuzzle.tiles);
        for (int i = 0; i < 20; i++) {
            // Empties saved array 0, so each SlidePuzzle built in this loop has no saved layout to
            // start from.
            room.storage.setArray(0, new int[0]);
            assertSolvable(new SlidePuzzle(room).tiles);
        }

        open(0);
        int[][] tiles = room.slidePuzzle.tiles;
        android.graphics.Point gap = room.slidePuzzle.findEmpty();
        // Both steps point from the gap toward the board's interior, so the probe taps stay inside
        // columns and rows 0..3; a gap at x 3 gives side -1.
        int side = gap.x < 2 ? 1 : -1, down = gap.y < 2 ? 1 : -1;
        // A deep snapshot, because tiles is the puzzle's live array and changes with each tap.
        int[][] before = copy(tiles);
        tapTile(gap.x + 2 * side, gap.y);       // two away in the row
        tapTile(gap.x + side, gap.y + down);    // diagonal
        assertArrayEquals(before, copy(tiles));
        int moving = tiles[gap.x + side][gap.y];
        tapTile(gap.x + side, gap.y);
        assertEquals(moving, tiles[gap.x][gap.y]);
        assertEquals(0, tiles[gap.x + side][gap.y]);
        // The saved array is row-major (y * 4 + x), while tiles is indexed [column][row].
        assertEquals(moving, saved().getArray(0)[gap.y * 4 + gap.x]);

        // one move from solved: the last move solves, saves, and nothing moves after it
        for (int c = 0; c < 4; c++)
            for (int r = 0; r < 4; r++)
                tiles[c][r] = (c + 1 + r * 4) % 16;
        // The loop leaves the solved layout with the gap at (3, 3), since (3 + 1 + 12) % 16 is 0.
        // These two lines swap the gap with 15, so tapping (3, 3) slides 15 back into place.
        tiles[2][3] = 0;
        tiles[3][3] = 15;
        tapTile(3, 3);
        assertTrue(room.slidePuzzle.isSolved());
        assertEquals(1, saved().getState(24));
        // 15 sits next to the gap again, but the solved puzzle refuses the move.
        tapTile(2, 3);
        assertEquals(15, tiles[2][3]);
        frames(55);
        assertFalse(isOpen());
    }

    private static int[][] copy(int[][] tiles) {
        int[][] out = new int[4][];
        // Each column is cloned, because cloning only the outer array would share the columns.
        for (int c = 0; c < 4; c++) out[c] = tiles[c].clone();
        return out;
    }

    /** A 4x4 arrangement is reachable from solved when its permutation parity equals the gap's distance parity. */
    private static void assertSolvable(int[][] tiles) {
        // Flattens the board row by row with the gap as 16, checks that it holds each of 1..16
        // exactly once, and compares the inversion parity with the gap's distance parity. One
        // slide of the gap from solved gives 1 inversion and distance 1, so both parities are 1.
        int[] flat = new int[16];
        int gapDistance = 0;
        for (int c = 0; c < 4; c++)
            for (int r = 0; r < 4; r++) {
                // Counting the gap as 16 puts it last, where the solved board keeps it.
                flat[r * 4 + c] = tiles[c][r] == 0 ? 16 : tiles[c][r];
                if (tiles[c][r] == 0) gapDistance = (3 - c) + (3 - r);
            }
        int[] sorted = flat.clone();
        Arrays.sort(sorted);
        for (int i = 0; i < 16; i++) assertEquals(i + 1, sorted[i]);
        int inversions = 0;
        for (int i = 0; i < 16; i++)
            for (int j = i + 1; j < 16; j++)
                if (flat[i] > flat[j]) inversions++;
        assertEquals(gapDistance % 2, inversions % 2);
    }

    @Test
    public void lightsFlipTheCrossInsideTheGridAndRingsWrapAtSeven() {
        openRoom();
        LightPuzzle lights = room.lightPuzzle;
        // A press flips the cell and its four neighbours; rows() reads the grid top row first, so
        // the cross shows in the middle rows.
        lights.press(1, 1);
        assertEquals("0100" + "1110" + "0100" + "0000", rows(lights.grid));
        lights.press(1, 1);
        // The first press undoes the earlier cross, and the corner press flips only three cells
        // because its outside neighbours are skipped.
        lights.press(0, 0);
        assertEquals("1100" + "1000" + "0000" + "0000", rows(lights.grid));
        lights.press(0, 0);
        lights.press(3, 3);
        assertEquals("0000" + "0000" + "0001" + "0011", rows(lights.grid));

        // all lit but the cross around (2, 2): one tap there solves, saves, and later taps change nothing
        for (int[] col : lights.grid) Arrays.fill(col, 1);
        // Only the five-cell cross around (2, 2) is dark, so a single press there lights all 16
        // cells.
        lights.grid[2][2] = lights.grid[1][2] = lights.grid[3][2] = lights.grid[2][1] = lights.grid[2][3] = 0;
        open(1);
        // The light grid's rows start at y 215; cell (2, 2) is at (675, 357).
        tap(527 + 2 * 74, 215 + 2 * 71);
        assertEquals(1, saved().getState(25));
        assertArrayEquals(filled(16, 1), saved().getArray(1));
        // Cell (0, 0) after the solve: it stays lit, so the press was ignored.
        tap(527, 215);
        assertEquals(1, lights.grid[0][0]);
        frames(55);
        assertFalse(isOpen());

        // rings: 4 2 6 1 5 0 3 at the start; ring 2 steps 6 -> 0, ring 0 steps 4 -> 5
        open(5);
        // Rings take values 0..6: ring 2 at 6 steps to 7 and wraps to 0, and ring 0 steps from 4
        // to 5.
        tap(640 - 82, 315);
        tap(640 - 217, 323);
        assertArrayEquals(new int[] {5, 2, 0, 1, 5, 0, 3}, room.ringPuzzle.rotations);
    }

    private static String rows(int[][] grid) {
        StringBuilder out = new StringBuilder();
        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 4; c++)
                out.append(grid[c][r]);
        return out.toString();
    }

    private static int[] filled(int length, int value) {
        int[] out = new int[length];
        Arrays.fill(out, value);
        return out;
    }

    @Test
    public void slotSortRefusesALargerDiskOnASmallerOneAndSolvesOnAllThreeOnTheLastPeg() {
        openRoom();
        SlotPuzzle slots = room.slotPuzzle;
        // slots[disk] holds a peg index; here disks 0 and 2 are on peg 2 and disk 1 is on peg 1.
        // indexOf searches by peg and gives 2 for peg 2 and -1 for peg 0, which holds no disk.
        slots.slots = new int[] {2, 1, 2};
        assertEquals(2, slots.indexOf(2));
        assertEquals(-1, slots.indexOf(0));
        assertEquals(1, slots.countBefore(2));
        assertEquals(0, slots.countBefore(1));
        assertFalse(slots.isReady());
        // Resets all three disks onto peg 0 before the game is played by taps.
        slots.slots = new int[] {0, 0, 0};

        open(7);
        pegs(0, 2);              // smallest disk (2) onto peg 2
        pegs(0, 2);              // disk 1 onto disk 2: refused, still held
        assertArrayEquals(new int[] {0, 0, 2}, slots.slots);
        pegs(1);                 // disk 1 onto the empty peg 1
        assertArrayEquals(new int[] {0, 1, 2}, slots.slots);
        // Each number is one tap, so two taps pick a disk up and put it down. Starting from {0, 1,
        // 2}, these taps lead to {2, 2, 0}, and the last pair below moves disk 2 to give {2, 2,
        // 2}.
        pegs(2, 1, 0, 2, 1, 0, 1, 2);
        assertFalse(slots.solved);
        pegs(0, 2);
        assertArrayEquals(new int[] {2, 2, 2}, saved().getArray(3));
        assertEquals(1, saved().getState(36));
        assertEquals(1, saved().getState(37));
        // Once solved, a pick on peg 2 and a drop on peg 0 leave the disks in place.
        pegs(2, 0);
        assertArrayEquals(new int[] {2, 2, 2}, slots.slots);
        frames(55);
        assertFalse(isOpen());
    }

    private void pegs(int... pegs) {
        for (int peg : pegs) tap(428 + peg * 210, 260);
    }

    @Test
    public void codeGamesKeepOnlyTheLatestInputs() {
        openRoom();
        open(4);
        // Five keys do not solve minigame 4; after the next four, its latest inputs end in 9427,
        // which solves it without touching keypad 3's state 9.
        keys("19428");
        assertEquals(0, saved().getState(10));
        keys("9427");
        assertEquals(1, saved().getState(10));
        assertEquals(0, saved().getState(9));
        frames(55);
        assertFalse(isOpen());

        open(2);
        // A wrong key pressed first, to show that the full code entered after it still counts.
        tap(370 + 2 * 61, 420); // w3, not in the code
        for (String key : SaveData.CODES) {
            // A key such as "w3" gives n 2; 'w' keys lie in a row at y 420, 61 apart from x 370,
            // and the other keys at y 295, 120 apart from x 395.
            int n = Integer.parseInt(key.substring(1)) - 1;
            if (key.charAt(0) == 'w') tap(370 + n * 61, 420);
            else tap(395 + n * 120, 295);
        }
        assertEquals(1, saved().getState(22));
        assertEquals(1, saved().getState(23));
        frames(55);
        assertFalse(isOpen());
    }

    @Test
    public void canStageSavesTheNextStageAndUsesTheItemAtSix() {
        openRoom();
        // Stage 5 with item 13 held makes this run of the stage use the item and move to 6.
        room.storage.setState(28, 5);
        room.selector.addItem(13);
        open(8);
        tap(150, 300); // the animation keeps every tap
        assertTrue(isOpen());
        // The animation ends within 90 frames and closes the panel.
        frames(90);
        assertFalse(isOpen());
        SaveData saved = saved();
        assertEquals(6, saved.getState(28));
        assertEquals(1, saved.getState(46));
        assertFalse(saved.hasInventory(13));
    }
}
