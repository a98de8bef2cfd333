/*
 * Shows a static About page with a tiled background, a centred title, wrapped body text, a thanks
 * list and a single close button. BaseScene supplies engine, sound, touch and startLevel, and
 * update and draw call through to it after their own work. Touch input is ignored while
 * isCircleLarge() is true. A finished tap on the hovered close button, or the back action, leads
 * to startLevel(5).
 */
package com.pelmefen.twelvelocks.about;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameHost;
import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.MenuButtons;
import com.pelmefen.twelvelocks.scene.BaseScene;

public class AboutScreen extends BaseScene {
    private AboutResources resources; // Ссылки на спрайты
    private MenuButtons buttons;  // Элементы управления

    public AboutScreen(GameHost parent) {
        super(parent);

        resources = new AboutResources(engine);

        // Only the middle slot holds a value, 2, and onTap tests isHovered with that same value.
        buttons = new MenuButtons(this, resources.controls, new int[] { -1, 2, -1 });
    }

    private void onTap() {
        // Обработка закрытия сцены
        if (buttons.isHovered(2)) {
            sound.playSound(sound.clickSound);
            startLevel(5);
        }
    }

    @Override
    public void update() {
        super.update();

        buttons.update();
    }

	@Override
	public void draw(Canvas canvas) {
        resources.background.drawTiled(canvas, 0, 0, GameManager.screenWidth, 640, 0, new Point(0, 0));

        // Рисуем заголовок, текст и список благодарностей
        engine.font.drawText(canvas, GameManager.screenWidth / 2, 40, engine.getString(R.string.about_title), 1, 1.0f);

        engine.font.drawWrapped(canvas, GameManager.screenWidth / 2, 170, engine.getString(R.string.about_text), 0, 0, 1, 0.7f);

        engine.font.drawWrapped(canvas, GameManager.screenWidth / 2, 370, engine.getString(R.string.about_thanks), 0, 0, 1, 0.55f);

        buttons.draw(canvas);

        super.draw(canvas);
	}

    @Override
    public void onTouch(MotionEvent e) {
        if (isCircleLarge()) {
            return;
        }

        // 2 = касание завершено
        if (touch.onTouch(e) == 2) {
            if (touch.isTap()) {
                onTap();
            }

            buttons.clearHover();
            touch.reset();
        } else {
            // While the gesture is unfinished, hover is recomputed from the current touch position
            // on every event.
            buttons.updateHover(touch.isTap(), touch.x, touch.y);
        }
    }

    @Override
    public boolean onBack() {
        if (!isCircleLarge()) {
            startLevel(5);
        }

        // The method returns false on both paths, even when a level switch was started.
        return false;
    }
}
