package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Blinker;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;
import com.pelmefen.twelvelocks.scene.level.puzzle.Toggle;

public class LockBoard implements Entity {

    private LevelScene game;

    private int startX;
    private int baseY;

    private SpriteSheets assets;

    /**
     * Holds the updates left before the level switch; 0 means no countdown is running.
     */
    private int delay;

    private HitList hitAreas;

    private Toggle door;

    private Blinker lockK;
    private Blinker lockA;
    private Blinker lockB;
    private Blinker lockC;
    private Blinker lockD;
    private Blinker lockE;
    private Blinker lockF;
    private Blinker lockG;
    private Blinker lockH;
    private Blinker lockI;
    private Blinker lockJ;
    private Blinker lockL;
    private Blinker lockM;


    LockBoard(LevelScene game, int centerX, int baseY) {

        this.game = game;

        this.startX = centerX;
        this.baseY = baseY;

        assets = game.art;

        delay = 0;

        // hit areas
        hitAreas = new HitList();

        // Ids 0 to 12 are lock and minigame spots. Id 13 is three large circles over the door that
        // overlap several of them, so it only gets the taps that the earlier checks in onTouch let
        // through.
        hitAreas.add(0, new Point(108, -142), 40);

        hitAreas.add(1, new Point(34, -34), 30);

        hitAreas.add(2, new Point(-119, -34), 30);

        hitAreas.add(3, new Point(-127, -193), 30);

        hitAreas.add(4, new Point(-113, -269), 25);

        hitAreas.add(5, new Point(-152, -278), 25);

        hitAreas.add(6, new Point(10, -433), 30);

        hitAreas.add(7, new Point(10, -383), 30);

        hitAreas.add(8, new Point(148, -363), 35);

        hitAreas.add(9, new Point(-152, -363), 35);

        hitAreas.add(10, new Point(-96, -115), 55);
        hitAreas.add(10, new Point(1, -160), 55);
        hitAreas.add(10, new Point(93, -207), 55);

        hitAreas.add(11, new Point(-70, -278), 25);

        hitAreas.add(12, new Point(-40, -397), 25);

        hitAreas.add(13, new Point(0, -340), 110);
        hitAreas.add(13, new Point(0, -230), 110);
        hitAreas.add(13, new Point(0, -120), 110);

        door = new Toggle(assets.door, false, false);

        // Each lock starts opened or closed from saved states 1 to 13, with slots in letter order
        // A to M.
        lockA = new Blinker(assets.lock1, 2, game.storage.getState(1) == 1);
        lockB = new Blinker(assets.lock2, 2, game.storage.getState(2) == 1);
        lockC = new Blinker(assets.lock3, 2, game.storage.getState(3) == 1);
        lockD = new Blinker(assets.lock4, 2, game.storage.getState(4) == 1);
        lockE = new Blinker(assets.lock5, 2, game.storage.getState(5) == 1);
        lockF = new Blinker(assets.lock6, 2, game.storage.getState(6) == 1);
        lockG = new Blinker(assets.lock7, 2, game.storage.getState(7) == 1);
        lockH = new Blinker(assets.lock8, 2, game.storage.getState(8) == 1);
        lockI = new Blinker(assets.lock9, 2, game.storage.getState(9) == 1);
        lockJ = new Blinker(assets.lock10, 2, game.storage.getState(10) == 1);
        lockK = new Blinker(assets.lock11, 1, game.storage.getState(11) == 1);
        lockL = new Blinker(assets.lock12, 2, game.storage.getState(12) == 1);
        lockM = new Blinker(assets.lock13, 2, game.storage.getState(13) == 1);
    }

    /**
     * Handles one lock tap. A closed lock whose area was hit unlocks when condition holds and
     * expectedItemId is selected; otherwise it clicks and shakes. It returns true in both cases,
     * so onTouch stops at the first closed lock under the finger. An opened lock returns false and
     * lets the tap reach later checks such as the door. Example: lockA with item 5 selected and
     * area 0 hit plays the unlock sound, removes item 5 and saves state 1.
     */
    private boolean tryPress(int expectedItemId, Blinker blinker, int hits[], int hitAreaId, int saveId, boolean condition) {
        if (!blinker.opened && MathUtil.indexOf(hits, hitAreaId) != -1) {
            if (condition && game.selector.selected == expectedItemId) {
                game.sound.playSound(game.sound.unlockSound);

                blinker.startBlink();

                game.selector.removeItem(expectedItemId);
                game.storage.setState(saveId, 1);
                game.storage.save();
            } else {
                game.sound.playSound(game.sound.clickSound);
                blinker.shake();
            }

            return true;
        }

        return false;
    }


