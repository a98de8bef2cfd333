/*
 * Simulates a thrown ball with gravity and damped bounces at a rest height. It is drawn and
 * hit-tested relative to an offset passed by the caller. It starts hidden: launch makes it visible
 * and fast-forwards the physics, and update advances it only while it is visible.
 */
package com.pelmefen.twelvelocks.scene.level.puzzle;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.SpriteSheet;

public class Ball {
    private boolean visible;
    private float x;
    private float y;
    private SpriteSheet sprite;
    private float vy;
    private float restY;
    private float vx;

    public Ball(SpriteSheet sprite, float x, float y, float restY, float vx) {
        this.sprite = sprite;
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = -2.0f;
        this.restY = restY;
        this.visible = false;
    }

    private void updatePhysics() {
        // Gravity adds 0.5 per frame. On landing, y is clamped to restY, 30% of the sideways speed
        // is kept and 30% of the vertical speed is reversed, so a fall at 6 rebounds at -1.8.
        this.vy += 0.5f;
        this.x += this.vx;
        this.y += this.vy;
        if (this.vy > 0.0f && this.y > this.restY) {
            this.y = this.restY;
            this.vx *= 0.3f;
            this.vy *= -0.3f;
        }
    }

    public void draw(Canvas canvas, int x, int y, int frame) {
        if (this.visible) {
            this.sprite.drawTransformed(canvas, (int) (this.x + x), (int) (this.y + y), frame, null, 0.0f, null, new PointF(0.5f, 1.0f), 0.0f);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isTouched(int px, int py, int x, int y) {
        // The hit box is 60 by 60, centred horizontally on the ball and extending 60 up from its
        // y; a hidden ball is never hit.
        return this.visible && MathUtil.isInsideRect(px, py, (int) ((this.x + x) - 30.0f), (int) ((this.y + y) - 60.0f), 60, 60);
    }

    // shows the ball already settled where its throw would have ended
    public void launch() {
        this.visible = true;
        for (int i = 0; i < 200; i++) {
            updatePhysics();
        }
        // With velocity cleared, each later update lands it straight back on restY until jump is
        // called.
        this.vx = 0.0f;
        this.vy = 0.0f;
    }

    public int getX() {
        return (int) this.x;
    }

    public int getY() {
        return (int) this.y;
    }

    public void jump() {
        // Only affects a visible ball, since update skips hidden ones.
        this.vy = -3.0f;
    }

    public void update() {
        if (this.visible) {
            updatePhysics();
        }
    }
}
