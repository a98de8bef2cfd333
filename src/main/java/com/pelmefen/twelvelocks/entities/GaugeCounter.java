/*
 * Draws a container whose water rises each time item 18 is used on it. A key sprite floats up with
 * the water, and an item drops out once the third level is reached. targetLevel is the saved level
 * (state 34), and taps change it at once. waterLevel trails it by 0.1 per update, so draw shows a
 * gradual rise, and update reveals the item when the water catches up at level 3. Taking the item
 * adds item 1 and saves state 35.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Ball;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;

public class GaugeCounter implements Entity {

    private LevelScene game;

    private int startX;
    private int baseY;

    private SpriteSheets assets;

    private HitList hitAreas;

    private Ball itemDD;

    private float waterLevel;
    private int targetLevel;

    private boolean taken;


    public GaugeCounter(LevelScene game, int centerX, int baseY) {
        this.game = game;

        this.startX = centerX;
        this.baseY = baseY;

        assets = game.art;

        // hit areas
        hitAreas = new HitList();
        hitAreas.add(0, new Point(0, -77), 80);

        itemDD = new Ball(assets.ddItems, 0, -192,25, 1);

        targetLevel = game.storage.getState(34);
        // Starting waterLevel at the saved level skips the rise on load, so update never replays
        // the drop sound. The constructor launches the item directly instead.
        waterLevel = targetLevel;

        taken = game.storage.getState(35) == 1;

        if (targetLevel >= 3 && !taken) {
            itemDD.launch();
        }
    }


    @Override
    public void draw(Canvas canvas) {

        int fx = MathUtil.wrapIndex((int)(this.startX - game.scrollOffset + game.boundary), game.scrollLimit);
        int x = fx - game.boundary;

        assets.boatle.draw(canvas, x - 91, baseY - 215, 0);
        // Height scale is 0.25 + waterLevel * 1.7 / 3, so level 0 gives 0.25 and level 3 gives
        // 1.95. Width scale is 0.8 only below level 0.5 and 0.95 otherwise.
        assets.boatleWater.drawTransformed(canvas,
            x,
            baseY - 9,
            0,
            null,
            0,
            new PointF(waterLevel < 0.5f ? 0.8f : 0.95f, 0.25f + waterLevel * 1.7f / 3f),       // apply scale transformation
            new PointF(0.5f, 1.0f),
            0
        );

        // The key rises 30 px per level (90 / 3): at waterLevel 1.5 it sits at baseY - 106, and it
        // stops being drawn from level 3.
        if (waterLevel < 3) {
            assets.boatleKey.draw(canvas, x - 38, baseY - 61 - (int)(waterLevel * 90 / 3), 0);
        }

        itemDD.draw(canvas, x, baseY, 0);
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

        // Because of the else-if order, pouring wins over picking up. Each pour consumes item 18
        // and gives back item 17 only while the new level is below 3, so the third pour leaves
        // nothing to refill.
        if (game.selector.selected == 18 && MathUtil.indexOf(hits, 0) != -1) {
            game.sound.playSound(game.sound.water2Sound);
            game.selector.removeItem(18);
            targetLevel++;

            if (targetLevel < 3) {
                game.selector.addItem(17);
            }

            game.storage.setState(34, targetLevel);
        } else if (itemDD.isTouched(x0, y0, x, baseY)) {
            game.sound.playSound(game.sound.keyPickSound);
            taken = true;
            itemDD.setVisible(false);
            game.selector.addItem(1);
            game.storage.setState(35, 1);
        } else {
            return false;
        }

        // Both handled branches fall through to this single save.
        game.storage.save();

        return true;
    }

    @Override
    public void update() {
        if (waterLevel < targetLevel) {
            waterLevel += 0.1f;

            // This runs once: after waterLevel reaches targetLevel, the outer test fails and
            // stepping stops.
            if (targetLevel == 3 && waterLevel >= targetLevel) {
                game.sound.playSound(game.sound.keyDropSound);
                itemDD.setVisible(true);
            }
        }

        itemDD.update();
    }

}
