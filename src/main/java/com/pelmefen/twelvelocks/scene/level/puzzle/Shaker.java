/*
 * Sprite wrapper that adds two effects through draw offsets: a 20-frame random jitter from shake,
 * and a hop from bounce that falls back to rest under gravity. update must run each frame for
 * either effect to progress.
 */
package com.pelmefen.twelvelocks.scene.level.puzzle;

import android.graphics.Canvas;

import com.pelmefen.twelvelocks.engine.SpriteSheet;

public class Shaker {
    protected SpriteSheet sprite;
    protected int shakeFrames;
    protected float offsetX;
    protected float offsetY;
    protected float velY;

    public Shaker(SpriteSheet sprite) {
        this.sprite = sprite;
        this.shakeFrames = 0;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.velY = 0.0f;
    }

    public void draw(Canvas canvas, int x, int y, int frame) {
        this.sprite.draw(canvas, ((int) this.offsetX) + x, ((int) this.offsetY) + y, frame);
    }

    public void update() {
        if (this.shakeFrames > 0) {
            this.shakeFrames--;
            // A new offset within ±3 is chosen every other frame, so the jitter holds each
            // position for two frames.
            if (this.shakeFrames % 2 == 0) {
                this.offsetX = (float) (3.0d - (Math.random() * 6.0d));
                this.offsetY = (float) (3.0d - (6.0d * Math.random()));
                return;
            }
            return;
        }
        this.offsetX = 0.0f;
        // After shaking, a negative offsetY, left by the jitter or a hop, falls back with gravity
        // 0.5 and stops at 0; a positive one snaps to 0.
        this.velY += 0.5f;
        this.offsetY += this.velY;
        if (this.offsetY > 0.0f) {
            this.offsetY = 0.0f;
            this.velY = 0.0f;
        }
    }

    public void bounce() {
        // Only starts a hop when the sprite is shaking or resting, not in mid-air. From -5 the
        // sprite rises 22.5 pixels before it falls.
        if (this.shakeFrames > 0 || this.offsetY >= 0.0f) {
            this.shakeFrames = 0;
            this.velY = -5.0f;
        }
    }

    public void shake() {
        this.shakeFrames = 20;
    }
}
