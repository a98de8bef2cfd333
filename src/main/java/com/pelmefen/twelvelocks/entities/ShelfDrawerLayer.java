/*
 * Draws a two-door cabinet from the fridge sprites and handles taps on its doors and contents.
 * Door states come from slots 17 and 18, and the taken third item comes from slot 19. onTouch
 * first tries the four door open and close zones, whose meaning depends on each door's current
 * state. Only after that does it test the contents: the box and two shakeable items need the lower
 * door open, and the third item needs the upper door open. Every handled branch plays a sound and
 * returns true, and the branches that change state write them to storage and save.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.Shaker;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;
import com.pelmefen.twelvelocks.scene.level.puzzle.Toggle;

public class ShelfDrawerLayer implements Entity {
    private Shaker box;
    private boolean item3Taken;
    private Shaker item1;
    private Shaker item2;
    private Toggle lowerDoor;
    private Toggle upperDoor;
    private HitList hitAreas;
    private int baseX;
    private int baseY;
    private LevelScene game;
    private SpriteSheets sprites;

    public ShelfDrawerLayer(LevelScene game, int x, int y) {
        this.game = game;
        this.baseX = x;
        this.baseY = y;
        this.sprites = game.art;
        this.hitAreas = new HitList();
        // Ids 0 and 1 are the lower door when closed and when open (x 4 and 194), ids 2 and 3 are
        // the same for the upper door, 4 to 6 are the inner items and 7 is the box; most ids use
        // two points to widen their area.
        this.hitAreas.add(0, new Point(4, -267), 95);
        this.hitAreas.add(0, new Point(4, -115), 95);
        this.hitAreas.add(1, new Point(194, -267), 95);
        this.hitAreas.add(1, new Point(194, -115), 95);
        this.hitAreas.add(2, new Point(-40, -430), 60);
        this.hitAreas.add(2, new Point(37, -430), 60);
        this.hitAreas.add(3, new Point(152, -430), 60);
        this.hitAreas.add(3, new Point(230, -430), 60);
        this.hitAreas.add(4, new Point(-22, -173), 40);
        this.hitAreas.add(4, new Point(28, -173), 40);
        this.hitAreas.add(5, new Point(16, -288), 40);
        this.hitAreas.add(6, new Point(7, -403), 40);
        this.hitAreas.add(7, new Point(-31, -75), 45);
        this.hitAreas.add(7, new Point(39, -75), 45);
        // Both toggles start open when their slot holds 1, which onTouch writes on every open and
        // close.
        this.lowerDoor = new Toggle(this.sprites.fridgeDoor1, false, game.storage.getState(17) == 1);
        this.upperDoor = new Toggle(this.sprites.fridgeDoor2, false, game.storage.getState(18) == 1);
        this.item1 = new Shaker(this.sprites.fridgeItem1);
        this.item2 = new Shaker(this.sprites.fridgeItem2);
        this.box = new Shaker(this.sprites.fridgeBox);
        // Once slot 19 is 1, the third item is neither drawn nor collectable again.
        this.item3Taken = game.storage.getState(19) == 1;
    }

    @Override
    public void update() {
        this.lowerDoor.update();
        this.upperDoor.update();
        this.item1.update();
        this.item2.update();
        this.box.update();
    }

    @Override
    public void draw(Canvas c) {
        // screen x of this layer, wrapped around the scrolling level
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        this.sprites.fridgeBase.draw(c, sx - 128, this.baseY - 528, 0);
        // Contents are drawn before the doors so that the door sprites appear over them.
        this.box.draw(c, sx - 74, this.baseY - 116, 0);
        this.item1.draw(c, sx - 67, this.baseY - 193, 0);
        this.item2.draw(c, sx - 24, this.baseY - 321, 0);
        if (!this.item3Taken) {
            this.sprites.fridgeItem3.draw(c, sx - 24, this.baseY - 433, 0);
        }
        // Both doors use frames 0 and 1 from their own sheets for their two states.
        this.lowerDoor.drawToggle(c, sx + 95, this.baseY - 360, 0, 1);
        this.upperDoor.drawToggle(c, sx + 95, this.baseY - 493, 0, 1);
    }

    @Override
    public boolean onTouch(int x, int y) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        int[] hits = this.hitAreas.hitTest(x, y, sx, this.baseY);
        // The door branches come first, so a tap on a closed door opens it rather than reaching
        // anything behind it.
        if (MathUtil.indexOf(hits, 0) != -1 && !this.lowerDoor.active) {
            this.game.sound.playSound(this.game.sound.doorOpenSound);
            this.lowerDoor.activate();
            this.game.storage.setState(17, 1);
            this.game.storage.save();
            return true;
        } else if (MathUtil.indexOf(hits, 1) != -1 && this.lowerDoor.active) {
            this.game.sound.playSound(this.game.sound.doorOpenSound);
            this.lowerDoor.deactivate();
            this.game.storage.setState(17, 0);
            this.game.storage.save();
            return true;
        } else if (MathUtil.indexOf(hits, 2) != -1 && !this.upperDoor.active) {
            this.game.sound.playSound(this.game.sound.doorOpenSound);
            this.upperDoor.activate();
            this.game.storage.setState(18, 1);
            this.game.storage.save();
            return true;
        } else if (MathUtil.indexOf(hits, 3) != -1 && this.upperDoor.active) {
            this.game.sound.playSound(this.game.sound.doorOpenSound);
            this.upperDoor.deactivate();
            this.game.storage.setState(18, 0);
            this.game.storage.save();
            return true;
        } else {
            // The box and both bouncing items, including item2 at zone 5, respond only while the
            // lower door is open; if none matches, control falls through to the third-item check.
            if (this.lowerDoor.active) {
                if (MathUtil.indexOf(hits, 7) != -1) {
                    this.game.sound.playSound(this.game.sound.doorShakeSound);
                    this.box.shake();
                    return true;
                } else if (MathUtil.indexOf(hits, 4) != -1) {
                    this.game.sound.playSound(this.game.sound.itemJumpSound);
                    this.item1.bounce();
                    return true;
                } else if (MathUtil.indexOf(hits, 5) != -1) {
                    this.game.sound.playSound(this.game.sound.itemJumpSound);
                    this.item2.bounce();
                    return true;
                }
            }
            // The third item needs the upper door open, can be taken once, adds item 0 and sets
            // slot 19.
            if (!this.item3Taken && this.upperDoor.active && MathUtil.indexOf(hits, 6) != -1) {
                this.item3Taken = true;
                this.game.sound.playSound(this.game.sound.keyPickSound);
                this.game.selector.addItem(0);
                this.game.storage.setState(19, 1);
                this.game.storage.save();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
