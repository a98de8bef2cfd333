package com.pelmefen.twelvelocks.minigame;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.scene.level.LevelScene;

/**
 * Экран с короткой анимацией. По её окончании в состояние 28 записывается
 * следующее значение этапа; на этапе 6 дополнительно выставляется
 * состояние 46 и нажимается кнопка 13. Затем сцена закрывается.
 */
public class CharacterScreen implements Screen {
	private LevelScene game;
	private int stage;
	private int timer;

	CharacterScreen(LevelScene g) {
		game = g;
		// Stage is the stored state 28 plus one. It is written back only after frame 80, so state
		// 28 keeps its old value until the animation finishes.
		stage = game.storage.getState(28) + 1;
		game.sound.playSound(game.sound.knifeSound);
	}

	@Override
	public void commit() {}

	@Override
	public void draw(Canvas c) {
		int xc = GameManager.screenWidth/2;

		game.art.can.draw(c, xc - 73, 217, 0);

		// после паузы появляется верхняя часть
		if (timer > 50) {
			game.art.canTop.draw(c, xc - 59, 156, 0);

			if (stage==6)
				game.art.ddItems.draw(c, xc - 38, 180, 3);
		}

		// покачивающаяся фигура
		game.art.canOpener.drawTransformed(c, xc + 60, 262, 0, null, (float)(Math.cos(timer/5.0f)*10) + 10, null, new PointF(0.5f,1), 0);
	}

	@Override
	public boolean touch(int x, int y, boolean release, boolean event) {
		return true;
	}

	@Override
	public void tick() {
		timer++;

		// The opening sound on frame 50 matches the top part, which draw shows from frame 51 on.
		if (timer==50)
			game.sound.playSound(game.sound.knifeOpenSound);

		// сохранение результата и закрытие экрана
		if (timer>80) {
			// Saving comes before closeMinigame so the new stage and the stage 6 changes are
			// stored first.
			game.storage.setState(28, stage);
			if (stage==6) {
				game.storage.setState(46, 1);
				game.selector.removeItem(13);
			}
			game.storage.save();
			game.closeMinigame();
		}
	}

}
