/*
 * Shows a paged picture story, either the intro (variant 0) or the ending (any other value), with
 * one frame and one text string per page. Each finished tap clicks and advances the page until the
 * strip's last frame; the next tap then starts level 8 for the intro or level 6 for the ending.
 * Text comes from the string resource named textKey_page, with $time replaced by minutes computed
 * from stored state 57. The ending variant stops all sound and plays winMusic, then update starts
 * music_intro after a countdown.
 */
package com.pelmefen.twelvelocks.scene.ending;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameHost;
import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.MenuButtons;
import com.pelmefen.twelvelocks.scene.BaseScene;

public class EndingScreen extends BaseScene {
    private EndingResources resources;
    private MenuButtons buttons;

    private int variant;    // 0 = вступление, 1 = концовка
    private int framesPlayed;
    private int page;
    private int musicDelay;

    private String textKey;

    public EndingScreen(GameHost parent, int type) {
        super(parent);

        variant = type;
        resources = new EndingResources(engine, type);
        buttons = new MenuButtons(this, resources.controls, new int[] { -1, -1, 3 });
        // This is read once at construction, so the displayed time stays fixed while the screen is
        // open.
        framesPlayed = storage.getState(57);
        textKey = (variant == 0 ? "intro" : "end");
        page = 0;

        // В концовке останавливаем музыку, проигрываем звук и откладываем запуск музыки
        if (variant == 1) {
            sound.stopAll();
            sound.playSound(sound.winMusic);
            // That is 180 updates before update starts music_intro. The intro variant leaves the
            // counter at 0, so it never starts music here.
            musicDelay = 180;
        }
    }

    private void onTap() {
        sound.playSound(sound.clickSound);

        // frameCount comes from the strip chosen in EndingResources. With four frames, pages 0 to
        // 3 are shown, and a tap on page 3 leaves the screen.
        if (page < resources.frames.frameCount-1) {
            // Переходим к следующему экрану текста
            page++;
        } else {
            // Текст закончился, загружаем следующий экран
            startLevel(variant == 0 ? 8 : 6);
        }
    }
    
    @Override
    public void update() {
        super.update();

        buttons.update();

        // Включаем музыку вступления
        if (musicDelay > 0) {
            musicDelay--;
            if (musicDelay == 0) {
                sound.playMusic(R.raw.music_intro);
            }
        }
    }

	@Override
	public void draw(Canvas canvas) {
        resources.background.drawTiled(canvas, 0, 0, GameManager.screenWidth, 640, 0, new Point(0, 0));

        int x = GameManager.screenWidth / 2 - resources.border.frameWidth / 2;

        // Рисуем кадр, его обрамление и текст
        resources.frames.draw(canvas, x + 30, 160, page);

        resources.border.draw(canvas, x, 130, 0);

        // Divides by 30 and then by 60, for example 5400 frames gives 3. Anything below 1800 gives
        // 0 and is raised to 1.
        String timeStr = String.valueOf(Math.max(1, framesPlayed / 30 / 60)); // кадры в минуты
        String text = engine.getStringByName(textKey + "_" + page).replace("$time", timeStr);
        // The text's y is 75 pixels below the border top (130) plus the frame height.
        engine.font.drawWrapped(canvas, GameManager.screenWidth / 2, 130 + resources.frames.frameHeight + 75, text, -10, 860, 1, 0.6f);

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
            buttons.updateHover(touch.isTap(), touch.x, touch.y);
        }
    }

    @Override
    public boolean onBack() {
        if (!isCircleLarge()) {
            // Back skips the remaining pages. From the intro it goes to level 1, not level 8 as
            // the last tap does.
            startLevel(variant == 0 ? 1 : 6);
        }

        return false;
    }
}
