/*
 * Draws a bed scene with three props, a box, a row of text codes and a shelf, and reacts to taps
 * on four hit areas. Areas 0 and 1 bounce the first two props, and area 3 shakes the box. Area 2
 * bounces the third prop and, on its first tap, drops an item and saves state 49. Tapping the
 * dropped item opens minigame 6 rather than picking it up.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.SaveData;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Ball;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.Shaker;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;

public class LampPanel implements Entity {

    private LevelScene game;

    private int baseY;
    private int startX;

    private SpriteSheets assets;

    private HitList hitAreas;

    private Shaker item1;
    private Shaker item2;
    private Shaker item3;
    private Shaker box;
    private Ball itemDD;

    /**
     * Mirrors saved state 49. Once true, the item stays shown and further area 2 taps only bounce
     * the prop.
     */
    private boolean dropped;


    public LampPanel(LevelScene game, int centerX, int baseY) {
        this.game = game;

        this.startX = centerX;
        this.baseY = baseY;

        assets = game.art;

        // hit areas
        hitAreas = new HitList();

        // Ids 2 and 3 get several circles each, so a wide object answers as one area. Where
        // circles overlap, the order of the checks in onTouch decides which id wins.
        hitAreas.add(0, new Point(-39, -201), 65);

        hitAreas.add(1, new Point(90, -183), 60);

        hitAreas.add(2, new Point(-222, -165), 40);
        hitAreas.add(2, new Point(-148, -170), 40);

        hitAreas.add(3, new Point(-217, -28), 55);
        hitAreas.add(3, new Point(-118, -28), 55);
        hitAreas.add(3, new Point(-19, -28), 55);

        item1 = new Shaker(assets.bedItem1);
        item2 = new Shaker(assets.bedItem2);
        item3 = new Shaker(assets.bedItem3);

        box = new Shaker(assets.bedBox1);
        // The constructor relaunches the item whenever state 49 is set. Nothing here records
        // taking it, since tapping it opens a minigame.
        itemDD = new Ball(assets.ddItems, -187, -123,25, -4.5f);

        dropped = game.storage.getState(49) == 1;

        if (dropped) {
            itemDD.launch();
        }
    }


    @Override
    public void draw(Canvas canvas) {

        int fx = MathUtil.wrapIndex((int)(this.startX - game.scrollOffset + game.boundary), game.scrollLimit);
        int x = fx - game.boundary;

        assets.bed.draw(canvas, x - 382, baseY - 233, 0);
        box.draw(canvas, x - 274, baseY - 81, 0);

        item1.draw(canvas, x - 84, baseY - 298, 0);
        item2.draw(canvas, x + 7, baseY - 251, 0);
        item3.draw(canvas, x - 284, baseY - 206, 0);

        // Each entry of SaveData.CODES is drawn without its first character, 22 px apart starting
        // at x - 73. For example, the third code lands at x - 29.
        int idx = 0;
        for (String code: SaveData.CODES) {
            int cy = baseY - 497;
            int cx = x - 73 + idx * (22);
            game.engine.font.drawText(canvas, cx, cy, code.substring(1), 1, 0.3f);
            idx++;
        }

        // The shelf is drawn after the codes, so it sits on top of the text.
        assets.pianoShelf.draw(canvas, x - 110, baseY - 472, 0);

        itemDD.draw(canvas, x, baseY, 11);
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

        // This is checked before the areas, so a tap on the shown item never also bounces a prop.
        if (itemDD.isTouched(x0, y0, x, baseY)) {
            game.sound.playSound(game.sound.clickSound);
            game.openMinigame(6);
            return true;
        }

        if (MathUtil.indexOf(hits, 0) != -1) {
            game.sound.playSound(game.sound.itemJumpSound);
            item1.bounce();
            return true;
        }

        if (MathUtil.indexOf(hits, 1) != -1) {
            game.sound.playSound(game.sound.itemJumpSound);
            item2.bounce();
            return true;
        }

        if (MathUtil.indexOf(hits, 2) != -1) {
            game.sound.playSound(game.sound.itemJumpSound);
            item3.bounce();

            // The bounce and its sound happen on every area 2 tap; only the drop is guarded, so
            // the state is saved once.
            if (!dropped) {
                game.sound.playSound(game.sound.itemDropSound);
                dropped = true;
                itemDD.setVisible(true);
                game.storage.setState(49, 1);
                game.storage.save();
            }

            return true;
        }

        // Box taps only shake it and play a sound; nothing is saved.
        if (MathUtil.indexOf(hits, 3) != -1) {
            game.sound.playSound(game.sound.doorShakeSound);
            box.shake();
            return true;
        }


        return false;
    }

    @Override
    public void update() {
        item1.update();
        item2.update();
        item3.update();
        box.update();

        itemDD.update();
    }

}
