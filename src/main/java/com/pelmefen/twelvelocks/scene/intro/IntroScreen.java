/*
 * Plays a short timed intro driven by one float, progress, which starts at -2 and grows by 0.03
 * per update. Once progress passes 1, the cat's paw swings out and back once, and from then on the
 * gamepad Ball is updated every tick. Integer steps 2 and 3 reveal the two logo parts, each with a
 * click, and the cat blinks on a random timer. At progress 7, about 300 updates in, the scene
 * starts level 1. A first tap jumps progress to 5, and a later tap leaves at once.
 */
package com.pelmefen.twelvelocks.scene.intro;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameHost;
import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.engine.ValueStepper;
import com.pelmefen.twelvelocks.scene.BaseScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Ball;

public class IntroScreen extends BaseScene {
    private IntroResources resources; // Ссылки на спрайты
    private float progress;
    private float legOffset;
    private boolean pawStriking;
    private boolean pawStruck;
    private ValueStepper eyeBlink;
    private int blinkTimer;
    private Ball gamepad; // геймпад

    public IntroScreen(GameHost parent) {
        super(parent);

        resources = new IntroResources(engine);

        // The negative start gives a lead-in: progress reaches 1, where the paw starts, after
        // about 100 updates.
        progress = -2.0f;
        legOffset = 0.0f;

        // Геймпад
        gamepad = new Ball(resources.gamepad, -48.0f, 391.0f, 621.0f, -3.0f);
        gamepad.setVisible(true);

        // Кошка
        eyeBlink = new ValueStepper();
        eyeBlink.max = 3;
        blinkTimer = randomBlinkDelay();
    }

    /**
     * Returns 60 to 119 ticks, because Math.random() is below 1 and the cast truncates.
     */
    private int randomBlinkDelay() {
        // Время моргания от 2 до ~4 секунд
        return (int)(Math.random() * 60 + 60);
    }

    @Override
    public void update() {
        super.update();

        // Кошка моргает
        if (blinkTimer > 0) {
            blinkTimer -= 1;
            eyeBlink.stepDown(true);
        } else {
            // After the delay runs out the stepper steps up each tick. When stepUp returns false a
            // new delay is drawn, and stepDown brings the value back during that delay.
            if (!eyeBlink.stepUp(true)) {
                // Закрыл глаза, ждем
                blinkTimer = randomBlinkDelay();
            }
        }

        // Taking the integer part before and after the step finds the tick on which progress
        // crosses a whole number.
        int part1 = (int)progress;

        progress += 0.03f;

        int part2 = (int)progress;

        // Анимация кошачьей лапы
        if (progress > 1.0f) {
            // pawStruck keeps the swing from restarting after it has happened once.
            if (!pawStriking && !pawStruck) {
                pawStriking = true;
            }
        }

        if (pawStriking) {
            legOffset += 4.0f;
            // At 4 per tick the offset passes 30 on the eighth tick (32). It then falls 2 per tick
            // and is back at 0 after sixteen ticks.
            if (legOffset > 30) {
                pawStriking = false;
                pawStruck = true;
                sound.playSound(sound.catSound);
            }
        } else {
            if (legOffset > 0.0f) {
                legOffset -= 2.0f;
            }
        }

        // После удара лапой двигаем геймпад
        if (pawStruck) {
            gamepad.update();
        }

        // Звук при появлении частей логотипа
        if (part1 != part2) {
            // Only crossings into 2 and 3 click, matching draw, which shows logoPart0 above 1 and
            // logoPart1 above 2.
            if (part2 > 1 && part2 < 4 ) {
                sound.playSound(sound.clickSound);
            }
        }

        // По окончании анимации загружаем следующий экран
        if (!isCircleLarge()) {
            if (progress > 7.0f) {
                startLevel(1);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Рисуем фон
        int tilesH = (GameManager.screenWidth / resources.background.frameWidth) + 1;
        // Starting at -1 adds a tile left of the origin, and tilesH adds one on the right. For
        // example, a width of 800 with 256-pixel tiles draws at -256, 0, 256, 512 and 768.
        for (int x = -1; x < tilesH; x++) {
            int xp = x * resources.background.frameWidth;

            resources.background.draw(canvas, xp, 0, 0);
        }

        int scrCentre = GameManager.screenWidth / 2;

        // Рисуем части логотипа
        if ((int)progress > 1) {
            resources.logoPart0.draw(canvas, scrCentre - 105, 63, 0);
        }
        if ((int)progress > 2) {
            resources.logoPart1.draw(canvas, scrCentre - 107, 167, 0);
        }

        // Рисуем кошку
        resources.cat.draw(canvas, scrCentre + 15, 250, 0);
        resources.catEye.draw(canvas, scrCentre + 23, 273, eyeBlink.current);
        resources.catLeg.drawTransformed(canvas, scrCentre + 31, 340, 0, null, legOffset, null, new PointF(0.5f, 0.2f), 0.0f);

        // Рисуем стол
        resources.table.draw(canvas, scrCentre - 189, 369, 0);

        gamepad.draw(canvas, scrCentre, 0, 0);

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

            touch.reset();
        }
    }

    @Override
    public boolean onBack() {
        if (!isCircleLarge()) {
            startLevel(1);
        }

        return false;
    }

    public void onTap() {
        // Прерываем анимацию
        if (progress < 5.0f) {
            progress = 5.0f;

            return;
        }

        sound.playSound(sound.clickSound);

        // Закрываем сцену, загружая следующий экран
        startLevel(1);
    }
}
