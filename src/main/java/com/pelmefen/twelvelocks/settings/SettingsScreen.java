/*
 * Shows three settings buttons in a row: one toggles and saves sound, one wipes saved progress
 * after being held, and one starts level 4. onTouch sets selected to the button under a tap in
 * progress, and lifting the finger runs onTap. Each frame, update eases the selected button's
 * scale toward 0.9 and, while button 1 is held, advances counter until the wipe point. draw
 * renders the buttons with their icon and button frames, which change with sound and storage
 * state. Control button 2 and the back action return to level 1.
 */
package com.pelmefen.twelvelocks.settings;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameHost;
import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.MenuButtons;
import com.pelmefen.twelvelocks.engine.ValueStepper;
import com.pelmefen.twelvelocks.scene.BaseScene;

public class SettingsScreen extends BaseScene {

    private final int buttonCount = 3;

    private SettingsSprites sprites;
    private MenuButtons buttons;

    private Point[] buttonCenters;
    private String[] labels;
    private int[] iconFrames;
    private int[] frameIndexes;
    private float[] scales;
    private int selected;
    private ValueStepper counter;

    public SettingsScreen(GameHost game) {
        super(game);
        sprites = new SettingsSprites(engine);

        buttons = new MenuButtons(
                this,
                sprites.controls,
                new int[]{-1, 2, -1}
        );

        counter = new ValueStepper();
        counter.max = 6;
        // counter drives the hold-to-reset countdown; it is cleared whenever the hold stops.
        counter.step = 0.03f;

        // Centers are firstX, firstX + w + 10 and firstX + 2(w + 10), so the middle center lands
        // exactly on screenWidth / 2 and the row is centered.
        int firstX = GameManager.screenWidth / 2 - sprites.menuButtons.frameWidth - 10;

        buttonCenters = new Point[buttonCount];
        for (int i = 0; i < buttonCenters.length; i++) {
            buttonCenters[i] = new Point(firstX + i * (sprites.menuButtons.frameWidth + 10), 320);
        }

        labels = new String[buttonCount];
        labels[0] = engine.getString(R.string.settings_sound);
        labels[1] = engine.getString(R.string.settings_reset);
        labels[2] = engine.getString(R.string.settings_about);

        iconFrames = new int[buttonCount];
        // Frame 4 or 5 shows whether sound is on; onTap refreshes it after a toggle.
        iconFrames[0] = soundPlayer.isEnabled() ? 4 : 5;
        iconFrames[1] = 6;
        iconFrames[2] = 7;

        frameIndexes = new int[buttonCount];
        frameIndexes[0] = 3;
        // Frame 2 shows there is progress to reset and frame 4 shows there is none; update sets 4
        // after a wipe.
        frameIndexes[1] = storage.isStateChanged() ? 2 : 4;
        frameIndexes[2] = 1;

        scales = new float[buttonCount];
        scales[0] = 1;
        scales[1] = 1;
        scales[2] = 1;

        // -1 means no button is selected; onTap and update both test against it.
        selected = -1;
    }

    private boolean hitButton(int index, int x, int y) {
        // Uses the unscaled frame size centered on the button, so the press shrink does not change
        // the hit area.
        return MathUtil.isInsideRect(x, y, buttonCenters[index].x - sprites.menuButtons.frameWidth / 2, buttonCenters[index].y - sprites.menuButtons.frameHeight / 2, sprites.menuButtons.frameWidth, sprites.menuButtons.frameHeight);
    }

    private void onTap() {

        if (buttons.isHovered(2)) {
            sound.playSound(sound.clickSound);
            startLevel(1);
            return;
        }

        // Button 1 has no case below: its action happens in update while held, so a tap there only
        // clicks.
        if (selected != -1) {
            sound.playSound(sound.clickSound);
        }

        switch (selected) {
            case 0:
                // Toggles first and then reads isEnabled back, so the icon and the saved flag both
                // match the player's new state.
                soundPlayer.setEnabled(!soundPlayer.isEnabled());
                sound.playSound(sound.clickSound);

                iconFrames[0] = soundPlayer.isEnabled() ? 4 : 5;
                storage.soundsEnabled = soundPlayer.isEnabled();
                storage.save();
                break;

            case 2:
                startLevel(4);
                break;
        }
    }

