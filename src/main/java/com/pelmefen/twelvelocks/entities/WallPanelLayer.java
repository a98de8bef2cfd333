/*
 * Draws a wall panel with a collectable item and handles two kinds of taps. The item shows and
 * launches while slot 23 is 1, and it is collected by touching it. A tap on the panel opens
 * minigame 2, but only while slot 22 is 0. The item is tested before the panel zone, so a tap on
 * the item collects it even over the panel.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Ball;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;

public class WallPanelLayer implements Entity {
    private LevelScene game;
    private int baseX;
    private int baseY;
    private SpriteSheets sprites;
    private HitList touchZones;
    private Ball itemDD;

    WallPanelLayer(LevelScene game, int x, int y) {
        this.game = game;
        this.baseX = x;
        this.baseY = y;
        this.sprites = game.art;
        this.touchZones = new HitList();
        // Four points share id 0 along one row, so any of them counts as a panel hit.
        this.touchZones.add(0, new Point(-129, -186), 55);
        this.touchZones.add(0, new Point(-41, -186), 55);
        this.touchZones.add(0, new Point(50, -186), 55);
        this.touchZones.add(0, new Point(141, -186), 55);
        this.itemDD = new Ball(this.sprites.ddItems, 0.0f, -222.0f, 25.0f, -2.0f);
        // Slot 23 is cleared when the item is picked up, so it is launched on load only while it
        // is still uncollected.
        if (game.storage.getState(23) == 1) {
            this.itemDD.launch();
        }
    }

    @Override
    public void update() {
        // Shows the hidden item once with a jump sound while slot 23 is 1; pickup clears that
        // slot, so it does not reappear.
        if (this.game.storage.getState(23) == 1 && !this.itemDD.isVisible()) {
            this.game.sound.playSound(this.game.sound.itemJumpSound);
            this.itemDD.setVisible(true);
        }
        this.itemDD.update();
    }

    @Override
    public void draw(Canvas c) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        this.sprites.piano.draw(c, sx - 189, this.baseY - 242, 0);
        // Drawn from base coordinates with ddItems frame 5, over the panel sprite.
        this.itemDD.draw(c, sx, this.baseY, 5);
    }

    @Override
    public boolean onTouch(int x, int y) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        int[] hits = this.touchZones.hitTest(x, y, sx, this.baseY);
        if (this.itemDD.isTouched(x, y, sx, this.baseY)) {
            this.game.sound.playSound(this.game.sound.keyPickSound);
            this.itemDD.setVisible(false);
            this.game.selector.addItem(6);
            this.game.storage.setState(23, 0);
            this.game.storage.save();
            return true;
        } else if (this.game.storage.getState(22) != 0 || MathUtil.indexOf(hits, 0) == -1) {
            return false;
        } else {
            this.game.sound.playSound(this.game.sound.clickSound);
            this.game.openMinigame(2);
            return true;
        }
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
