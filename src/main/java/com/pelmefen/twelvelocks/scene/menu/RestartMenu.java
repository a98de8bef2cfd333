/*
 * Provides a modal restart-or-continue dialog that MainMenuScreen shows over its own art. show
 * makes it visible and refreshes an ad slot, and draw darkens the screen and paints a panel with
 * two scaled buttons. onTouch tracks the button under the finger with its own TouchHandler, and a
 * finished tap inside the panel acts on that button. Restart resets storage, starts level 2 and
 * may show the ad slot. Continue starts level 8, a tap outside the panel hides the dialog, and
 * update eases each button toward scale 0.9 while selected and 1 otherwise.
 */
package com.pelmefen.twelvelocks.scene.menu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.ads.AdManager;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.TextManager;
import com.pelmefen.twelvelocks.engine.TouchHandler;
import com.pelmefen.twelvelocks.scene.BaseScene;

public class RestartMenu {
    private boolean visible;    // true, если видима
    private BaseScene screen;   // Экран

    private TextManager engine;
    private MenuResources resources;

    private String[] buttonLabels;  // заголовки кнопок диалога
    private int[] buttonIcons;      // иконки кнопок диалога
    /**
     * Each entry is a frame index into resources.buttons. onTouch skips buttons whose state is 4;
     * both constructed states, 2 and 1, are selectable.
     */
    private int[] buttonStates;     // состояния кнопок диалога
    private int selected;           // текущая кнопка диалога, -1 если нет

    /**
     * This is multiplied into each button's own scale for both the button frame and its icon, so
     * idle buttons are still drawn at 90%.
     */
    private float scale;           // общий коэффициент масштабирования диалога
    private TouchHandler touch;   // обработчик касаний диалога
    private Point[] buttonPositions;      // позиции кнопок диалога
    /**
     * Per-button animated scale, moved by update and reset to 1 by show.
     */
    private float[] buttonScales;

    public RestartMenu(BaseScene parent, MenuResources res) {
        scale = 0.9f;
        screen = parent;
        resources = res;
        engine = screen.engine;
        // A separate TouchHandler keeps dialog gestures from sharing state with the scene's
        // handler.
        touch = new TouchHandler(screen.game.placement);

        selected = -1;
        buttonPositions = new Point[2];
        buttonLabels = new String[2];
        buttonIcons = new int[2];
        buttonStates = new int[2];
        buttonScales = new float[2];

        // Кнопки диалога
        int offset = 100;
        int row1 = 330;
        // cnt advances only on the icon assignment, so each button's arrays are filled before the
        // index moves. Index 0 is restart and 1 is continue, which the switch in onTap relies on.
        int cnt = 0;

        buttonLabels[cnt] = engine.getString(R.string.level_restart);
        // The x values are offsets from the screen centre and y is absolute, so the buttons sit
        // 100 pixels either side of centre at y 330.
        buttonPositions[cnt] = new Point(-offset, row1);
        buttonScales[cnt] = 1.0f;
        buttonStates[cnt] = 2;
        buttonIcons[cnt++] = 2;     // кнопка "заново"
        buttonLabels[cnt] = engine.getString(R.string.level_continue);
        buttonPositions[cnt] = new Point(offset, row1);
        buttonScales[cnt] = 1.0f;
        buttonStates[cnt] = 1;
        buttonIcons[cnt++] = 1;     // кнопка "продолжить"
    }

    /**
     * x is the screen centre passed in by draw. The icon sits one pixel right of and below the
     * button centre and scales with the button.
     */
    private void drawButtonIcon(Canvas canvas, int x, int i) {
        // Рисуем иконку на кнопке
        resources.icons.drawTransformed(canvas, x + buttonPositions[i].x + 1, buttonPositions[i].y + 1, buttonIcons[i], new PointF(buttonScales[i] * scale, buttonScales[i] * scale), 0.0f, null, new PointF(0.5f, 0.5f), 0.0f);
    }

    /**
     * Tests against an icon-sized rectangle centred on the button, not the button frame. For
     * example, with a 64-pixel icon on an 800-wide screen, button 0 spans x 268 to 332 and y 298
     * to 362.
     */
    private boolean hitTest(int buttonIndex, int screenX, int screenY) {
        return MathUtil.isInsideRect(
                screenX,
                screenY,
                GameManager.screenWidth / 2 + buttonPositions[buttonIndex].x - resources.icons.frameWidth / 2,
                buttonPositions[buttonIndex].y - resources.icons.frameHeight / 2,
                resources.icons.frameWidth,
                resources.icons.frameHeight);
    }

    /**
     * The label is placed below the button centre by half the button frame height minus 15.
     */
    private void drawButtonLabel(Canvas canvas, int x, int i) {
        // Рисуем заголовок на кнопке
        engine.font.drawWrapped(canvas, x + buttonPositions[i].x, buttonPositions[i].y + resources.buttons.frameHeight / 2 - 15, buttonLabels[i], -15, 0, 1, 0.45f);
    }

