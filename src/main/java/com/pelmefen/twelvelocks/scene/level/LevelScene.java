/*
 * Main scrolling level: a horizontally tiled background under placed entities, an inventory strip,
 * puzzle state objects and minigames. Touch gestures either drag the view, fling it with a
 * decaying velocity, or are routed as taps to the buttons, an open minigame, the inventory and
 * then entities. The scroll position and a frame counter are read from storage at start and
 * written back once scrolling settles or the player leaves. The puzzle objects hold the scene to
 * reach its storage and art.
 */
package com.pelmefen.twelvelocks.scene.level;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameHost;
import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.MenuButtons;
import com.pelmefen.twelvelocks.scene.BaseScene;
import com.pelmefen.twelvelocks.entities.EntityManager;
import com.pelmefen.twelvelocks.minigame.MinigameManager;
import com.pelmefen.twelvelocks.scene.level.puzzle.LightPuzzle;
import com.pelmefen.twelvelocks.scene.level.puzzle.RingPuzzle;
import com.pelmefen.twelvelocks.scene.level.puzzle.Selector;
import com.pelmefen.twelvelocks.scene.level.puzzle.SlidePuzzle;
import com.pelmefen.twelvelocks.scene.level.puzzle.SlotPuzzle;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;

public class LevelScene extends BaseScene {
    public int boundary;
    public SlidePuzzle slidePuzzle;
    public SpriteSheets art;
    /**
     * Copy of scrollX, refreshed at the start of each draw.
     */
    public float scrollOffset;
    public RingPuzzle ringPuzzle;
    /**
     * Counts update calls, including frames spent in a minigame; persisted as state 57.
     */
    private int framesPlayed;
    public int scrollLimit;
    public LightPuzzle lightPuzzle;
    public Selector selector;
    public SlotPuzzle slotPuzzle;
    public MenuButtons buttons;
    /**
     * Frames left until progress is saved. Each drag or fling frame resets it to 30, and -1 marks
     * that the save has already happened.
     */
    private int settleTimer;
    private EntityManager entities;
    /**
     * Fling speed in pixels per frame; after release it is scaled by 0.9 and subtracted from
     * scrollX on each update.
     */
    private float dragVelocity;
    private float scrollX;
    /**
     * The value of scrollX when the press began; dragging offsets from it.
     */
    private float dragStartX;
    private MinigameManager minigames;

    public LevelScene(GameHost gameHost) {
        super(gameHost);
        this.sound.playMusic(R.raw.music_game);
        this.art = new SpriteSheets(this);
        this.selector = new Selector(this);
        this.slidePuzzle = new SlidePuzzle(this);
        this.lightPuzzle = new LightPuzzle(this);
        this.ringPuzzle = new RingPuzzle(this);
        this.slotPuzzle = new SlotPuzzle(this);
        this.minigames = new MinigameManager(this);
        this.buttons = new MenuButtons(this, this.art.controlsMain, new int[]{2, -1, -1, 9});
        this.framesPlayed = this.storage.getState(57);
        this.scrollX = this.storage.getState(0);
        // A stored 0 is treated as no saved position, and the view is centred on world x 250: with
        // screen width 480, scrollX becomes 10.
        if (this.scrollX == 0.0f) {
            this.scrollX = 250 - (GameManager.screenWidth / 2);
        }
        // World layout constants; scrollLimit also wraps the scroll value when it is saved.
        this.scrollLimit = 5020;
        this.boundary = 800;
        this.scrollOffset = this.scrollX;
        this.settleTimer = 0;
        this.entities = new EntityManager(this);
        // Entities are placed by id at world x along the ground line y 577; id 15 sits higher, at
        // 381.
        this.entities.addEntity(6, 85, 577);
        this.entities.addEntity(4, 380, 577);
        this.entities.addEntity(9, 930, 577);
        this.entities.addEntity(10, 1005, 577);
        this.entities.addEntity(11, 870, 577);
        this.entities.addEntity(5, 1345, 577);
        this.entities.addEntity(7, 1873, 577);
        this.entities.addEntity(15, 1850, 381);
        this.entities.addEntity(2, 2178, 577);
        this.entities.addEntity(13, 2465, 577);
        this.entities.addEntity(0, 3010, 577);
        this.entities.addEntity(1, 3162, 577);
        this.entities.addEntity(8, 3541, 577);
        this.entities.addEntity(3, 3900, 577);
        this.entities.addEntity(12, 4320, 577);
        this.entities.addEntity(14, 4780, 577);
    }

    private void goBack() {
        // Ignored during a transition. With a minigame open, back only closes it. Otherwise
        // progress is saved before startLevel(1) starts the closing circle toward scene 1.
        if (!isCircleLarge()) {
            this.sound.playSound(this.sound.clickSound);
            if (this.minigames.isActive()) {
                closeMinigame();
                return;
            }
            saveProgress();
            startLevel(1);
        }
    }

