/*
 * Shows a screen with a hero, a speech-bubble text and three tappable download icons. The text
 * depends on storage.gameFinished, and lifting a tap on an icon calls game.rateApp with that
 * icon's package id. onTouch marks which icon lies under a tap in progress, and update eases each
 * icon's scale toward 0.9 while it is pressed and back to 1 otherwise. update also runs a random
 * eye blink. draw places the icons with the same x formula that onTouch uses for hit testing, so
 * both must change together. Control button 3 and the back action both start level 1.
 */
package com.pelmefen.twelvelocks.part2;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameHost;
import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.MenuButtons;
import com.pelmefen.twelvelocks.engine.SpriteSheet;
import com.pelmefen.twelvelocks.engine.ValueStepper;
import com.pelmefen.twelvelocks.scene.BaseScene;

public class Part2Screen extends BaseScene {

    private Part2Sprites sprites;
    private MenuButtons buttons;

    private SpriteSheet iconSprite;
    private String[] downloadLabels;
    private float[] scales;
    private boolean[] pressed;
    private String text;
    private int spacing;
    private ValueStepper eyeBlink;
    private int blinkTimer;

    public Part2Screen(GameHost game) {
        super(game);
        sprites = new Part2Sprites(engine);

        // Of the slot ids given here, only 3 is queried later, through isHovered(3) in onTap,
        // which leads to level 1.
        buttons = new MenuButtons(
                this,
                sprites.controls,
                new int[]{-1, -1, 3}
        );

        downloadLabels = new String[3];
        scales = new float[3];
        pressed = new boolean[3];
        // Icons start at full size so the easing in update has nothing to undo on the first frame.
        for (int i = 0; i < scales.length; i++) {
            scales[i] = 1f;
        }

        iconSprite = sprites.icons;
        text = engine.getString(storage.gameFinished ? R.string.part2_text1 : R.string.part2_text2);
        downloadLabels[0] = engine.getString(R.string.part2_download_1);
        downloadLabels[1] = engine.getString(R.string.part2_download_2);
        downloadLabels[2] = engine.getString(R.string.part2_download_vn);
        spacing = 110;
        eyeBlink = new ValueStepper();
        eyeBlink.max = 3;
        // eyeBlink.current is the heroEyes frame drawn each frame; blinkTimer counts update calls
        // until the next blink.
        blinkTimer = randomBlinkDelay();

        sound.playMusic(R.raw.music_intro);
    }

    private int randomBlinkDelay() {
        // Math.random() lies in [0, 1), so the value before the cast lies in [60, 120) and the
        // result is 60 to 119 update calls.
        return (int) (Math.random() * 60 + 60);
    }

    /**
     * Checks run in order: the control button wins over the icons, and among icons the lowest
     * index wins. This matters because adjacent hit rects overlap by 10 pixels, so two pressed
     * flags can be true at once.
     */
    private void onTap() {
        if (buttons.isHovered(3)) {
            sound.playSound(sound.clickSound);
            startLevel(1);
        } else if (pressed[0]) {
            sound.playSound(sound.clickSound);
            game.rateApp("com.pelmefen.twelvelocks2");
        } else if (pressed[1]) {
            sound.playSound(sound.clickSound);
            game.rateApp("com.pelmefen.twelvelocks3");
        } else if (pressed[2]) {
            sound.playSound(sound.clickSound);
            game.rateApp("com.pelmefen.twelvelocksvn");
        }
    }

    @Override
    public void update() {
        super.update();
        buttons.update();

        for (int i = 0; i < scales.length; i++) {
            // Halves the gap to the target each frame, e.g. 1 to 0.95, then 0.925, then 0.9125
            // while pressed.
            scales[i] += ((pressed[i] ? 0.9f : 1f) - scales[i]) * 0.5f;
        }

        // While the delay runs, the eye value steps down each frame. After that it steps up until
        // stepUp returns false, and then a new random delay starts.
        if (blinkTimer > 0) {
            blinkTimer--;
            eyeBlink.stepDown(true);
        } else {
            if (!eyeBlink.stepUp(true)) {
                blinkTimer = randomBlinkDelay();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {

        sprites.background.drawTiled(canvas,
                0, 0,
                GameManager.screenWidth, 640,
                0,
                new Point(0, 0));

        int centerX = GameManager.screenWidth / 2;
        sprites.hero.draw(canvas, centerX - 358, 350, 0);
        sprites.heroEyes.draw(canvas, centerX - 232, 398, eyeBlink.current);
        sprites.bubbles.draw(canvas, centerX - 80, 30, 0);
        engine.font.drawWrapped(canvas,
                centerX + 160, 70,
                text,
                -10,
                390, 1,
                0.55f
        );

        // With 3 icons and spacing 110, (i - 1.5) * 110 gives -165, -55 and 55, so the icon
        // centers sit at centerX + 45, + 155 and + 265.
        for (int i = 0; i < scales.length; i++) {
            iconSprite.drawTransformed(canvas,
                    centerX + 100 + spacing + (int) ((i - scales.length * 0.5f) * spacing),
                    290,
                    i,
                    new PointF(scales[i], scales[i]),
                    0,
                    null,
                    new PointF(0.5f, 0.5f),
                    0);

            // The label shares the icon's x and sits 50 pixels below its center.
            engine.font.drawWrapped(canvas, centerX + 100 + spacing + (int) ((i - scales.length * 0.5f) * spacing),
                    340,
                    downloadLabels[i],
                    -18,
                    390, 1,
                    0.3f
            );
        }

        buttons.draw(canvas);
        super.draw(canvas);
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (isFinished()) return;

        int action = touch.onTouch(event);

        // 2: the finger was lifted
        if (action == 2) {

            // onTap must run before the flags are cleared below, because it reads them.
            if (touch.isTap()) {
                onTap();
            }

            for (int i = 0; i < scales.length; i++) {
                pressed[i] = false;
            }

            buttons.clearHover();
            touch.reset();
        } else {
            buttons.updateHover(touch.isTap(), touch.x, touch.y);

            // Flags are rebuilt on every event, so sliding off an icon drops its press and its
            // shrink.
            for (int i = 0; i < scales.length; i++) {
                pressed[i] = false;
            }

            // Icons respond only when no control button is hovered.
            if (touch.isTap() && !buttons.hasHover()) {

                int centerX = GameManager.screenWidth / 2;

                for (int i = 0; i < scales.length; i++) {
                    // Each hit rect is 120 by 140 around the icon center (x - 60, y 220 to 360).
                    // With 110 spacing, neighbours overlap by 10 pixels.
                    if (MathUtil.isInsideRect(touch.x, touch.y, centerX + 100 + spacing + (int) ((i - scales.length * 0.5f) * spacing) - 60, 220, 120, 140)) {
                        pressed[i] = true;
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