    /**
     * The panel bounds here match where draw paints restartBackground (centre - 250, y 120), so
     * the inside test follows the drawn panel.
     */
    private void onTap() {
        int scrCentre = GameManager.screenWidth / 2;

        // Отпускание кнопки
        if (MathUtil.isInsideRect(touch.x, touch.y, scrCentre - 250, 120, resources.restartBackground.frameWidth, resources.restartBackground.frameHeight)) {
            // Обрабатываем клики по кнопкам
            switch (selected) {
                // selected still holds the value from the last move event, because onTouch clears
                // it only after onTap returns. A value of -1 matches no case, so a tap inside the
                // panel but off both buttons does nothing.
                case 0: {
                    screen.storage.reset();

                    screen.startLevel(2);

                    // Если слот загружен, показываем его
                    AdManager adManager = screen.game.adManager;
                    // The slot is shown only if it has loaded since show() called refreshSlot.
                    // Otherwise the restart goes ahead without it.
                    if (adManager.isSlotLoaded(false)) {
                        adManager.showSlot(false);
                    }

                    break;
                }
                case 1: {
                    // Continue leaves storage untouched and goes to level 8, the same level the
                    // intro story ends on.
                    screen.startLevel(8);

                    break;
                }
            }
        } else {
            // Закрываем окно, как будто нажата кнопка Назад
            onBack();
        }
    }

    /**
     * Resetting selection and scales here means a previous opening leaves no button pressed. The
     * slot refresh is requested before Restart can be tapped.
     */
    public void show() {
        visible = true;
        selected = -1;

        AdManager adManager = screen.game.adManager;
        adManager.refreshSlot(false);
        
        for (int i = 0; i < buttonScales.length; i++) {
            buttonScales[i] = 1.0f;
        }
    }

    public void draw(Canvas canvas) {
        // A new Paint is built every frame. Colour 0 with alpha 180 gives a mostly opaque black
        // veil.
        Paint darken = new Paint();
        darken.setColor(0);
        darken.setAlpha(180);
        // Unlike the other drawing, which uses layout units, this rectangle is given in canvas
        // pixels by multiplying by GameManager.scale.
        canvas.drawRect(0, 0, GameManager.screenWidth * GameManager.scale + 1.0f, 640.0f * GameManager.scale, darken);

        int scrCentre = GameManager.screenWidth / 2;

        resources.restartBackground.draw(canvas, scrCentre - 250, 120, 0);

        engine.font.drawText(canvas, GameManager.screenWidth / 2, 170, engine.getString(R.string.restart_title), 1, 0.55f);

        // Рисуем кнопки диалога
        for (int i = 0; i < buttonPositions.length; i++) {
            // buttonStates[i] picks the frame. The pivot (0.5, 0.5) makes the button shrink about
            // its centre, so it stays in place as it animates.
            resources.buttons.drawTransformed(canvas, scrCentre + buttonPositions[i].x, buttonPositions[i].y, buttonStates[i], new PointF(buttonScales[i] * scale, buttonScales[i] * scale), 0.0f, null, new PointF(0.5f, 0.5f), 0.0f);

            // Рисуем иконку и название кнопки
            drawButtonIcon(canvas, scrCentre, i);
            drawButtonLabel(canvas, scrCentre, i);
        }
    }

    public void onTouch(MotionEvent e) {
        // Ищем касания кнопок диалога; 2 = касание завершено
        if (touch.onTouch(e) == 2) {
            if (touch.isTap()) {
                onTap();
            }

            selected = -1;
            touch.reset();
        } else {
            // Находим кнопку диалога под пальцем
            selected = -1;
            // Selection is cleared and recomputed on every event that does not finish the gesture,
            // and only while touch.isTap() holds. If hit areas overlapped, the last matching
            // button would win.
            if (touch.isTap()) {
                for (int i = 0; i < buttonPositions.length; i++) {
                    if (buttonStates[i] != 4 && hitTest(i, touch.x, touch.y)) {
                        selected = i;
                    }
                }
            }
        }
    }

    public void onBack() {
        // This only hides the dialog; show resets the selection and scales the next time it opens.
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void update() {
        // Плавно уменьшаем выбранную кнопку
        for (int i = 0; i < buttonScales.length; i++) {
            float curScale = 1.0f;

            if (selected == i) {
                curScale = 0.9f;
            }

            // Each update moves the scale halfway to its target. Going from 1.0 toward 0.9 it
            // passes 0.95, 0.925 and 0.9125.
            buttonScales[i] += (curScale - buttonScales[i]) * 0.5f;
        }
    }
}
