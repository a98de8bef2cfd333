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

/**
 * Mixer that takes three oranges, runs an 80-frame mix and then releases an item. Slots 50, 51 and
 * 52 hold orange count, juiced and item out.
 */
public class LampLayer implements Entity {
    private int mixTimer;
    private LevelScene game;
    private int baseX;
    private int baseY;
    private SpriteSheets sprites;
    private float juiceScale;
    private HitList touchZones;
    private int[] jitter;
    private ValueStepper knifeAnim;
    private Ball itemDD;
    private int orangeCount;
    private boolean juiced;

    public LampLayer(LevelScene game, int x, int y) {
        this.game = game;
        this.baseX = x;
        this.baseY = y;
        this.sprites = game.art;
        this.touchZones = new HitList();
        this.touchZones.add(0, new Point(0, -57), 60);
        this.jitter = new int[]{0, 0, 0};
        this.knifeAnim = new ValueStepper();
        this.knifeAnim.max = 2;
        this.itemDD = new Ball(this.sprites.ddItems, 3.0f, -66.0f, 13.0f, -1.5f);
        // Restores the orange count, whether the juice is done, and whether the item is still out
        // to collect.
        this.orangeCount = game.storage.getState(50);
        this.juiced = game.storage.getState(51) == 1;
        if (game.storage.getState(52) == 1) {
            this.itemDD.launch();
        }
        this.juiceScale = 1.0f;
    }

    @Override
    public void update() {
        if (this.mixTimer > 0) {
            this.mixTimer--;
            this.knifeAnim.advance();
            // Eases toward full height by 20% of the gap each frame. From 0.1 this gives 0.28,
            // then 0.424, then 0.539.
            this.juiceScale += (1.0f - this.juiceScale) * 0.2f;
            for (int i = 0; i < this.jitter.length; i++) {
                // Each orange gets a new 0 to 4 px vertical shake every frame.
                this.jitter[i] = (int) (Math.random() * 5.0d);
            }
            // Completion runs on the frame the timer reaches 0. It sets slots 51 and 52 and saves
            // them together.
            if (this.mixTimer == 0) {
                this.juiced = true;
                this.game.sound.playSound(this.game.sound.itemJumpSound);
                this.game.storage.setState(51, 1);
                this.game.storage.setState(52, 1);
                this.game.storage.save();
                this.itemDD.setVisible(true);
            }
        }
        this.itemDD.update();
    }

    @Override
    public void draw(Canvas c) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        this.sprites.mixer.draw(c, sx - 31, this.baseY - 133, 0);
        // Juice shows during the mix and stays afterwards.
        if (this.mixTimer > 0 || this.juiced) {
            this.sprites.mixerJuice.drawTransformed(c, sx, this.baseY - 11, 0, null, 0.0f, new PointF(1.0f, this.juiceScale), new PointF(0.5f, 1.0f), 0.0f);
        }
        // Oranges vanish once juiced and during the last 40 frames of the mix, when mixTimer is 1
        // to 40.
        if (!this.juiced && (this.mixTimer == 0 || this.mixTimer > 40)) {
            if (this.orangeCount > 0) {
                this.sprites.mixerOrange.draw(c, sx - 13, (this.baseY - 36) - this.jitter[2], 0);
            }
            if (this.orangeCount > 1) {
                this.sprites.mixerOrange.draw(c, sx + 4, (this.baseY - 36) - this.jitter[1], 0);
            }
            if (this.orangeCount > 2) {
                this.sprites.mixerOrange.draw(c, sx - 4, (this.baseY - 48) - this.jitter[0], 0);
            }
        }
        this.sprites.mixerLine.draw(c, sx + 14, this.baseY - 53, 0);
        this.sprites.mixerKnife.draw(c, sx - 12, this.baseY - 26, this.knifeAnim.current);
        this.itemDD.draw(c, sx, this.baseY, 1);
    }

    @Override
    public boolean onTouch(int x, int y) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        int[] hits = this.touchZones.hitTest(x, y, sx, this.baseY);
        if (MathUtil.indexOf(hits, 0) != -1) {
            // Any of items 19, 20 or 21 adds one orange and is consumed.
            if (this.game.selector.selected == 19 || this.game.selector.selected == 20 || this.game.selector.selected == 21) {
                this.game.sound.playSound(this.game.sound.keyPickSound);
                this.game.selector.removeItem(this.game.selector.selected);
                this.orangeCount++;
                this.game.storage.setState(50, this.orangeCount);
                this.game.storage.save();
                return true;
            } else if (this.orangeCount == 3 && this.mixTimer == 0 && !this.juiced) {
                this.game.sound.playSound(this.game.sound.mixerSound);
                this.juiceScale = 0.1f;
                this.mixTimer = 80;
                return true;
            }
        }
        // A hit on zone 0 that neither branch took falls through to the item check.
        if (!this.itemDD.isTouched(x, y, sx, this.baseY)) {
            return false;
        }
        this.game.sound.playSound(this.game.sound.keyPickSound);
        this.itemDD.setVisible(false);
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
