package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.ValueStepper;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Ball;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;

public class LampLayer implements Entity {
    private int openTimer;
    private LevelScene game;
    private int baseX;
    private int baseY;
    private SpriteSheets sprites;
    private float scale;
    private HitList touchZones;
    private int[] jitter;
    private ValueStepper ticker;
    private Ball lightSwitch;
    private int bulbCount;
    private boolean lit;

    public LampLayer(LevelScene game, int x, int y) {
        this.game = game;
        this.baseX = x;
        this.baseY = y;
        this.sprites = game.art;
        this.touchZones = new HitList();
        this.touchZones.add(0, new Point(0, -57), 60);
        this.jitter = new int[]{0, 0, 0};
        this.ticker = new ValueStepper();
        this.ticker.max = 2;
        this.lightSwitch = new Ball(this.sprites.ddItems, 3.0f, -66.0f, 13.0f, -1.5f);
        this.bulbCount = game.storage.getState(50);
        this.lit = game.storage.getState(51) == 1;
        if (game.storage.getState(52) == 1) {
            this.lightSwitch.launch();
        }
        this.scale = 1.0f;
    }

    @Override
    public void update() {
        if (this.openTimer > 0) {
            this.openTimer--;
            this.ticker.advance();
            this.scale += (1.0f - this.scale) * 0.2f;
            for (int i = 0; i < this.jitter.length; i++) {
                this.jitter[i] = (int) (Math.random() * 5.0d);
            }
            if (this.openTimer == 0) {
                this.lit = true;
                this.game.sound.playSound(this.game.sound.itemJumpSound);
                this.game.storage.setState(51, 1);
                this.game.storage.setState(52, 1);
                this.game.storage.save();
                this.lightSwitch.setVisible(true);
            }
        }
        this.lightSwitch.update();
    }

    @Override
    public void draw(Canvas c) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        this.sprites.mixer.draw(c, sx - 31, this.baseY - 133, 0);
        if (this.openTimer > 0 || this.lit) {
            this.sprites.mixerJuice.drawTransformed(c, sx, this.baseY - 11, 0, null, 0.0f, new PointF(1.0f, this.scale), new PointF(0.5f, 1.0f), 0.0f);
        }
        if (!this.lit && (this.openTimer == 0 || this.openTimer > 40)) {
            if (this.bulbCount > 0) {
                this.sprites.mixerOrange.draw(c, sx - 13, (this.baseY - 36) - this.jitter[2], 0);
            }
            if (this.bulbCount > 1) {
                this.sprites.mixerOrange.draw(c, sx + 4, (this.baseY - 36) - this.jitter[1], 0);
            }
            if (this.bulbCount > 2) {
                this.sprites.mixerOrange.draw(c, sx - 4, (this.baseY - 48) - this.jitter[0], 0);
            }
        }
        this.sprites.mixerLine.draw(c, sx + 14, this.baseY - 53, 0);
        this.sprites.mixerKnife.draw(c, sx - 12, this.baseY - 26, this.ticker.current);
        this.lightSwitch.draw(c, sx, this.baseY, 1);
    }

    @Override
    public boolean onTouch(int x, int y) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        int[] hits = this.touchZones.hitTest(x, y, sx, this.baseY);
        if (MathUtil.indexOf(hits, 0) != -1) {
            if (this.game.selector.selected == 19 || this.game.selector.selected == 20 || this.game.selector.selected == 21) {
                this.game.sound.playSound(this.game.sound.keyPickSound);
                this.game.selector.removeItem(this.game.selector.selected);
                this.bulbCount++;
                this.game.storage.setState(50, this.bulbCount);
                this.game.storage.save();
                return true;
            } else if (this.bulbCount == 3 && this.openTimer == 0 && !this.lit) {
                this.game.sound.playSound(this.game.sound.mixerSound);
                this.scale = 0.1f;
                this.openTimer = 80;
                return true;
            }
        }
        if (!this.lightSwitch.isTouched(x, y, sx, this.baseY)) {
            return false;
        }
        this.game.sound.playSound(this.game.sound.keyPickSound);
        this.lightSwitch.setVisible(false);
        this.game.selector.addItem(2);
        this.game.storage.setState(52, 0);
        this.game.storage.save();
        return true;
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
