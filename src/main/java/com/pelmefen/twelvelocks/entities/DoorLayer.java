/*
 * Draws a picture with up to three collectable pieces and a sofa that may hold a TV remote, and
 * handles taps on them. The constructor restores the remote from slot 26 and the taken count from
 * slot 27. Both successful tap branches persist their change, then share one save() before
 * returning true.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;

public class DoorLayer implements Entity {
    private LevelScene game;
    private int baseX;
    private int baseY;
    private SpriteSheets sprites;
    private HitList touchZones;
    private boolean remoteOnSofa;
    private int orangesTaken;

    public DoorLayer(LevelScene game, int x, int y) {
        this.game = game;
        this.baseX = x;
        this.baseY = y;
        this.sprites = game.art;
        this.touchZones = new HitList();
        this.touchZones.add(0, new Point(-47, -394), 40);
        this.touchZones.add(1, new Point(-71, -11), 35);
        // Slot 26 stays 0 until the remote is taken, so 0 means the remote is still on the sofa.
        this.remoteOnSofa = game.storage.getState(26) == 0;
        // Count of pieces taken from the picture, from 0 to 3; at 3 the picture overlay and its
        // zone stop responding.
        this.orangesTaken = game.storage.getState(27);
    }

    @Override
    public void update() {
    }

    @Override
    public void draw(Canvas c) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        this.sprites.picture1.draw(c, sx - 120, this.baseY - 524, 0);
        if (this.orangesTaken < 3) {
            // The frame index equals the taken count, so each tap moves the overlay to its next
            // image.
            this.sprites.picture1Oranges.draw(c, sx - 83, this.baseY - 416, this.orangesTaken);
        }
        this.sprites.sofa.draw(c, sx - 246, this.baseY - 286, 0);
        if (this.remoteOnSofa) {
            this.sprites.tvRemoteS.draw(c, sx - 99, this.baseY - 20, 0);
        }
    }

    @Override
    public boolean onTouch(int x, int y) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        int[] hits = this.touchZones.hitTest(x, y, sx, this.baseY);
        // The remote is tested first, so zone 1 wins when a tap hits both zones.
        if (this.remoteOnSofa && MathUtil.indexOf(hits, 1) != -1) {
            this.remoteOnSofa = false;
            this.game.sound.playSound(this.game.sound.keyPickSound);
            this.game.selector.addItem(16);
            this.game.storage.setState(26, 1);
        } else if (this.orangesTaken < 3 && MathUtil.indexOf(hits, 0) != -1) {
            this.game.sound.playSound(this.game.sound.keyPickSound);
            // items 19, 20 and 21 are handed out one per tap
            this.game.selector.addItem(this.orangesTaken + 19);
            // Example: at count 0 a tap adds item 19 and stores 1; the third tap adds item 21 and
            // stores 3, which disables this branch.
            this.orangesTaken++;
            this.game.storage.setState(27, this.orangesTaken);
        } else {
            return false;
        }
        // Reached only from the two handled branches, because the other case has already returned
        // false.
        this.game.storage.save();
        return true;
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
