/*
 * Shows the ring puzzle shared through game.ringPuzzle. A confirmed tap on a ring calls rotate on
 * the board, and draw shows each ring's rotation as its sprite frame. The board owns all ring
 * state, so this screen keeps only layout data.
 */
package com.pelmefen.twelvelocks.minigame;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.RingPuzzle;

/**
 * Мини-игра с кольцами.
 *
 * Семь колец; игрок тапает по кольцу, чтобы повернуть его на один шаг.
 * Состояние колец хранит {@link com.pelmefen.twelvelocks.scene.level.puzzle.RingPuzzle}.
 */
public class PickerScreen implements Screen {
	private LevelScene game;
	private RingPuzzle board;
	private int[] xOffsets;
	private int[] yPositions;
	private float[] angles;

	PickerScreen(LevelScene g) {
		game = g;
		board = game.ringPuzzle;
		// These are offsets from the screen centre. draw and touch both use them, so each array
		// needs at least board.size entries.
		xOffsets = new int[] {-217,-152,-82,-8, 65,137,219};
		yPositions = new int[] {323,315,315,317, 323,321,323};
		angles = new float[] {-0.1f,0,0,0.1f, 0,0,0};
	}

	@Override
	public void commit() {}

	@Override
	public void draw(Canvas c) {

		int xc = GameManager.screenWidth/2;

		game.art.chemicalBg.draw(c, xc - 330, 170, 0);

		// кольца
		for (int i=0;i<board.size;i++) {
			// The rotation value picks the sprite frame. A small per-ring tilt is added.
			game.art.chemicalColors.drawTransformed(c, xc + xOffsets[i], yPositions[i], board.rotations[i], null, angles[i], null, new PointF(0.5f,0.5f), 0 );
		}

	}

	@Override
	public boolean touch(int x, int y, boolean release, boolean event) {
		int xc = GameManager.screenWidth/2;

		// попал в кольцо
		if (release && event) {

			int selected = -1;
			for (int i=0;i<board.size;i++) {
				// Each ring's tap area is 80x180. It is centred horizontally on the ring and
				// reaches 90 above and 90 below its y.
				if (MathUtil.isInsideRect(x,y, xc + xOffsets[i]-40,yPositions[i]-90,80,180)) {
					selected = i;
					break;
				}
			}

			if (selected!=-1) {
				game.sound.playSound(game.sound.clickSound);
				board.rotate(selected);
			}

		}

		// Touches count as taken only inside the background panel.
		return MathUtil.isInsideRect(x,y, xc - 330,170,game.art.chemicalBg.frameWidth,game.art.chemicalBg.frameHeight);
	}

	@Override
	public void tick() {

	}

}
