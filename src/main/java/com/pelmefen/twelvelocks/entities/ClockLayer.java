package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.ValueStepper;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;

public class ClockLayer implements Entity {
    private int baseX;
    private int baseY;
    private LevelScene game;
    private ValueStepper ticker;
    private float swingPhase;
    private int swingTimer;
    private SpriteSheets sprites;

    ClockLayer(LevelScene game, int x, int y) {
        this.game = game;
        this.baseX = x;
        this.baseY = y;
        this.sprites = game.art;
        this.ticker = new ValueStepper();
        this.ticker.max = 3;
        this.swingTimer = randomDelay();
        this.swingPhase = 0;
    }

    // frames to wait before the next blink
    private int randomDelay() {
        return (int) ((Math.random() * 60) + 60);
    }

    @Override
    public void update() {
        if (this.swingTimer > 0) {
            this.swingTimer--;
            this.ticker.stepDown(true);
        } else if (!this.ticker.stepUp(true)) {
            this.swingTimer = randomDelay();
        }
        this.swingPhase = (float) (this.swingPhase + 0.1d);
    }

    @Override
    public void draw(Canvas c) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        int v = (int) Math.max(0.0d, 5.0d * Math.cos(this.swingPhase));
        this.sprites.heroBottom.draw(c, sx - 75, this.baseY - 153, 0);
        this.sprites.heroTop.draw(c, sx - 67, (this.baseY - 346) + v, 0);
        this.sprites.heroEye.draw(c, sx - 25, (this.baseY - 316) + v, this.ticker.current);
    }

    @Override
    public boolean onTouch(int x, int y) {
        return false;
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
