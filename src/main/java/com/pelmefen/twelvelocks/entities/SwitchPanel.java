/*
 * Draws a cupboard with two upper doors that open and close, two lower doors that only shake, and
 * a toy on top that hides an item. Each upper door's position is saved in state 15 or 16 whenever
 * it changes. Using item 15 on the toy's area sets states 20 and 21 and shows the item. Picking
 * the item up adds item 7 and clears state 21, so the constructor relaunches it only while it has
 * dropped and not yet been taken.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Ball;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.Shaker;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;
import com.pelmefen.twelvelocks.scene.level.puzzle.Toggle;

public class SwitchPanel implements Entity {

    private LevelScene game;

    private int startX;
    private int baseY;

    private SpriteSheets assets;

    private HitList hitAreas;

    private Toggle leftDoor;
    private Toggle rightDoor;
    private Shaker lowerLeftDoor;
    private Shaker lowerRightDoor;
    private Shaker bear;
    private Ball itemDD;

    /**
     * Mirrors state 20. Once true, the toy draws with frame 1 and item 15 is no longer accepted.
     */
    private boolean opened;



    SwitchPanel(LevelScene game, int centerX, int baseY) {

        this.game = game;

        this.startX = centerX;
        this.baseY = baseY;

        assets = game.art;

        // hit areas
        hitAreas = new HitList();

        // All circles share radius 65. Ids 0 and 1 are columns at x -60 and -197 for the left
        // door, and ids 2 and 3 are columns at 72 and 204 for the right door, each three circles
        // high. Ids 4 and 5 cover the lower doors and id 6 the toy.
        int size = 65;

        hitAreas.add(0, new Point(-60, -348), size);
        hitAreas.add(0, new Point(-60, -280), size);
        hitAreas.add(0, new Point(-60, -208), size);

        hitAreas.add(1, new Point(-197, -348), size);
        hitAreas.add(1, new Point(-197, -280), size);
        hitAreas.add(1, new Point(-197, -208), size);

        hitAreas.add(2, new Point(72, -348), size);
        hitAreas.add(2, new Point(72, -280), size);
        hitAreas.add(2, new Point(72, -208), size);

        hitAreas.add(3, new Point(204, -348), size);
        hitAreas.add(3, new Point(204, -280), size);
        hitAreas.add(3, new Point(204, -208), size);

        hitAreas.add(4, new Point(-60, -73), size);

        hitAreas.add(5, new Point(72, -73), size);

        hitAreas.add(6, new Point(45, -495), size);

        // Both upper doors use the same sprite sheet and restore their open state from states 15
        // and 16. draw gives each door its own frame pair.
        leftDoor = new Toggle(assets.cupboardDoors1, true, game.storage.getState(15) == 1);
        rightDoor = new Toggle(assets.cupboardDoors1, false, game.storage.getState(16) == 1);

        lowerLeftDoor = new Shaker(assets.cupboardDoors2);
        lowerRightDoor = new Shaker(assets.cupboardDoors2);
        bear = new Shaker(assets.bear);

        // The item is launched only when both state 20 and state 21 are 1, meaning it dropped and
        // has not been taken.
        itemDD = new Ball(assets.ddItems, 38, -452,-425, -4);

        opened = game.storage.getState(20) == 1;

        if (opened) {
            if (game.storage.getState(21) == 1) {
                itemDD.launch();
            }
        }
    }


    @Override
    public void draw(Canvas canvas) {

        int fx = MathUtil.wrapIndex((int)(this.startX - game.scrollOffset + game.boundary), game.scrollLimit);
        int x = fx - game.boundary;

        assets.cupboard.draw(canvas, x - 182, baseY - 452, 0);
        // The text is drawn before the toy and the doors, so anything they draw over that spot
        // lies on top of it.
        game.engine.font.drawWrapped(canvas, x, baseY - 393, "8563", 0, 0, 1, 0.55f);

        int frame = opened ? 1 : 0;

        bear.draw(canvas, x - 20, baseY - 572, frame);
        leftDoor.drawToggle(canvas, x - 126, baseY - 420, 0, 2);
        rightDoor.drawToggle(canvas, x + 128, baseY - 420, 1, 3);

        lowerLeftDoor.draw(canvas, x - 129, baseY - 141, 0);
        lowerRightDoor.draw(canvas, x + 2, baseY - 141, 1);

        itemDD.draw(canvas, x, baseY, 6);
    }


    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public boolean onTouch(int x0, int y0) {

        int fx = MathUtil.wrapIndex((int)(this.startX - game.scrollOffset + game.boundary), game.scrollLimit);
        int x = fx - game.boundary;
        int hits[] = hitAreas.hitTest(x0, y0, x, baseY);

        // The item is tested first, so tapping it never also toggles a door behind it.
        if (itemDD.isTouched(x0, y0, x, baseY)) {
            game.sound.playSound(game.sound.keyPickSound);
            itemDD.setVisible(false);
            game.selector.addItem(7);
            // State 21 goes back to 0 while state 20 stays 1, so a reload keeps the toy open
            // without relaunching the item.
            game.storage.setState(21, 0);
            game.storage.save();
            return true;
        }

        // A closed left door opens from the inner column (id 0), and an open one closes from the
        // outer column (id 1). The active checks keep one tap from doing both. The right door
        // follows the same rule with ids 2 and 3.
        if (MathUtil.indexOf(hits, 0) != -1 && !leftDoor.active) {
            game.sound.playSound(game.sound.doorOpenSound);
            leftDoor.activate();
            game.storage.setState(15, 1);
            game.storage.save();
            return true;
        }

        if (MathUtil.indexOf(hits, 1) != -1 && leftDoor.active) {
            game.sound.playSound(game.sound.doorOpenSound);
            leftDoor.deactivate();
            game.storage.setState(15, 0);
            game.storage.save();
            return true;
        }

        if (MathUtil.indexOf(hits, 2) != -1 && !rightDoor.active) {
            game.sound.playSound(game.sound.doorOpenSound);
            rightDoor.activate();
            game.storage.setState(16, 1);
            game.storage.save();
            return true;
        }

        if (MathUtil.indexOf(hits, 3) != -1 && rightDoor.active) {
            game.sound.playSound(game.sound.doorOpenSound);
            rightDoor.deactivate();
            game.storage.setState(16, 0);
            game.storage.save();
            return true;
        }

        // Lower doors only shake; their state is never saved.
        if (MathUtil.indexOf(hits, 4) != -1) {
            game.sound.playSound(game.sound.doorShakeSound);
            lowerLeftDoor.shake();
            return true;
        }

        if (MathUtil.indexOf(hits, 5) != -1) {
            game.sound.playSound(game.sound.doorShakeSound);
            lowerRightDoor.shake();
            return true;
        }

        if (MathUtil.indexOf(hits, 6) != -1) {
            // Only the first use of item 15 drops the item. Every tap on area 6 still bounces the
            // toy and plays its sound.
            if (!opened && game.selector.selected == 15) {
                opened = true;
                itemDD.setVisible(true);

                game.sound.playSound(game.sound.keyDropSound);
                game.selector.removeItem(15);

                game.storage.setState(20, 1);
                game.storage.setState(21, 1);

                game.storage.save();
            }

            game.sound.playSound(game.sound.itemJumpSound);
            bear.bounce();
            return true;
        }


        return false;
    }

    @Override
    public void update() {
        leftDoor.update();
        rightDoor.update();

        lowerLeftDoor.update();
        lowerRightDoor.update();
        bear.update();

        itemDD.update();
    }

}
