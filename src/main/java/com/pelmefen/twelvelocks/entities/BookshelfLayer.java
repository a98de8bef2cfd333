package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.ValueStepper;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Ball;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.Shaker;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;
import com.pelmefen.twelvelocks.scene.level.puzzle.Toggle;

public class BookshelfLayer implements Entity {
    private int baseX;
    private int baseY;
    private LevelScene game;
    private ValueStepper ticker;
    private ValueStepper ticker2;
    private Shaker columnTopShaker;
    private Shaker columnMiddleShaker;
    private Shaker columnBottomShaker;
    private Shaker sideShaker;
    private Shaker topLeftShaker;
    private Shaker topMiddleShaker;
    private Toggle topRightToggle;
    private int wrongCount;
    private Ball rightBall;
    private Ball leftBall;
    private boolean lightOn;
    private boolean keyTaken;
    private boolean lockOpened;
    private HitList touchZones;
    private SpriteSheets sprites;

    public BookshelfLayer(LevelScene game, int x, int y) {
        this.game = game;
        this.baseX = x;
        this.baseY = y;
        this.sprites = game.art;
        this.touchZones = new HitList();
        this.touchZones.add(0, new Point(-158, -457), 80);
        this.touchZones.add(1, new Point(1, -457), 80);
        this.touchZones.add(2, new Point(152, -457), 80);
        this.touchZones.add(3, new Point(304, -457), 80);
        this.touchZones.add(4, new Point(144, -105), 80);
        this.touchZones.add(5, new Point(-53, -157), 27);
        this.touchZones.add(5, new Point(-5, -157), 27);
        this.touchZones.add(5, new Point(40, -157), 27);
        this.touchZones.add(6, new Point(-53, -104), 27);
        this.touchZones.add(6, new Point(-5, -104), 27);
        this.touchZones.add(6, new Point(40, -104), 27);
        this.touchZones.add(7, new Point(-53, -52), 27);
        this.touchZones.add(7, new Point(-5, -52), 27);
        this.touchZones.add(7, new Point(40, -52), 27);
        this.touchZones.add(8, new Point(67, -209), 27);
        this.touchZones.add(9, new Point(117, -225), 35);
        this.ticker = new ValueStepper();
        this.ticker.step = 0.1f;
        this.ticker.max = 2;
        this.ticker2 = new ValueStepper();
        this.ticker2.max = 3;
        this.topLeftShaker = new Shaker(this.sprites.kitchenTopDoors);
        this.topMiddleShaker = new Shaker(this.sprites.kitchenTopDoors);
        this.topRightToggle = new Toggle(this.sprites.kitchenTopDoors, false, game.storage.getState(29) == 1);
        this.columnTopShaker = new Shaker(this.sprites.kitchenBottomBoxes);
        this.columnMiddleShaker = new Shaker(this.sprites.kitchenBottomBoxes);
        this.columnBottomShaker = new Shaker(this.sprites.kitchenBottomBoxes);
        this.sideShaker = new Shaker(this.sprites.kitchenBottomDoor);
        this.leftBall = new Ball(this.sprites.ddItems, -8.0f, -106.0f, 25.0f, -1.0f);
        this.rightBall = new Ball(this.sprites.ddItems, 140.0f, -382.0f, 25.0f, 0.2f);
        this.wrongCount = game.storage.getState(28);
        this.lightOn = game.storage.getState(43) == 1;
        this.keyTaken = game.storage.getState(44) == 1;
        this.lockOpened = game.storage.getState(45) == 1;
        if (this.keyTaken && !this.lockOpened) {
            this.leftBall.launch();
        }
        if (game.storage.getState(46) == 1) {
            this.rightBall.launch();
        }
    }

    @Override
    public void update() {
        this.ticker.advance();
        this.ticker2.advance();
        this.topLeftShaker.update();
        this.topMiddleShaker.update();
        this.topRightToggle.update();
        this.columnTopShaker.update();
        this.columnMiddleShaker.update();
        this.columnBottomShaker.update();
        this.sideShaker.update();
        this.leftBall.update();
        this.rightBall.update();
        if (!this.rightBall.isVisible() && this.game.storage.getState(46) == 1) {
            this.game.sound.playSound(this.game.sound.itemJumpSound);
            this.rightBall.setVisible(true);
        }
    }

