/*
 * Shaker that animates between a closed and an opened frame. progress moves 0.1 per update, toward
 * 1 when active and toward 0 when not, so each change takes about ten updates.
 */
package com.pelmefen.twelvelocks.scene.level.puzzle;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.engine.SpriteSheet;

public class Toggle extends Shaker {
    public boolean active;
    private boolean flipped;
    private float progress;

    public Toggle(SpriteSheet spriteSheet, boolean flipped, boolean active) {
        super(spriteSheet);
        this.flipped = flipped;
        this.active = active;
        // Starts fully in its current state, so no animation plays on creation.
        this.progress = active ? 1.0f : 0.0f;
    }

    public void activate() {
        this.active = true;
    }

    public void drawToggle(Canvas canvas, int x, int y, int closedFrame, int openedFrame) {
        // The first PointF's x runs from 1 at progress 0 to -1 at progress 1, crossing zero at
        // 0.5, where the frame switches. flipped picks 0 instead of 1 for the x of the last
        // PointF.
        this.sprite.drawTransformed(canvas, ((int) this.offsetX) + x, ((int) this.offsetY) + y, this.progress > 0.5f ? openedFrame : closedFrame, new PointF((0.5f - this.progress) * 2.0f, 1.0f), 0.0f, null, new PointF(this.flipped ? 0.0f : 1.0f, 0.0f), 0.0f);
    }

    public void deactivate() {
        this.active = false;
    }

    @Override
    public void update() {
        super.update();
        if (this.active) {
            // Any overshoot past 1, or below 0, from the 0.1 steps is clamped on the following
            // update.
            if (this.progress < 1.0f) {
                this.progress = (float) (this.progress + 0.1d);
                return;
            }
            this.progress = 1.0f;
            return;
        }
        if (this.progress > 0.0f) {
            this.progress = (float) (this.progress - 0.1d);
            return;
        }
        this.progress = 0.0f;
    }
}
