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
    private Ball panelSwing;

    WallPanelLayer(LevelScene game, int x, int y) {
        this.game = game;
        this.baseX = x;
        this.baseY = y;
        this.sprites = game.sprites;
        this.touchZones = new HitList();
        this.touchZones.add(0, new Point(-129, -186), 55);
        this.touchZones.add(0, new Point(-41, -186), 55);
        this.touchZones.add(0, new Point(50, -186), 55);
        this.touchZones.add(0, new Point(141, -186), 55);
        this.panelSwing = new Ball(this.sprites.ddItems, 0.0f, -222.0f, 25.0f, -2.0f);
        if (game.progress.get(23) == 1) {
            this.panelSwing.launch();
        }
    }

    @Override
    public void update() {
        if (this.game.progress.get(23) == 1 && !this.panelSwing.isVisible()) {
            this.game.sounds.play(this.game.sounds.appear);
            this.panelSwing.setVisible(true);
        }
        this.panelSwing.update();
    }

    @Override
    public void draw(Canvas c) {
        int sx = MathUtil.wrap((int) (this.baseX - this.game.offset + this.game.x), this.game.maxOffset) - this.game.x;
        this.sprites.piano.draw(c, sx - 189, this.baseY - 242, 0);
        this.panelSwing.draw(c, sx, this.baseY, 5);
    }

    @Override
    public boolean onTouch(int x, int y) {
        int sx = MathUtil.wrap((int) (this.baseX - this.game.offset + this.game.x), this.game.maxOffset) - this.game.x;
        int[] hits = this.touchZones.hitTest(x, y, sx, this.baseY);
        if (this.panelSwing.isTouched(x, y, sx, this.baseY)) {
            this.game.sounds.play(this.game.sounds.collect);
            this.panelSwing.setVisible(false);
            this.game.inventory.add(6);
            this.game.progress.set(23, 0);
            this.game.progress.save();
            return true;
        } else if (this.game.progress.get(22) != 0 || MathUtil.indexOf(hits, 0) == -1) {
            return false;
        } else {
            this.game.sounds.play(this.game.sounds.pickUp);
            this.game.openPuzzle(2);
            return true;
        }
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
