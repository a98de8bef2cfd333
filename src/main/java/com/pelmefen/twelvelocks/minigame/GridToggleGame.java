/*
 * Shows the shared light puzzle as a 4 by 4 grid of cells. touch passes each released tap on a
 * cell to the puzzle, which changes its grid, and then saves the puzzle. tick moves each shown
 * cell toward that grid: it squeezes the cell flat, swaps its frame and widens it again. Once the
 * puzzle is solved, tick counts 51 ticks and closes the minigame.
 */
package com.pelmefen.twelvelocks.minigame;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.LightPuzzle;

public class GridToggleGame implements Screen {

	private LevelScene game;
	private LightPuzzle puzzle;
	
	/**
	 * The frame shown for each cell, indexed [column][row]; it stays behind puzzle.grid until that
	 * cell's flip reaches zero width.
	 */
	public int[][] cellValues;
	public float[][] cellScale;
	private int doneTimer;
	
	GridToggleGame(LevelScene game) {
		this.game = game;
		puzzle = game.lightPuzzle;
		
		// initialize displayed cell state with logic state
		
		cellValues = new int[4][];
		cellScale = new float[4][];
		
		for (int i = 0; i < 4; i++) {
			cellValues[i] = new int[4];
			cellScale[i] = new float[4];
			
			for (int k = 0; k < 4; k++) {
				cellValues[i][k] = puzzle.grid[i][k];
				cellScale[i][k] = 1;
			}
		}
	}
	
	@Override
	public void commit() {}

	@Override
	public void draw(Canvas canvas) {
		
		int cx = GameManager.screenWidth / 2;
		
		// panel
		game.art.reverseBg.draw(canvas, cx - 225, 110, 0);
		
		// cells
		for (int i = 0; i < 4; i++) {
			
			for (int k = 0; k < 4; k++) {
				
				// Each cell is centred 37 px into its 74 px column and scaled only sideways about
				// a top-centre pivot, so a falling scale reads as a flip.
				game.art.reverseButton.drawTransformed(canvas, cx - 150 + i * 74 + 37, k * 71 + 180, cellValues[i][k], null, 0, new PointF(cellScale[i][k], 1), new PointF(0.5f, 0), 0);
			}
		}
	}

	@Override
	public boolean touch(int x, int y, boolean release, boolean event) {
		
		int cx = GameManager.screenWidth / 2;
		
		if (release && event && !puzzle.solved) {
			
			// find selected cell
			
			Point selected = null;
			
			for (int i = 0; i < 4; i++) {
				for (int k = 0; k < 4; k++) {
					
					// Hit boxes are 80 by 74 on a 74 by 71 grid, so neighbouring boxes overlap;
					// the last match in loop order, the higher column or row, wins.
					if (MathUtil.isInsideRect(x, y, cx - 150 + i * 74, k * 71 + 180, 80, 74))
						selected = new Point(i, k);
				}
			}
			
			// press cell
			
			if (selected != null) {
				
				game.sound.playSound(game.sound.codeClickSound);
				
				puzzle.press(selected.x, selected.y);
				
				// check solved condition
				
				if (puzzle.isSolved()) {
					game.sound.playSound(game.sound.completeSound);
					puzzle.solved = true;
					doneTimer = 0;
				}
				
				puzzle.save();
			}
		}
		
		return MathUtil.isInsideRect(x, y, cx - 223, 80, game.art.reverseBg.frameWidth, game.art.reverseBg.frameHeight);
	}

	@Override
	public void tick() {
		
		// animate visible cell state towards logic state
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k < 4; k++) {
				
				if (cellValues[i][k] != puzzle.grid[i][k]) {
					// Example: scale 1 falls to 0.7, 0.4, 0.1, then -0.2, where the frame swaps;
					// the else branch then grows it to 0.1, 0.4, 0.7 and 1, with a clamp.
					cellScale[i][k] -= 0.3f;
					
					if (cellScale[i][k] <= 0)
						cellValues[i][k] = puzzle.grid[i][k];
				} else {
					
					if (cellScale[i][k] < 1) {
						cellScale[i][k] += 0.3f;
						if (cellScale[i][k] > 1)
							cellScale[i][k] = 1;
					}
				}
			}
		}
		
		// exit after done timer
		
		if (puzzle.solved) {
			// A puzzle that is already solved when the screen opens also closes after 51 ticks,
			// because doneTimer starts at zero and touch ignores input.
			doneTimer++;
			if (doneTimer > 50)
				game.closeMinigame();
		}
	}
}
