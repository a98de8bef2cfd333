/*
 * Shows a rating prompt with a text, five stars and a large button. Touching the button shrinks
 * it, and lifting the tap there calls game.rateApp(null). onTouch sets pressed, update eases the
 * scale toward 0.9 while pressed, and draw scales both the button sprite and its caption by that
 * value. Control button 3 and the back action both start level 7.
 */
package com.pelmefen.twelvelocks.rate;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameHost;
import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.MenuButtons;
import com.pelmefen.twelvelocks.scene.BaseScene;

public class RateScreen extends BaseScene {

    private RateSprites sprites;
    private MenuButtons buttons;

    private float scale;
    private boolean pressed;

    public RateScreen(GameHost game) {
        super(game);
        sprites = new RateSprites(engine);

        buttons = new MenuButtons(
                this,
                sprites.controls,
                new int[]{-1, -1, 3}
        );

        // Starts at full size so the button does not visibly shrink-in on the first frame.
        scale = 1;

        sound.playMusic(R.raw.music_intro);
    }

    private void onTap() {

        // The control button is checked first, so a tap cannot trigger both actions.
        if (buttons.isHovered(3)) {
            sound.playSound(sound.clickSound);
            startLevel(7);
        } else if (pressed) {
            sound.playSound(sound.clickSound);
            game.rateApp(null);
        }
    }

    @Override
    public void update() {
        super.update();
        buttons.update();
        // Halves the gap each frame, e.g. 1 to 0.95 to 0.925 while pressed.
        scale += ((pressed ? 0.9f : 1f) - scale) * 0.5f;
    }

    @Override
    public void draw(Canvas canvas) {

        sprites.background.drawTiled(canvas,
                0, 0,
                GameManager.screenWidth, 640,
                0,
                new Point(0, 0));

        int centerX = GameManager.screenWidth / 2;

        engine.font.drawWrapped(canvas,
                centerX, 100,
                engine.getString(R.string.rate_text),
                -10,
                860, 1,
                0.65f
        );

        // Stars sit 80 pixels apart at centerX - 220, - 140, - 60, + 20 and + 100.
        for (int i = 0; i < 5; i++) {
            sprites.star.draw(canvas, centerX - 220 + i * 80, 270, 0);
        }

        // The sprite is stretched 2 by 1.8 around its center at y 460. The hit rect in onTouch is
        // fixed at 240 by 120 around that same center and does not follow the scale.
        sprites.button.drawTransformed(canvas,
                centerX,
                460,
                0,
                new PointF(scale * 2, scale * 1.8f),
                0,
                null,
                new PointF(0.5f, 0.5f),
                0);

        engine.font.drawText(canvas,
                centerX, 430,
                engine.getString(R.string.rate_button),
                1, scale * 0.7f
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

            // onTap runs before pressed is cleared because it reads the flag.
            if (touch.isTap()) {
                onTap();
            }

            pressed = false;
            buttons.clearHover();
            touch.reset();
        } else {
            buttons.updateHover(touch.isTap(), touch.x, touch.y);

            // Cleared on every event, so dragging off the button cancels the press.
            pressed = false;

            if (touch.isTap() && !buttons.hasHover()) {

                int centerX = GameManager.screenWidth / 2;

                // Covers centerX - 120 to centerX + 120 and y 400 to 520, centered on the button's
                // draw point.
                if (MathUtil.isInsideRect(touch.x, touch.y, centerX - 120, 400, 240, 120)) {
                    pressed = true;
                }
            }
        }
    }

    @Override
    public boolean onBack() {
        if (!isFinished()) {
            startLevel(7);
        }

        return false;
    }

}
