/*
 * Seven rings, each with a rotation from 0 to 6, stored as array 2 with a completion flag in state
 * 54; solved when ring i sits at rotation i.
 */
package com.pelmefen.twelvelocks.scene.level.puzzle;

import com.pelmefen.twelvelocks.scene.level.LevelScene;

public class RingPuzzle {
    public final int size = 7;
    private LevelScene scene;
    public boolean completed;
    public int[] rotations;

    public RingPuzzle(LevelScene scene) {
        this.scene = scene;
        this.completed = scene.storage.getState(54) == 1;
        this.rotations = scene.storage.getArray(2);
        if (this.rotations.length == 0) {
            // Starting layout: ring 0 at 4 needs three rotations (5, 6, 0) to line up.
            this.rotations = new int[]{4, 2, 6, 1, 5, 0, 3};
            saveRotations();
            save();
        }
    }

    private void saveRotations() {
        this.scene.storage.setArray(2, this.rotations);
    }

    public void save() {
        this.scene.storage.setState(54, this.completed ? 1 : 0);
        this.scene.storage.save();
    }

    public void rotate(int ringId) {
        // Wraps 6 back to 0; ringId must be 0 to 6.
        this.rotations[ringId] = (this.rotations[ringId] + 1) % 7;
        saveRotations();
    }

    public boolean isSolved() {
        for (int i = 0; i < 7; i++) {
            if (this.rotations[i] != i) {
                return false;
            }
        }
        return true;
    }
}
