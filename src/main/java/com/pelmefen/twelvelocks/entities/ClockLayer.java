/*
 * Animates a figure drawn from three hero sprites: its eye blinks after a random delay, and its
 * top half and eye bob on a cosine phase. It ignores touches and never reports itself finished.
 */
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
    private ValueStepper eyeBlink;
    private float breathPhase;
    private int blinkTimer;
    private SpriteSheets sprites;

    ClockLayer(LevelScene game, int x, int y) {
        this.game = game;
        this.baseX = x;
        this.baseY = y;
        this.sprites = game.art;
        this.eyeBlink = new ValueStepper();
        this.eyeBlink.max = 3;
        this.blinkTimer = randomBlinkDelay();
        this.breathPhase = 0;
    }

    // frames to wait before the next blink
    private int randomBlinkDelay() {
        // Gives a delay from 60 to 119 frames, because Math.random() is below 1 and the cast
        // truncates.
        return (int) ((Math.random() * 60) + 60);
    }

    @Override
    public void update() {
        // While the delay counts down, the eye is stepped down; once it reaches zero, stepUp runs
        // each frame until it returns false, and then a new delay starts.
        if (this.blinkTimer > 0) {
            this.blinkTimer--;
            this.eyeBlink.stepDown(true);
        } else if (!this.eyeBlink.stepUp(true)) {
            this.blinkTimer = randomBlinkDelay();
        }
        this.breathPhase = (float) (this.breathPhase + 0.1d);
    }

    @Override
    public void draw(Canvas c) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        // The offset is 5·cos(phase) clamped at 0, so the top bobs between 0 and 5 px for half of
        // each cycle and stays at rest for the other half; for example, phase 0 gives 5 and phase
        // π/2 gives 0.
        int v = (int) Math.max(0.0d, 5.0d * Math.cos(this.breathPhase));
        this.sprites.heroBottom.draw(c, sx - 75, this.baseY - 153, 0);
        this.sprites.heroTop.draw(c, sx - 67, (this.baseY - 346) + v, 0);
        this.sprites.heroEye.draw(c, sx - 25, (this.baseY - 316) + v, this.eyeBlink.current);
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
