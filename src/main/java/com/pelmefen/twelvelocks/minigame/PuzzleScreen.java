/*
 * Shows the 4x4 sliding tile board held in game.slidePuzzle. A confirmed tap on a tile next to the
 * empty cell moves it, checks for a win, and saves the board. After a win, tick counts flashTimer
 * while draw blinks the light. After 50 ticks the scene closes the minigame.
 */
package com.pelmefen.twelvelocks.minigame;

import android.graphics.Canvas;
import android.graphics.Point;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.SlidePuzzle;

/**
 * Мини-игра «пятнашки».
 *
 * Плитки с числами на поле 4x4; плитку, соседнюю с пустой клеткой, можно
 * сдвинуть на её место. Логика самой головоломки инкапсулирована в
 * {@link com.pelmefen.twelvelocks.scene.level.puzzle.SlidePuzzle}; здесь —
 * перерисовка, ввод и мигающее подтверждение после решения.
 */
public class PuzzleScreen implements Screen {
	private LevelScene game;
	private SlidePuzzle board;
	private int flashTimer; 

	PuzzleScreen(LevelScene g) {
		game = g;
		board = game.slidePuzzle;
	}

	@Override
	public void commit() {}

	@Override
	public void draw(Canvas c) {
		int xc = GameManager.screenWidth/2;

		// фон
		game.art.fifteenBg.draw(c, xc - 223, 80, 0);

		// индикатор мигает после решения
		game.art.fifteenLights.draw(c, xc - 21, 104, flashTimer>0 && (flashTimer>10 || flashTimer/2%2==0) ? 0 : 1);

		// плитки
		for(int px=0;px<board.size;px++)
			for(int py=0;py<board.size;py++) {
				// A tile value of 0 marks the empty cell, so it is not drawn.
				if (board.tiles[px][py]>0) {
					game.art.fifteenButtons.draw(c, xc - 150 + px*74, 191 + py*71, 0);

					// цифра
					game.engine.font.drawWrapped(c,xc - 150 + px*74+40, 191 + py*71+19, String.valueOf(board.tiles[px][py]), 0, 0, 1, 0.5f);
				}
			}
	}

	@Override
	public boolean touch(int x, int y, boolean release, boolean event) {
		int xc = GameManager.screenWidth/2;

		// Taps are ignored once the board is solved, so the closing animation can't be disturbed.
		if (release && event && !board.solved) {
			Point start = null, end = null;

			// нажата плитка?
			for(int px=0;px<board.size;px++)
				for(int py=0;py<board.size;py++) {
					// Hit boxes are 80x74 while cells are 74x71 apart, so neighbouring boxes
					// overlap. Later iterations overwrite start, so the cell with the higher px,
					// then the higher py, wins.
					if (MathUtil.isInsideRect(x,y, xc - 150 + px*74, 191 + py*71, 80, 74))
						start = new Point(px,py);
				}


			// куда переместить?
			if (start!=null) {
				end = board.findEmpty();
				if (end!=null) {
					// Only orthogonal neighbours of the empty cell can move. Example: the empty
					// cell at (2,2) accepts a tile from (1,2) but rejects one from (1,1).
					if (! ((start.x+1==end.x || start.x-1==end.x) && start.y==end.y ||
						   (start.y+1==end.y || start.y-1==end.y) && start.x==end.x) ) end=null;
				}

				if (end!=null) {
					game.sound.playSound(game.sound.codeClickSound);
					board.moveTile(end,start,true);
					
					// победа?
					if (board.isSolved()) {
						game.sound.playSound(game.sound.completeSound);
						// The solved flag is set here. tick watches it to start the countdown.
						board.solved = true; 
						flashTimer = 0;
						
					} 
					
					// The board is saved after every move, not only on a win.
					board.save();
				}
			}
		}

		return MathUtil.isInsideRect(x,y, xc - 223, 80, game.art.fifteenBg.frameWidth, game.art.fifteenBg.frameHeight);
	}

	@Override
	public void tick() {
		if (board.solved) {
			// пора уйти?
			flashTimer++;
			// 50 ticks after solving, the screen asks the scene to close the minigame.
			if (flashTimer>50)
				game.closeMinigame();
		}
	}

}
