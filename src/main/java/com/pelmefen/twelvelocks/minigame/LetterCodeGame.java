/*
 * Runs a keyboard of ten white slots and five black buttons. Each press plays a sound and adds a
 * tag to a rolling record of input. Keys go down on touch; the match check runs on release. When
 * the record equals the joined SaveData.CODES, the screen sets two storage states, saves, plays
 * the completion sound and closes 51 ticks later. heights and targets share one index space: slots
 * are 0 to 9 and buttons 10 to 14.
 */
package com.pelmefen.twelvelocks.minigame;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.SaveData;
import com.pelmefen.twelvelocks.scene.level.LevelScene;

public class LetterCodeGame implements Screen {

	private LevelScene game;
	private String answer, typed;
	
	private float[] heights, targets;
	private int selectedIndex;
	private boolean solved;
	private int doneTimer;
	
	private final int slotCount = 10, rowCount = 5;
	
	LetterCodeGame(LevelScene game) {
		this.game = game;
		typed = "";
		solved = false;
		
		heights = new float[slotCount + rowCount];
		targets = new float[heights.length];
		
		for (int i = 0; i < heights.length; i++) {
			targets[i] = 1;
			heights[i] = 1;
		}
		
		// build the expected input sequence
		
		answer = "";
		for (int i = 0; i < SaveData.CODES.length; i++)
			answer += SaveData.CODES[i];
	}
	
	@Override
	public void commit() {}

	@Override
	public void draw(Canvas canvas) {
		
		int cx = GameManager.screenWidth / 2;
		
		// panel
		game.art.pianoBg.draw(canvas, cx - 335, 170, 0);
		
		// slots
		for (int i = 0; i < slotCount; i++) {
			
			float r = heights[i];
			game.art.pianoWhite.drawTransformed(canvas, cx - 302 + i * 61 + 31, 246, 0, null, 0, new PointF(1, r), new PointF(0.5f, 0), 0);
		}
		
		// buttons
		for (int k = 0; k < rowCount; k++) {
			float r = heights[k + slotCount];
			game.art.pianoBlack.drawTransformed(canvas, cx - 265 + k * 120 + 25, 242, 0, null, 0, new PointF(1, r), new PointF(0.5f, 0), 0);
		}
	}

	@Override
	public boolean touch(int x, int y, boolean release, boolean event) {
		int cx = GameManager.screenWidth / 2;
		
		// The else branch runs on every release and on any touch after solving; selectedIndex is
		// -1 by then, so it does nothing.
		if (!solved && !release) {
			
			// find selected item
			
			selectedIndex = -1;
			String tag = "";
			
			// check buttons
			
			for (int i = 0; i < rowCount; i++) {
				
				// Buttons are tested before slots, and the first hit breaks out, so where a black
				// button overlaps a white slot the button wins.
				if (MathUtil.isInsideRect(x, y, cx - 265 + i * 120 + 25 - 30, 242, 50, 107)) {
					selectedIndex = slotCount + i;
					tag = "b" + (i + 1);
					game.sound.playSound(game.sound.chordSounds[i]);
					break;
				}
			}
			
			// check slots
			
			if (selectedIndex == -1) {
				for (int i = 0; i < slotCount; i++) {
					
					if (MathUtil.isInsideRect(x, y, cx - 302 + i * 61 + 31 - 30, 246, 62, 207)) {
						selectedIndex = i;
						tag = "w" + (i + 1);
						game.sound.playSound(game.sound.noteSounds[i]);
						break;
						
					}
				}
			}
			
			// press the selected item and record the input
			
			if (selectedIndex != -1) {
				targets[selectedIndex] = 0.9f;
				typed += tag;
				
				// Tags differ in length ("w10" has three characters), so the window keeps the last
				// answer.length() characters, not a fixed count of tags.
				if (typed.length() > answer.length())
					typed = typed.substring(typed.length() - answer.length());
			}
			
		} else {
			
			// release animation
			
			if (selectedIndex != -1) {
				targets[selectedIndex] = 1;
				
				// check word
				
				if (typed.equals(answer)) {
					
					// mark as solved
					
					game.storage.setState(23, 1);
					game.storage.setState(22, 1);
					game.storage.save();
					
					game.sound.playSound(game.sound.completeSound);
					
					solved = true;
					doneTimer = 0;
				}
				
				selectedIndex = -1;
			}
		}
		
		return MathUtil.isInsideRect(x, y, cx - 335, 170, game.art.pianoBg.frameWidth, game.art.pianoBg.frameHeight);
	}

	@Override
	public void tick() {
		
		// animate buttons
		
		for (int i = 0; i < heights.length; i++)
			heights[i] += (targets[i] - heights[i]) * 0.5f;
		
		// exit after done timer
		
		if (solved) {
			doneTimer++;
			if (doneTimer > 50)
				game.closeMinigame();
		}
	}

}