    @Override
    public void update() {
        this.framesPlayed++;
        // While a minigame is open, the level neither scrolls nor updates the inventory or
        // entities, but buttons and the transition still run.
        if (this.minigames.isActive()) {
            this.minigames.update();
        } else {
            if (this.touch.downX != -1) {
                // Moving the finger right lowers scrollX: drag start 100, press at 300 and finger
                // at 350 give 50.
                this.scrollX = dragStartX + (this.touch.downX - this.touch.x);
                this.settleTimer = 30;
            } else {
                // A release step of +30 is clamped to 20 and doubled to 40. It then decays to 36,
                // 32.4 and so on, and stops after about 35 frames once below 1; each of those
                // frames restarts the save timer.
                this.dragVelocity *= 0.9f;
                this.scrollX -= this.dragVelocity;
                if (Math.abs(this.dragVelocity) < 1.0f) {
                    this.dragVelocity = 0.0f;
                } else {
                    this.settleTimer = 30;
                }
            }
            // save once scrolling has come to rest
            if (this.settleTimer > 0) {
                this.settleTimer--;
                if (this.settleTimer == 0) {
                    saveProgress();
                    this.settleTimer--;
                }
            }
            this.selector.update();
            this.entities.update();
        }
        this.buttons.update();
        super.update();
    }

    @Override
    public void draw(Canvas canvas) {
        this.scrollOffset = this.scrollX;
        // Number of background tiles needed to span the screen, plus one for the partial tile.
        int totalSpriteWidth = (GameManager.screenWidth / this.art.bg1.frameWidth) + 1;
        // startCol is the horizontal shift within one tile, derived from the scroll. Drawing
        // starts at i = -1 so that a tile covers the gap left of that shift.
        int startCol = MathUtil.wrapIndex((int) (-this.scrollOffset), this.art.bg1.frameWidth);
        for (int i = -1; i < totalSpriteWidth; i++) {
            this.art.bg1.draw(canvas, (this.art.bg1.frameWidth * i) + startCol, 0, 0);
        }
        // Draw order sets the layering: background, entities, inventory, minigame, buttons, then
        // the transition circle on top.
        this.entities.drawAll(canvas);
        this.selector.draw(canvas);
        this.minigames.draw(canvas);
        this.buttons.draw(canvas);
        super.draw(canvas);
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // All input is dropped while the transition circle is large.
        if (!isCircleLarge()) {
            int result = this.touch.onTouch(motionEvent);
            // Result 2 ends a gesture. Taps on the back or minigame button come first; then an
            // open minigame gets the release. A tap then goes to the inventory and, if the
            // inventory does not use it, to entities. Any other release flings the view.
            if (result == 2) {
                boolean isTap = this.touch.isTap();
                if (isTap && this.buttons.isHovered(2)) {
                    goBack();
                } else if (isTap && this.buttons.isHovered(9)) {
                    openMinigame(9);
                } else if (this.minigames.isActive()) {
                    this.minigames.handleTouch(this.touch.x, this.touch.y, true, isTap);
                } else if (isTap) {
                    if (!this.selector.handleTouch(this.touch.x, this.touch.y)) {
                        this.entities.onTouch(this.touch.x, this.touch.y);
                    }
                } else {
                    // Velocity is the last move step clamped to ±20 and doubled, so at most 40
                    // pixels per frame.
                    this.dragVelocity = Math.max(-20, Math.min(20, this.touch.x - this.touch.prevX)) * 2;
                }
                this.buttons.clearHover();
                // Hover and touch state are cleared so the next gesture starts fresh.
                this.touch.reset();
                return;
            }
            if (result == 1) {
                // Result 1 records the scroll at press time, so the drag in update is relative to
                // it.
                this.dragStartX = this.scrollX;
                if (this.minigames.isActive()) {
                    this.minigames.handleTouch(this.touch.x, this.touch.y, false, false);
                }
            }
            // Runs for every event other than result 2, keeping button hover in step with the
            // finger.
            this.buttons.updateHover(this.touch.isTap(), this.touch.x, this.touch.y);
        }
    }

    public void openMinigame(int id) {
        this.minigames.startMinigame(id);
    }

    @Override
    public boolean onBack() {
        goBack();
        return false;
    }

    @Override
    public void onAdWatched() {
        super.onAdWatched();
        this.minigames.onAdWatched();
    }

    public void closeMinigame() {
        this.minigames.exit();
    }

    /**
     * Writes the frame counter and the scroll wrapped by scrollLimit, then calls storage.save. It
     * is called from goBack and when scrolling settles.
     */
    public void saveProgress() {
        this.storage.setState(57, this.framesPlayed);
        this.storage.setState(0, MathUtil.wrapIndex((int) this.scrollX, this.scrollLimit));
        this.storage.save();
    }
}