    @Override
    public void draw(Canvas canvas) {

        int fx = MathUtil.wrapIndex((int)(this.startX - game.scrollOffset + game.boundary), game.scrollLimit);
        int x = fx - game.boundary;

        // door
        assets.doorBorder.draw(canvas, x - 133, baseY - 465, 0);
        door.drawToggle(canvas, x + 107, baseY - 439, 0, 1);
        lockK.drawBlink(canvas, x - 147, baseY - 248);

        lockA.drawBlink(canvas, x + 67, baseY - 222);
        lockB.drawBlink(canvas, x, baseY - 84);
        lockC.drawBlink(canvas, x - 147, baseY - 71);
        lockD.drawBlink(canvas, x - 157, baseY - 243);

        // Each stick sprite is drawn while any lock in its group still shows a visible frame. It
        // is drawn before those locks so they cover it.
        if (lockE.isVisibleFrame() || lockF.isVisibleFrame() || lockL.isVisibleFrame()) {
            assets.lock5Stick.draw(canvas, x - 151, baseY - 324, 0);
        }
        lockE.drawBlink(canvas, x - 133, baseY - 299);
        lockF.drawBlink(canvas, x - 179, baseY - 307);

        if (lockG.isVisibleFrame() || lockH.isVisibleFrame() || lockM.isVisibleFrame()) {
            assets.lock7Stick.draw(canvas, x - 52, baseY - 482, 0);
        }
        lockG.drawBlink(canvas, x - 24, baseY - 463);
        lockH.drawBlink(canvas, x - 25, baseY - 428);
        lockI.drawBlink(canvas, x + 76, baseY - 405);
        lockJ.drawBlink(canvas, x - 190, baseY - 405);

        lockL.drawBlink(canvas, x - 88, baseY - 304);
        lockM.drawBlink(canvas, x - 64, baseY - 428);

    }


    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public boolean onTouch(int x0, int y0) {

        int fx = MathUtil.wrapIndex((int)(this.startX - game.scrollOffset + game.boundary), game.scrollLimit);
        int x = fx - game.boundary;
        int hits[] = hitAreas.hitTest(x0, y0, x, baseY);

        // Order matters where areas overlap: the first closed lock that is hit consumes the tap.
        if (tryPress(5, lockA, hits, 0, 1, true)) return true;
        if (tryPress(12, lockB, hits, 1, 2, true)) return true;
        if (tryPress(1, lockC, hits, 2, 3, true)) return true;
        if (tryPress(4, lockD, hits, 3, 4, true)) return true;
        if (tryPress(3, lockE, hits, 4, 5, true)) return true;
        if (tryPress(6, lockF, hits, 5, 6, true)) return true;
        if (tryPress(10, lockG, hits, 6, 7, true)) return true;
        if (tryPress(7, lockH, hits, 7, 8, true)) return true;

        // can't open lock K (number 11), until A is opened
        if (tryPress(14, lockK, hits, 10, 11, lockA.opened)) return true;

        if (tryPress(2, lockL, hits, 11, 12, true)) return true;
        if (tryPress(8, lockM, hits, 12, 13, true)) return true;

        // Minigames 3 and 4 are offered only while their state is still 0, so once solved, that
        // area's taps fall through to the door check.
        if (MathUtil.indexOf(hits, 8) != -1 && game.storage.getState(9) == 0) {
            game.sound.playSound(game.sound.clickSound);
            game.openMinigame(3);
        } else if (MathUtil.indexOf(hits, 9) != -1 && game.storage.getState(10) == 0) {
            game.sound.playSound(game.sound.clickSound);
            game.openMinigame(4);
        } else if (!door.active && MathUtil.indexOf(hits, 13) != -1) {
            if (
                lockA.opened && lockB.opened && lockC.opened && lockD.opened &&
                lockE.opened && lockF.opened && lockG.opened && lockH.opened &&
                lockI.opened && lockJ.opened && lockK.opened && lockL.opened &&
                lockM.opened
            ) {
                game.sound.playSound(game.sound.bigDoorSound);
                door.activate();

                // A 50-update countdown lets the door animation play before update switches the
                // level. The !door.active test above keeps further taps from restarting it.
                delay = 50;
            } else {
                game.sound.playSound(game.sound.doorShakeSound);
                door.shake();
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void update() {

        door.update();

        lockA.update();
        lockB.update();
        lockC.update();
        lockD.update();
        lockE.update();
        lockF.update();
        lockG.update();
        lockH.update();
        lockI.update();
        lockJ.update();

        lockK.update();

        lockL.update();
        lockM.update();

        // start lock I once state 9 is saved
        if (!lockI.opened && game.storage.getState(9) == 1) {
            lockI.startBlink();
        }

        // start lock J once state 10 is saved
        if (!lockJ.opened && game.storage.getState(10) == 1) {
            lockJ.startBlink();
        }

        // countdown after all locks are open, then switch to level 3
        if (delay > 0) {
            delay--;

            if (delay == 0) {
                // Progress is saved and gameFinished is set before startLevel is called.
                game.saveProgress();

                game.storage.gameFinished = true;
                game.startLevel(3);
            }
        }
    }

}
