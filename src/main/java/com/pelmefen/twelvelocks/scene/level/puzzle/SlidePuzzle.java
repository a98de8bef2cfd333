/*
 * State of a 4 by 4 sliding tile puzzle: tiles[col][row] holds 1 to 15, and 0 marks the empty
 * cell. In the solved layout the tiles are numbered row by row, with the empty cell at the bottom
 * right. A first run with no stored array shuffles from that layout and saves it; later runs
 * restore array 0. A separate solved flag lives in state 24 and is set by markSolved.
 */
package com.pelmefen.twelvelocks.scene.level.puzzle;

import android.graphics.Point;

import com.pelmefen.twelvelocks.scene.level.LevelScene;

public class SlidePuzzle {
    public final int size = 4;
    private LevelScene scene;
    public int[][] tiles;
    public boolean solved;

    public SlidePuzzle(LevelScene scene) {
        this.scene = scene;
        this.tiles = new int[4][];
        for (int col = 0; col < 4; col++) {
            this.tiles[col] = new int[4];
        }
        this.solved = scene.storage.getState(24) == 1;
        int[] saved = scene.storage.getArray(0);
        if (saved.length == 0) {
            for (int col = 0; col < 4; col++) {
                for (int row = 0; row < 4; row++) {
                    // (col + 1 + row*4) % 16 gives 1 at (0,0), 4 at (3,0), 5 at (0,1) and 0 at
                    // (3,3).
                    this.tiles[col][row] = (col + 1 + (row * 4)) % 16;
                }
            }
            // shuffle by moving the empty tile randomly, so the puzzle stays solvable
            for (int i = 0; i < 150; i++) {
                Point empty = findEmpty();
                if (empty != null) {
                    // A direction that would leave the board yields no move, so 150 or fewer moves
                    // are made; the result is saved only at the end.
                    int direction = (int) Math.floor(Math.random() * 4.0d);
                    Point neighbor = null;
                    if (direction == 0 && empty.x < 3) {
                        neighbor = new Point(empty.x + 1, empty.y);
                    } else if (direction == 1 && empty.x > 0) {
                        neighbor = new Point(empty.x - 1, empty.y);
                    } else if (direction == 2 && empty.y < 3) {
                        neighbor = new Point(empty.x, empty.y + 1);
                    } else if (direction == 3 && empty.y > 0) {
                        neighbor = new Point(empty.x, empty.y - 1);
                    }
                    if (neighbor != null) {
                        // Pulls the neighbour into the empty cell and leaves the neighbour's cell
                        // empty; saving is deferred.
                        moveTile(empty, neighbor, false);
                    }
                }
            }
            saveTiles();
            save();
            return;
        }
        for (int col2 = 0; col2 < 4; col2++) {
            for (int row2 = 0; row2 < 4; row2++) {
                // Reads the array as 16 entries at index row*4+col.
                this.tiles[col2][row2] = saved[(row2 * 4) + col2];
            }
        }
    }

    // stored row by row
    private void saveTiles() {
        int[] flat = new int[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                flat[(row * 4) + col] = this.tiles[col][row];
            }
        }
        this.scene.storage.setArray(0, flat);
    }

    public Point findEmpty() {
        // Scans column by column and returns the first 0, or null if there is none.
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                if (this.tiles[col][row] == 0) {
                    return new Point(col, row);
                }
            }
        }
        return null;
    }

    /**
     * Copies the tile at to into from and empties to, so from must be the empty cell and to a cell
     * next to it.
     */
    public void moveTile(Point from, Point to, boolean saveNow) {
        this.tiles[from.x][from.y] = this.tiles[to.x][to.y];
        this.tiles[to.x][to.y] = 0;
        // saveNow puts the grid into storage without calling storage.save.
        if (saveNow) {
            saveTiles();
        }
    }

    public void save() {
        this.scene.storage.setState(24, this.solved ? 1 : 0);
        this.scene.storage.save();
    }

    public void markSolved() {
        this.solved = true;
        this.scene.storage.setState(24, 1);
    }

    /**
     * Compares against the same formula that built the solved layout; the solved field is left
     * unchanged.
     */
    public boolean isSolved() {
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                if (this.tiles[col][row] != (col + 1 + (row * 4)) % 16) {
                    return false;
                }
            }
        }
        return true;
    }
}