    @Override
    public void draw(Canvas c) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        if (this.lightOn) {
            this.sprites.kitchenWater.draw(c, sx + 105, this.baseY - 260, this.ticker2.current);
        }
        this.sprites.kitchenBottom.draw(c, sx - 270, this.baseY - 363, 0);
        this.sprites.kitchenTop.draw(c, sx - 246, this.baseY - 569, 0);
        this.sprites.kitchenFirer.draw(c, sx - 217, this.baseY - 216, this.ticker.current);
        // one cap disappears for every wrong attempt
        int emptyCaps = 6 - this.wrongCount;
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 2; y++) {
                emptyCaps--;
                if (emptyCaps >= 0) {
                    this.sprites.kitchenCaps.draw(c, sx + 84 + (x * 30), this.baseY - 514 + (y * 77), (x + y) % 3);
                }
            }
        }
        this.columnTopShaker.draw(c, sx - 87, this.baseY - 185, 0);
        this.columnMiddleShaker.draw(c, sx - 87, this.baseY - 135, 1);
        this.columnBottomShaker.draw(c, sx - 87, this.baseY - 85, 2);
        this.sideShaker.draw(c, sx + 72, this.baseY - 187, 0);
        this.topLeftShaker.draw(c, sx - 234, this.baseY - 548, 0);
        this.topMiddleShaker.draw(c, sx - 87, this.baseY - 548, 1);
        this.topRightToggle.drawToggle(c, sx + 200, this.baseY - 548, 2, 3);
        this.leftBall.draw(c, sx, this.baseY, 8);
        this.rightBall.draw(c, sx, this.baseY, 3);
    }

    @Override
    public boolean onTouch(int x, int y) {
        int sx = MathUtil.wrapIndex((int) (this.baseX - this.game.scrollOffset + this.game.boundary), this.game.scrollLimit) - this.game.boundary;
        int[] hits = this.touchZones.hitTest(x, y, sx, this.baseY);
        if (this.game.selector.selected == 17 && this.lightOn && MathUtil.indexOf(hits, 9) != -1) {
            this.game.sound.playSound(this.game.sound.water1Sound);
            this.game.selector.removeItem(17);
            this.game.selector.addItem(18);
            this.game.selector.selected = 18;
            this.game.storage.save();
            return true;
        } else if (this.game.selector.selected == 13 && this.topRightToggle.active && MathUtil.indexOf(hits, 2) != -1) {
            this.wrongCount++;
            this.game.sound.playSound(this.game.sound.keyPickSound);
            this.game.openMinigame(8);
            return true;
        } else if (MathUtil.indexOf(hits, 0) != -1) {
            this.game.sound.playSound(this.game.sound.doorShakeSound);
            this.topLeftShaker.shake();
            return true;
        } else if (MathUtil.indexOf(hits, 1) != -1) {
            this.game.sound.playSound(this.game.sound.doorShakeSound);
            this.topMiddleShaker.shake();
            return true;
        } else if (!this.topRightToggle.active && MathUtil.indexOf(hits, 2) != -1) {
            this.game.sound.playSound(this.game.sound.doorOpenSound);
            this.topRightToggle.activate();
            this.game.storage.setState(29, 1);
            this.game.storage.save();
            return true;
        } else if (this.topRightToggle.active && MathUtil.indexOf(hits, 3) != -1) {
            this.game.sound.playSound(this.game.sound.doorOpenSound);
            this.topRightToggle.deactivate();
            this.game.storage.setState(29, 0);
            this.game.storage.save();
            return true;
        } else if (MathUtil.indexOf(hits, 5) != -1) {
            this.game.sound.playSound(this.game.sound.doorShakeSound);
            this.columnTopShaker.shake();
            return true;
        } else if (MathUtil.indexOf(hits, 6) != -1) {
            this.game.sound.playSound(this.game.sound.doorShakeSound);
            this.columnMiddleShaker.shake();
            if (!this.keyTaken) {
                this.game.sound.playSound(this.game.sound.keyDropSound);
                this.keyTaken = true;
                this.leftBall.setVisible(true);
                this.game.storage.setState(44, 1);
                this.game.storage.save();
            }
            return true;
        } else if (MathUtil.indexOf(hits, 7) != -1) {
            this.game.sound.playSound(this.game.sound.doorShakeSound);
            this.columnBottomShaker.shake();
            return true;
        } else if (MathUtil.indexOf(hits, 4) != -1) {
            this.game.sound.playSound(this.game.sound.doorShakeSound);
            this.sideShaker.shake();
            return true;
        } else if (MathUtil.indexOf(hits, 8) != -1) {
            this.game.sound.playSound(this.game.sound.waterOnSound);
            this.lightOn = !this.lightOn;
            this.game.storage.setState(43, this.lightOn ? 1 : 0);
            this.game.storage.save();
            return true;
        } else if (this.rightBall.isTouched(x, y, sx, this.baseY)) {
            this.game.sound.playSound(this.game.sound.keyPickSound);
            this.game.selector.addItem(4);
            this.game.storage.setState(46, 0);
            this.game.storage.save();
            this.rightBall.setVisible(false);
            return true;
        } else if (!this.leftBall.isTouched(x, y, sx, this.baseY)) {
            return false;
        } else {
            this.lockOpened = true;
            this.game.sound.playSound(this.game.sound.keyPickSound);
            this.leftBall.setVisible(false);
            this.game.selector.addItem(13);
            this.game.storage.setState(45, 1);
            this.game.storage.save();
            return true;
        }
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
