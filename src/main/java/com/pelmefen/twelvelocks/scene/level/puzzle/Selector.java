/*
 * Inventory strip at the top of the screen that shows up to four items from storage, with arrows
 * to scroll through more. Drawing and touch handling compute the same slot layout. The selection
 * holds an item id, or -1 for none.
 */
package com.pelmefen.twelvelocks.scene.level.puzzle;

import android.graphics.Canvas;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;

public class Selector {
    private LevelScene scene;
    public int selected;
    /**
     * Scroll position: slot i shows inventory entry i - offset, wrapped over the item count.
     */
    private int offset;

    public Selector(LevelScene scene) {
        this.scene = scene;
        this.selected = -1;
    }

    public void update() {
    }

    public void addItem(int id) {
        this.scene.storage.addInventory(id);
        if (this.scene.storage.inventoryCount > 4) {
            // Scrolls so that the last four items, including the new one, are shown: with 6 items,
            // offset -2 makes the slots show entries 2 to 5.
            this.offset = -(this.scene.storage.inventoryCount - 4);
        }
    }

    public void draw(Canvas canvas) {
        int slotCount = Math.min(4, this.scene.storage.inventoryCount);
        // The layout centres slotCount*100 while slots step by 105. With width 480 and four items,
        // startX is 40 and the slots begin at 40, 145, 250 and 355.
        int startX = (GameManager.screenWidth - (slotCount * 100)) / 2;
        if (this.scene.storage.inventoryCount > slotCount) {
            // Arrows appear only when there are more than four items.
            this.scene.art.inventoryArrow.draw(canvas, (startX - 100) + 40, 25, 0);
            this.scene.art.inventoryArrow.draw(canvas, (slotCount * 105) + startX + 8, 25, 1);
        }
        // With an empty inventory, slotCount is 0, so no index is ever wrapped over a count of
        // zero.
        for (int i = 0; i < slotCount; i++) {
            // the visible slots scroll cyclically over the inventory
            int itemId = this.scene.storage.inventory[MathUtil.wrapIndex(i - this.offset, this.scene.storage.inventoryCount)];
            this.scene.art.inventoryBox.draw(canvas, (i * 105) + startX, 10, 0);
            if (itemId == this.selected) {
                this.scene.art.inventorySelected.draw(canvas, (i * 105) + startX + -8, 0, 0);
            }
            this.scene.art.inventory.draw(canvas, (i * 105) + startX, 10, itemId);
        }
    }

    public boolean handleTouch(int x, int y) {
        int displayCount = Math.min(4, this.scene.storage.inventoryCount);
        int startX = (GameManager.screenWidth - (displayCount * 100)) / 2;
        if (this.scene.storage.inventoryCount > displayCount) {
            // The left arrow area is the 100 by 100 square before the first slot and raises
            // offset. The right one starts just after the last slot and lowers offset.
            if (MathUtil.isInsideRect(x, y, startX - 100, 10, 100, 100)) {
                this.offset++;
                return true;
            }
            if (MathUtil.isInsideRect(x, y, startX + (displayCount * 105), 10, 100, 100)) {
                this.offset--;
                return true;
            }
        }
        for (int i = 0; i < displayCount; i++) {
            if (MathUtil.isInsideRect(x, y, (i * 105) + startX, 10, 100, 100)) {
                int itemId = this.scene.storage.inventory[MathUtil.wrapIndex(i - this.offset, this.scene.storage.inventoryCount)];
                // Tapping the selected item again clears the selection.
                this.selected = itemId == this.selected ? -1 : itemId;
                return true;
            }
        }
        // Returning false lets LevelScene pass the tap on to entities.
        return false;
    }

    public void removeItem(int i) {
        if (this.selected == i) {
            this.selected = -1;
        }
        this.scene.storage.removeInventory(i);
    }
}
