/*
 * Three slots holding integer values, stored as array 3. A solved flag is kept in state 36. A
 * second flag in state 37 is set when solved and is never cleared here. The puzzle is ready once
 * every slot is at least 2.
 */
package com.pelmefen.twelvelocks.scene.level.puzzle;

import com.pelmefen.twelvelocks.scene.level.LevelScene;

public class SlotPuzzle {
    public final int count = 3;
    private LevelScene scene;
    public boolean solved;
    public int[] slots;

    public SlotPuzzle(LevelScene scene) {
        this.scene = scene;
        this.solved = scene.storage.getState(36) == 1;
        this.slots = scene.storage.getArray(3);
        if (this.slots.length == 0) {
            this.slots = new int[]{0, 0, 0};
            saveSlots();
            // On first run the current flag is written back along with the zero slots;
            // storage.save is not called.
            setSolved(this.solved);
        }
    }

    private void saveSlots() {
        this.scene.storage.setArray(3, this.slots);
    }

    public int indexOf(int value) {
        // Searches from the end, so with {3, 5, 3} indexOf(3) is 2.
        for (int i = this.slots.length - 1; i >= 0; i--) {
            if (this.slots[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public void setSlot(int index, int value) {
        this.slots[index] = value;
        saveSlots();
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
        if (solved) {
            this.scene.storage.setState(37, 1);
        }
        this.scene.storage.setState(36, solved ? 1 : 0);
    }

    public boolean isReady() {
        for (int i = 0; i < this.slots.length; i++) {
            // Values below 2 count as not filled.
            if (this.slots[i] < 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts earlier slots with the same value: with {3, 5, 3}, countBefore(2) is 1 and
     * countBefore(0) is 0.
     */
    public int countBefore(int index) {
        int count = 0;
        for (int i = 0; i < index; i++) {
            if (this.slots[i] == this.slots[index]) {
                count++;
            }
        }
        return count;
    }
}
