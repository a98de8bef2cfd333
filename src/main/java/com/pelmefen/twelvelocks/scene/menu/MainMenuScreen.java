/*
 * Runs the main menu: it animates two blinking eyes and a blinking start caption, draws the scene
 * art, and dispatches finished taps to MenuButtons slots. A tap that hits none of the tested slots
 * starts the game, either directly with level 2 or through RestartMenu when storage reports a
 * changed state. While RestartMenu is visible it takes all touch and back input and is drawn
 * instead of the buttons. Intro music starts in the constructor.
 */
package com.pelmefen.twelvelocks.scene.menu;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameHost;
import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.MenuButtons;
import com.pelmefen.twelvelocks.engine.ValueStepper;
import com.pelmefen.twelvelocks.scene.BaseScene;

public class MainMenuScreen extends BaseScene {
    private MenuResources resources; // Ссылки на спрайты
    private MenuButtons buttons;  // Кнопки пользовательского интерфейса
    private RestartMenu restartMenu;
    private ValueStepper startBlink;
    private ValueStepper heroEyeAnim;
    private ValueStepper catEyeAnim;
    private int heroBlinkTimer;
    private int catBlinkTimer;

    public MainMenuScreen(GameHost parent) {
        super(parent);

        resources = new MenuResources(engine);

        // The values 1, 5, 7, 6 and 8 are the ids that onMenuSelect tests with isHovered. The -1
        // entry is never matched there.
        buttons = new MenuButtons(this, resources.controls, new int[] { 1, -1, 5, 7, 6, 8 });
        restartMenu = new RestartMenu(this, resources);

        startBlink = new ValueStepper();
        startBlink.max = 3;
        // draw shows the caption only while current is below max - 1, which is 2, so a small step
        // makes the on and off phases last many frames.
        startBlink.step = 0.05f;

        heroEyeAnim = new ValueStepper();
        heroEyeAnim.max = 3;

        catEyeAnim = new ValueStepper();
        catEyeAnim.max = 3;

        heroBlinkTimer = randomBlinkDelay();
        catBlinkTimer = randomBlinkDelay();

        // Включаем музыку
        sound.playMusic(R.raw.music_intro);
    }

    /**
     * Returns 60 to 119 ticks, because Math.random() is below 1 and the cast truncates.
     */
    private int randomBlinkDelay() {
        // Время моргания от 2 до ~4 секунд
        return (int)(Math.random() * 60 + 60);
    }

    /**
     * Slots are checked in a fixed order. The final else means a tap that is on none of these
     * buttons, even on empty space, counts as Start.
     */
    private void onMenuSelect() {
        if (buttons.isHovered(1)) {
            sound.playSound(sound.clickSound);
            // Slot 1 leads to level 5, the same level the About screen's close button and back
            // action start.
            startLevel(5);
        } else if (buttons.isHovered(5)) {
            sound.playSound(sound.clickSound);
            game.openUrl("http://games.example/policy/policy.html");
        } else if (buttons.isHovered(7)) {
            sound.playSound(sound.clickSound);
            game.openUrl("https://www.instagram.com/example_artist/");
        } else if (buttons.isHovered(6)) {
            sound.playSound(sound.clickSound);
            game.openUrl("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
        } else if (buttons.isHovered(8)) {
            sound.playSound(sound.clickSound);
            storage.gameFinished = false;

            startLevel(7);
        } else {
            sound.playSound(sound.clickSound);

            // Есть сохранение: спрашиваем, начать заново или продолжить
            if (storage.isStateChanged()) {
                restartMenu.show();
            } else {
                startLevel(2);
            }
        }
    }

    @Override
    public void update() {
        super.update();

        // Герой и кот моргают
        if (heroBlinkTimer > 0) {
            heroBlinkTimer -= 1;
            heroEyeAnim.stepDown(true);
        } else {
            if (!heroEyeAnim.stepUp(true)) {
                // Закрыл глаза, ждем
                heroBlinkTimer = randomBlinkDelay();
            }
        }

        // The cat uses its own timer and stepper, so the two characters blink independently.
        if (catBlinkTimer > 0) {
            catBlinkTimer -= 1;
            catEyeAnim.stepDown(true);
        } else {
            if (!catEyeAnim.stepUp(true)) {
                // Закрыл глаза, ждем
                catBlinkTimer = randomBlinkDelay();
            }
        }

        // Мигание надписи
        startBlink.advance();

        // Анимируем кнопки диалога и меню
        restartMenu.update();
        // restartMenu.update runs even while the dialog is hidden, which keeps easing its button
        // scales back toward 1.
        buttons.update();
    }

	@Override
	public void draw(Canvas canvas) {
        // Рисуем фон
        int tilesH = (GameManager.screenWidth / resources.background.frameWidth) + 1;
        // Starting at -1 adds a tile left of the origin, and the +1 in tilesH covers a partial
        // tile at the right edge.
        for (int x = -1; x < tilesH; x++) {
            int xp = x * resources.background.frameWidth;

            resources.background.draw(canvas, xp, 0, 0);
        }

        int scrCentre = GameManager.screenWidth / 2;

        resources.hero.draw(canvas, scrCentre - 400, 114, 0);
        resources.cat.draw(canvas, scrCentre + 175, 446, 0);
        resources.intro12.draw(canvas, scrCentre + 10, 50, 0);
        resources.title.draw(canvas, scrCentre - 133, 180, 0);
        engine.font.drawWrapped(canvas, scrCentre + 107, 315, engine.getString(R.string.intro_text), -10, 0, 1, 0.6f);

        // Рисуем глаза героев
        resources.heroEye.draw(canvas, scrCentre - 304, 150, heroEyeAnim.current);
        resources.catEye.draw(canvas, scrCentre + 297, 477, catEyeAnim.current);

        if (startBlink.current < startBlink.max-1) {
            engine.font.drawText(canvas, scrCentre + 107, 420, engine.getString(R.string.intro_start), 1, 0.5f);
        }

        // The dialog and the menu buttons are never drawn together, matching onTouch, which routes
        // input only to the dialog while it is open.
        if (restartMenu.isVisible()) {
            restartMenu.draw(canvas);
        } else {
            buttons.draw(canvas);
        }

        super.draw(canvas);
	}

    @Override
    public void onTouch(MotionEvent e) {
        if (isCircleLarge()) {
            return;
        }

        // Если диалог открыт, нажатия касаются только его
        if (restartMenu.isVisible()) {
            restartMenu.onTouch(e);
            // Returning here keeps the scene's own touch handler from seeing events while the
            // dialog is open.
            return;
        }

        // 2 = касание завершено
        if (touch.onTouch(e) == 2) {
            if (touch.isTap()) {
                onMenuSelect();
            }

            buttons.clearHover();
            touch.reset();
        } else {
            buttons.updateHover(touch.isTap(), touch.x, touch.y);
        }
    }

    @Override
    public boolean onBack() {
        if (isCircleLarge()) {
            return false;
        }

        if (restartMenu.isVisible()) {
            restartMenu.onBack();

            return false;
        }

        // Returns true only when there is no large circle and no open dialog. Otherwise the press
        // closes the dialog or is ignored, and false is returned.
        return true;
    }
}
