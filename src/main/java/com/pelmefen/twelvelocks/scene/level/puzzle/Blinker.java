/*
 * Shaking sprite that, once opened, blinks for 40 frames and then stays hidden.
 */
package com.pelmefen.twelvelocks.scene.level.puzzle;

import android.graphics.Canvas;

import com.pelmefen.twelvelocks.engine.SpriteSheet;

public class Blinker extends Shaker {
    public boolean opened;
    private int blinkTimer;
    private int style;

    public Blinker(SpriteSheet spriteSheet, int style, boolean opened) {
        super(spriteSheet);
        this.style = style;
        this.opened = opened;
    }

    public void startBlink() {
        this.opened = true;
        this.blinkTimer = 40;
    }

    public void drawBlink(Canvas canvas, int x, int y) {
        if (isVisibleFrame()) {
            int i = 0;
            // Style above 1 draws frame 1 once opened; otherwise frame 0 is drawn.
            if (this.style > 1 && this.opened) {
                i = 1;
            }
            super.draw(canvas, x, y, i);
        }
    }

    public boolean isVisibleFrame() {
        // Visible for the first 10 frames after startBlink, then on and off every three frames. At
        // timer 0 (0/3 is even) an opened blinker is hidden, including one constructed as opened.
        if (!this.opened || this.blinkTimer > 30 || this.blinkTimer / 3 % 2 == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void update() {
        super.update();
        if (this.blinkTimer > 0) {
            this.blinkTimer--;
        }
    }
}
