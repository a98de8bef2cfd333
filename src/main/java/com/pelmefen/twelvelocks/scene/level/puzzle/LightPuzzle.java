/*
 * State of a 4 by 4 grid of lights: each press flips a cross of cells, and the puzzle counts as
 * solved when every cell is 1. The grid, indexed [col][row], is kept in storage as array 1, and a
 * solved flag as state 25. A first run with no stored array saves an all-zero grid.
 */
package com.pelmefen.twelvelocks.scene.level.puzzle;

import com.pelmefen.twelvelocks.scene.level.LevelScene;

public class LightPuzzle {
    public final int size = 4;
    private LevelScene scene;
    public int[][] grid;
    public boolean solved;

    public LightPuzzle(LevelScene scene) {
        this.scene = scene;
        this.grid = new int[4][];
        for (int col = 0; col < 4; col++) {
            this.grid[col] = new int[4];
            for (int row = 0; row < 4; row++) {
                this.grid[col][row] = 0;
            }
        }
        // The flag is separate from isSolved, which only checks the grid; markSolved and save
        // record it.
        this.solved = scene.storage.getState(25) == 1;
        int[] lights = scene.storage.getArray(1);
        if (lights.length == 0) {
            saveGrid();
            save();
            return;
        }
        for (int col2 = 0; col2 < 4; col2++) {
            for (int row2 = 0; row2 < 4; row2++) {
                // Stored index is row*4+col, so the cell at col 1, row 2 reads lights[9].
                this.grid[col2][row2] = lights[(row2 * 4) + col2];
            }
        }
    }

    private void toggle(int col, int row) {
        // Out-of-range cells are ignored, so edge and corner presses flip fewer cells.
        if (col >= 0 && row >= 0 && col < 4 && row < 4) {
            this.grid[col][row] = 1 - this.grid[col][row];
        }
    }

    // stored row by row
    private void saveGrid() {
        int[] flat = new int[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                flat[(row * 4) + col] = this.grid[col][row];
            }
        }
        this.scene.storage.setArray(1, flat);
    }

    public void save() {
        this.scene.storage.setState(25, this.solved ? 1 : 0);
        this.scene.storage.save();
    }

    // flips the pressed cell and its four neighbours
    public void press(int col, int row) {
        // press(0,0) flips only (0,0), (1,0) and (0,1).
        toggle(col, row);
        toggle(col + 1, row);
        toggle(col - 1, row);
        toggle(col, row + 1);
        toggle(col, row - 1);
        // The grid is put into storage, but storage.save is not called here.
        saveGrid();
    }

    public void markSolved() {
        this.solved = true;
        // Sets the stored flag without calling storage.save.
        this.scene.storage.setState(25, 1);
    }

    public boolean isSolved() {
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                if (this.grid[col][row] == 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
