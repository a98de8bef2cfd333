/*
 * Draws a box with a lid that scrolls with the level and holds an item that can drop out. A lid
 * tap opens minigame 1 until lightPuzzle.solved is true. After that, the first lid tap bounces the
 * lid, shows the item and saves state 47. Tapping the shown item adds item 5 to the selector and
 * saves state 48. The constructor reads both states back, so after a reload the item reappears
 * launched if it dropped but was never taken.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Ball;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.LightPuzzle;
import com.pelmefen.twelvelocks.scene.level.puzzle.Shaker;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;

public class DoorLatch implements Entity {

    private LevelScene game;

    private int startX;
    private int baseY;

    private SpriteSheets assets;

    private LightPuzzle lightPuzzle;

    private HitList hitAreas;

    private Shaker lid;

    private Ball itemDD;

    /**
     * These two flags mirror saved states 48 and 47. Once dropped is true, later lid taps only
     * bounce the lid.
     */
    private boolean taken;
    private boolean dropped;


    public DoorLatch(LevelScene game, int centerX, int baseY) {

        this.game = game;

        this.startX = centerX;
        this.baseY = baseY;

        assets = game.art;

        lightPuzzle = game.lightPuzzle;

        // Three radius-40 circles, 60 px apart, all share id 0, so the whole lid answers as one
        // area.
        hitAreas = new HitList();
        hitAreas.add(0, new Point(-60, -28), 40);
        hitAreas.add(0, new Point(0, -28), 40);
        hitAreas.add(0, new Point(60, -28), 40);

        lid = new Shaker(assets.bedBox2Top);
        itemDD = new Ball(assets.ddItems, 0, -25,25, 3);

        dropped = game.storage.getState(47) == 1;
        taken = game.storage.getState(48) == 1;

        if (dropped && !taken) {
            itemDD.launch();
        }
    }


    @Override
    public void draw(Canvas canvas) {

        // The boundary is added before wrapIndex and taken off after, so the wrapped screen x is
        // measured from -game.boundary rather than from 0. onTouch repeats the same math so taps
        // line up with the drawing.
        int fx = MathUtil.wrapIndex((int)(this.startX - game.scrollOffset + game.boundary), game.scrollLimit);
        int x = fx - game.boundary;

        assets.bedBox2Bottom.draw(canvas, x - 93, baseY - 50, 0);
        lid.draw(canvas, x - 98, baseY - 65, 0);

        itemDD.draw(canvas, x, baseY, 4);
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

        // The item is tested before the lid areas. A tap on the dropped item that also falls
        // inside a lid circle therefore picks the item up instead of bouncing the lid.
        if (itemDD.isTouched(x0, y0, x, baseY)) {
            game.sound.playSound(game.sound.keyPickSound);
            taken = true;
            itemDD.setVisible(false);
            game.selector.addItem(5);
            game.storage.setState(48, 1);
            game.storage.save();
            return true;
        }

        if (MathUtil.indexOf(hits, 0) != -1) {

            if (lightPuzzle.solved) {
                lid.bounce();
                game.sound.playSound(game.sound.itemJumpSound);

                if (!dropped) {
                    itemDD.setVisible(true);
                    dropped = true;
                    game.storage.setState(47, 1);
                    game.storage.save();

                    game.sound.playSound(game.sound.keyDropSound);
                } else {

                    // When the item has already dropped, the lid still bounces and the tap is
                    // consumed, but nothing is saved again.
                    return true;
                }
            } else {
                game.openMinigame(1);

                game.sound.playSound(game.sound.clickSound);
            }

            return true;
        }

        return false;
    }

    @Override
    public void update() {
        lid.update();
        itemDD.update();
    }
}
