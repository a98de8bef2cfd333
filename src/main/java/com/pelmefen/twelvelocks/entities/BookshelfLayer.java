/*
 * Draws a cabinet scene from the kitchen sprite sheets and handles taps on it. The scene has
 * shaking boxes and doors, one top door that opens and closes, a running-water overlay, a row of
 * caps and two collectable items. The constructor restores every flag from storage slots 28, 29
 * and 43 to 46. update() steps the animations and child objects each frame. draw() and onTouch()
 * both derive the same wrapped screen x, so the hit zones line up with the sprites. onTouch()
 * tests zone ids in a fixed priority order, and each handled branch writes its state to storage
 * and saves.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.ValueStepper;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Ball;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.Shaker;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;
import com.pelmefen.twelvelocks.scene.level.puzzle.Toggle;

public class BookshelfLayer implements Entity {
    private int baseX;
    private int baseY;
    private LevelScene game;
    private ValueStepper fireAnim;
    private ValueStepper waterAnim;
    private Shaker topBox;
    private Shaker middleBox;
    private Shaker bottomBox;
    private Shaker bottomDoor;
    private Shaker topLeftDoor;
    private Shaker topMiddleDoor;
    private Toggle topRightDoor;
    /**
     * Read from slot 28 and raised in onTouch before minigame 8 opens; draw() hides one of the six
     * caps per opened can.
     */
    private int cansOpened;
    private Ball rightItem;
    private Ball leftItem;
    private boolean waterOn;
    private boolean itemDropped;
    private boolean itemTaken;
    /**
     * Zones are keyed by id with an offset from (sx, baseY); ids 5, 6 and 7 each have three
     * points, so one id covers a whole row of boxes.
     */
    private HitList touchZones;
    private SpriteSheets sprites;

    public BookshelfLayer(LevelScene game, int x, int y) {
        this.game = game;
        this.baseX = x;
        this.baseY = y;
        this.sprites = game.art;
        this.touchZones = new HitList();
        // Ids as onTouch uses them: 0 and 1 shake the left and middle top doors, 2 opens the right
        // door, 3 closes it, 4 shakes the bottom door, 5 to 7 shake the three box rows, 8 toggles
        // water and 9 is the water target for item 17.
        this.touchZones.add(0, new Point(-158, -457), 80);
        this.touchZones.add(1, new Point(1, -457), 80);
        this.touchZones.add(2, new Point(152, -457), 80);
        this.touchZones.add(3, new Point(304, -457), 80);
        this.touchZones.add(4, new Point(144, -105), 80);
        this.touchZones.add(5, new Point(-53, -157), 27);
        this.touchZones.add(5, new Point(-5, -157), 27);
        this.touchZones.add(5, new Point(40, -157), 27);
        this.touchZones.add(6, new Point(-53, -104), 27);
        this.touchZones.add(6, new Point(-5, -104), 27);
        this.touchZones.add(6, new Point(40, -104), 27);
        this.touchZones.add(7, new Point(-53, -52), 27);
        this.touchZones.add(7, new Point(-5, -52), 27);
        this.touchZones.add(7, new Point(40, -52), 27);
        this.touchZones.add(8, new Point(67, -209), 27);
        this.touchZones.add(9, new Point(117, -225), 35);
        this.fireAnim = new ValueStepper();
        // fireAnim gets a step of 0.1 and max 2, while waterAnim keeps its default step with max
        // 3; each is advanced once per update and its current value is used as the draw frame.
        this.fireAnim.step = 0.1f;
        this.fireAnim.max = 2;
        this.waterAnim = new ValueStepper();
        this.waterAnim.max = 3;
        this.topLeftDoor = new Shaker(this.sprites.kitchenTopDoors);
        this.topMiddleDoor = new Shaker(this.sprites.kitchenTopDoors);
        // The right door starts open when slot 29 holds 1, which onTouch writes whenever it opens
        // or closes the door.
        this.topRightDoor = new Toggle(this.sprites.kitchenTopDoors, false, game.storage.getState(29) == 1);
        this.topBox = new Shaker(this.sprites.kitchenBottomBoxes);
        this.middleBox = new Shaker(this.sprites.kitchenBottomBoxes);
        this.bottomBox = new Shaker(this.sprites.kitchenBottomBoxes);
        this.bottomDoor = new Shaker(this.sprites.kitchenBottomDoor);
        this.leftItem = new Ball(this.sprites.ddItems, -8.0f, -106.0f, 25.0f, -1.0f);
        this.rightItem = new Ball(this.sprites.ddItems, 140.0f, -382.0f, 25.0f, 0.2f);
        this.cansOpened = game.storage.getState(28);
        this.waterOn = game.storage.getState(43) == 1;
        this.itemDropped = game.storage.getState(44) == 1;
        this.itemTaken = game.storage.getState(45) == 1;
        // The left item is relaunched on load only while it has been dropped but not yet taken, so
        // a collected item stays gone after a reload.
        if (this.itemDropped && !this.itemTaken) {
            this.leftItem.launch();
        }
        // Slot 46 is cleared in onTouch when the right item is picked up, so it is not relaunched
        // after that.
        if (game.storage.getState(46) == 1) {
            this.rightItem.launch();
        }
    }

    @Override
    public void update() {
        this.fireAnim.advance();
        this.waterAnim.advance();
        this.topLeftDoor.update();
        this.topMiddleDoor.update();
        this.topRightDoor.update();
        this.topBox.update();
        this.middleBox.update();
        this.bottomBox.update();
        this.bottomDoor.update();
        this.leftItem.update();
        this.rightItem.update();
        // While slot 46 is 1, the hidden right item is made visible once with a jump sound; pickup
        // clears slot 46 before hiding it, so this does not fire again.
        if (!this.rightItem.isVisible() && this.game.storage.getState(46) == 1) {
            this.game.sound.playSound(this.game.sound.itemJumpSound);
            this.rightItem.setVisible(true);
        }
    }

    @Override
    public void draw(Canvas c) {
        // The base x is shifted by the scroll offset, wrapped by scrollLimit with boundary added
        // first, then shifted back, so the layer reappears as the level scrolls around.
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        // Water is painted before the cabinet sprites so it sits behind them.
        if (this.waterOn) {
            this.sprites.kitchenWater.draw(c, sx + 105, this.baseY - 260, this.waterAnim.current);
        }
        this.sprites.kitchenBottom.draw(c, sx - 270, this.baseY - 363, 0);
        this.sprites.kitchenTop.draw(c, sx - 246, this.baseY - 569, 0);
        this.sprites.kitchenFirer.draw(c, sx - 217, this.baseY - 216, this.fireAnim.current);
        // one cap disappears for every can opened
        int emptyCaps = 6 - this.cansOpened;
        // Example: with cansOpened = 2, emptyCaps starts at 4 and is decremented before each test,
        // so it passes for 3, 2, 1 and 0; that draws caps at (x=0,y=0), (0,1), (1,0) and (1,1) and
        // skips both x=2 caps. With six or more cans, no caps are drawn.
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 2; y++) {
                emptyCaps--;
                if (emptyCaps >= 0) {
                    this.sprites.kitchenCaps.draw(c, sx + 84 + (x * 30), this.baseY - 514 + (y * 77), (x + y) % 3);
                }
            }
        }
        // The three boxes share one sheet and differ only by frame 0, 1 and 2.
        this.topBox.draw(c, sx - 87, this.baseY - 185, 0);
        this.middleBox.draw(c, sx - 87, this.baseY - 135, 1);
        this.bottomBox.draw(c, sx - 87, this.baseY - 85, 2);
        this.bottomDoor.draw(c, sx + 72, this.baseY - 187, 0);
        this.topLeftDoor.draw(c, sx - 234, this.baseY - 548, 0);
        this.topMiddleDoor.draw(c, sx - 87, this.baseY - 548, 1);
        // The right door shows frame 2 or frame 3 depending on its toggle state.
        this.topRightDoor.drawToggle(c, sx + 200, this.baseY - 548, 2, 3);
        // Items are drawn last, from base coordinates, so they appear over the cabinet; frames 8
        // and 3 pick their images from ddItems.
        this.leftItem.draw(c, sx, this.baseY, 8);
        this.rightItem.draw(c, sx, this.baseY, 3);
    }

    @Override
    public boolean onTouch(int x, int y) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        int[] hits = this.touchZones.hitTest(x, y, sx, this.baseY);
        // Holding item 17 while the water runs and tapping zone 9 swaps it for item 18 and selects
        // the new item; this branch changes no storage slot before saving.
        if (this.game.selector.selected == 17 && this.waterOn && MathUtil.indexOf(hits, 9) != -1) {
            this.game.sound.playSound(this.game.sound.water1Sound);
            this.game.selector.removeItem(17);
            this.game.selector.addItem(18);
            this.game.selector.selected = 18;
            this.game.storage.save();
            return true;
        } else if (this.game.selector.selected == 13 && this.topRightDoor.active && MathUtil.indexOf(hits, 2) != -1) {
            this.cansOpened++;
            this.game.sound.playSound(this.game.sound.keyPickSound);
            this.game.openMinigame(8);
            return true;
        } else if (MathUtil.indexOf(hits, 0) != -1) {
            this.game.sound.playSound(this.game.sound.doorShakeSound);
            this.topLeftDoor.shake();
            return true;
        } else if (MathUtil.indexOf(hits, 1) != -1) {
            this.game.sound.playSound(this.game.sound.doorShakeSound);
            this.topMiddleDoor.shake();
            return true;
        } else if (!this.topRightDoor.active && MathUtil.indexOf(hits, 2) != -1) {
            this.game.sound.playSound(this.game.sound.doorOpenSound);
            this.topRightDoor.activate();
            this.game.storage.setState(29, 1);
            this.game.storage.save();
            return true;
        } else if (this.topRightDoor.active && MathUtil.indexOf(hits, 3) != -1) {
            this.game.sound.playSound(this.game.sound.doorOpenSound);
            this.topRightDoor.deactivate();
            this.game.storage.setState(29, 0);
            this.game.storage.save();
            return true;
        } else if (MathUtil.indexOf(hits, 5) != -1) {
            this.game.sound.playSound(this.game.sound.doorShakeSound);
            this.topBox.shake();
            return true;
        } else if (MathUtil.indexOf(hits, 6) != -1) {
            this.game.sound.playSound(this.game.sound.doorShakeSound);
            this.middleBox.shake();
            // The itemDropped guard lets shaking the middle row drop the left item and set slot 44
            // once only; later shakes just wobble the box.
            if (!this.itemDropped) {
                this.game.sound.playSound(this.game.sound.keyDropSound);
                this.itemDropped = true;
                this.leftItem.setVisible(true);
                this.game.storage.setState(44, 1);
                this.game.storage.save();
            }
            return true;
        } else if (MathUtil.indexOf(hits, 7) != -1) {
            this.game.sound.playSound(this.game.sound.doorShakeSound);
            this.bottomBox.shake();
            return true;
        } else if (MathUtil.indexOf(hits, 4) != -1) {
            this.game.sound.playSound(this.game.sound.doorShakeSound);
            this.bottomDoor.shake();
            return true;
        } else if (MathUtil.indexOf(hits, 8) != -1) {
            this.game.sound.playSound(this.game.sound.waterOnSound);
            this.waterOn = !this.waterOn;
            this.game.storage.setState(43, this.waterOn ? 1 : 0);
            this.game.storage.save();
            return true;
        } else if (this.rightItem.isTouched(x, y, sx, this.baseY)) {
            this.game.sound.playSound(this.game.sound.keyPickSound);
            this.game.selector.addItem(4);
            this.game.storage.setState(46, 0);
            this.game.storage.save();
            this.rightItem.setVisible(false);
            return true;
        } else if (!this.leftItem.isTouched(x, y, sx, this.baseY)) {
            return false;
        } else {
            // Taking the left item adds item 13, which is needed by the right-door branch above,
            // and slot 45 stops it from being relaunched on load.
            this.itemTaken = true;
            this.game.sound.playSound(this.game.sound.keyPickSound);
            this.leftItem.setVisible(false);
            this.game.selector.addItem(13);
            this.game.storage.setState(45, 1);
            this.game.storage.save();
            return true;
        }
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