    @Override
    public void update() {
        super.update();

        for (int i = 0; i < scales.length; i++) {
            scales[i] += ((selected == i ? 0.9f : 1f) - scales[i]) * 0.5f;
        }

        // holding the reset button counts down until progress is wiped
        if (selected == 1) {
            // The wipe fires when current reaches max - 1 (5 with max 6) and only while storage
            // reports a change.
            counter.stepUp(true);

            if (counter.current == counter.max - 1 && storage.isStateChanged()) {
                storage.reset();
                frameIndexes[1] = 4;
            }
        } else {
            // Any release or slide off the button drops the count, so a hold must start over.
            if (counter.current > 0) {
                counter.setValue(0);
            }
        }

        buttons.update();
    }

    @Override
    public void draw(Canvas canvas) {

        sprites.background.drawTiled(canvas,
                0, 0,
                GameManager.screenWidth, 640,
                0,
                new Point(0, 0));

        for (int i = 0; i < buttonCenters.length; i++) {

            PointF scale = new PointF(scales[i], scales[i]);

            sprites.menuButtons.drawTransformed(canvas,
                    buttonCenters[i].x, buttonCenters[i].y,
                    frameIndexes[i],
                    scale,
                    0,
                    null,
                    new PointF(0.5f, 0.5f),
                    0
            );

            sprites.menuIcons.drawTransformed(canvas,
                    buttonCenters[i].x + 3, buttonCenters[i].y + 3,
                    iconFrames[i],
                    scale,
                    0,
                    null,
                    new PointF(0.5f, 0.5f),
                    0
            );

            // Places the label 5 pixels below the button's bottom edge.
            engine.font.drawWrapped(canvas,
                    buttonCenters[i].x, buttonCenters[i].y + sprites.menuButtons.frameHeight / 2 + 5,
                    labels[i],
                    0,
                    -15, 1,
                    0.5f
            );

            if (i == 1 && storage.isStateChanged()) {
                // Shows max - current - 1 as the remaining count, e.g. 5 at the start of a hold
                // and 0 at the wipe point.
                engine.font.drawWrapped(canvas,
                        buttonCenters[i].x, buttonCenters[i].y - sprites.menuButtons.frameHeight / 2 - 70,
                        engine.getString(R.string.settings_hold) + "\n" + (counter.max - counter.current - 1) + " " + engine.getString(R.string.seconds),
                        0,
                        -15, 1,
                        0.5f
                );
            }

        }

        engine.font.drawText(canvas,
                GameManager.screenWidth / 2, 40,
                engine.getString(R.string.settings_title),
                1, 1
        );

        buttons.draw(canvas);
        super.draw(canvas);
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (isFinished()) return;

        int action = touch.onTouch(event);

        // 2: the finger was lifted
        if (action == 2) {

            if (touch.isTap()) {
                onTap();
            }

            selected = -1;
            buttons.clearHover();
            // The count also resets here because update only clears it on frames where selected is
            // not 1.
            counter.setValue(0);
            touch.reset();
        } else {
            buttons.updateHover(touch.isTap(), touch.x, touch.y);

            selected = -1;

            if (touch.isTap() && !buttons.hasHover()) {

                // Buttons are spaced frame width + 10 apart, so the rects cannot overlap and at
                // most one index matches.
                for (int i = 0; i < buttonCenters.length; i++) {
                    if (hitButton(i, touch.x, touch.y)) {
                        selected = i;
                    }
                }
            }
        }
    }

    @Override
    public boolean onBack() {
        if (!isFinished()) {
            startLevel(1);
        }

        return false;
    }

}
