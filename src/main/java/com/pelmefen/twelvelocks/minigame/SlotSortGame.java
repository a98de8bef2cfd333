/*
 * Lets the player move three disks among three slots of the shared slot puzzle: tap a slot to lift
 * its disk, then tap a slot to drop it. Positions are kept relative to the screen centre. tick
 * eases them toward targets that touch sets, first sideways and then vertically. Each drop updates
 * the puzzle and saves storage. When the puzzle is ready it is marked solved; the completion sound
 * plays on tick 10 and the screen closes after tick 50.
 */
package com.pelmefen.twelvelocks.minigame;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.SlotPuzzle;

public class SlotSortGame implements Screen {

	private LevelScene game;
	private SlotPuzzle puzzle;
	
	/**
	 * The disk currently lifted, or -1 when none is held.
	 */
	private int dragIndex;
	private int solvedTimer;
	private PointF[] positions, targetPositions;
	private final int slotSpacing = 210;
	
	SlotSortGame(LevelScene game) {
		this.game = game;
		
		dragIndex = -1;
		puzzle = game.slotPuzzle;
		
		// initialize position info with current state
		
		positions = new PointF[3];
		targetPositions = new PointF[3];
		
		for (int i = 0; i < positions.length; i++) {
			int h = puzzle.countBefore(i);
			// Example: a disk in slot 1 with countBefore 2 starts at x = 210 - 327 = -117 and y =
			// 250 - 100 = 150.
			positions[i] = new PointF(puzzle.slots[i] * slotSpacing - 327, 250 - h * 50);
			
			targetPositions[i] = new PointF();
			targetPositions[i].x = positions[i].x;
			targetPositions[i].y = positions[i].y;
		}
	}
	
	@Override
	public void commit() {}

	@Override
	public void draw(Canvas canvas) {
		// Disks, frames and caps are drawn in that order, so each frame sits over the disk bodies
		// and under their caps.
		int cx = GameManager.screenWidth / 2;
		
		// body
		game.art.pyramidBg.draw(canvas, cx - 335, 250, 0);
		
		// disks
		for (int i = 0; i < 3; i++)
			game.art.pyramidPawn.draw(canvas, (int)positions[i].x + cx, (int)positions[i].y, i);
		
		// slot frames
		for (int i = 0; i < 3; i++)
			game.art.pyramidStick.draw(canvas, cx - 249 + i * slotSpacing, 138, 0);
		
		// disk caps
		for (int i = 0; i < 3; i++)
			game.art.pyramidPawn2.draw(canvas, (int)positions[i].x + cx, (int)positions[i].y, i);
	}

	@Override
	public boolean touch(int x, int y, boolean release, boolean event) {
		int cx = GameManager.screenWidth / 2;
		
		if (!puzzle.solved) {
			
			if (release) {
				int slot = -1;
				
				// find selected slot
				for (int i = 0; i < 3; i++)
					if (MathUtil.isInsideRect(x, y, cx - 297 + i * slotSpacing, 110, 170, 300))
						slot = i;
				
				if (slot != -1) {
					// find disk inside this slot
					
					int index = puzzle.indexOf(slot);
					
					// A drop is accepted only when the slot is empty (index -1) or its disk index
					// is at most the held one, which includes the held disk's own slot. Otherwise
					// the error sound plays and the disk stays lifted.
					if (dragIndex == -1) {
						// pick up this disk
						dragIndex = index;
						
						if (dragIndex != -1) {
							game.sound.playSound(game.sound.clickSound);
							targetPositions[dragIndex].y = 40;
						}
						
					} else if (index <= dragIndex) {
						// can drop free disk here
						
						game.sound.playSound(game.sound.codeClickSound);
						puzzle.setSlot(dragIndex, slot);
						
						int h = puzzle.countBefore(dragIndex);
						targetPositions[dragIndex].x = puzzle.slots[dragIndex] * slotSpacing - 327;
						targetPositions[dragIndex].y = 250 - h * 50;
						
						dragIndex = -1;
						
						// check if solved
						
						if (puzzle.isReady()) {
							puzzle.setSolved(true);
							solvedTimer = 0;
						}
						
						game.storage.save();
						
					} else {
						game.sound.playSound(game.sound.errorSound);
					}
				}
			}
		}
		
		return MathUtil.isInsideRect(x, y, cx - 335, 110, game.art.pyramidBg.frameWidth, 390);
	}

	@Override
	public void tick() {
		
		// animate positions
		
		for (int i = 0; i < positions.length; i++) {
			// Example: moving from -327 to 93 halves a 420 px gap each tick and reaches 3.3 px on
			// tick 7, when the descent starts. A lift keeps x, so the disk rises at once.
			positions[i].x += (targetPositions[i].x - positions[i].x) * 0.5f;
			
			// vertical movement begins when horizontal is done
			if (Math.abs(positions[i].x - targetPositions[i].x) < 5)
				positions[i].y += (targetPositions[i].y - positions[i].y) * 0.5f;
		}
		
		// exit after done timer
		
		if (puzzle.solved) {
			solvedTimer++;
			
			if (solvedTimer == 10)
				game.sound.playSound(game.sound.completeSound);
			
			if (solvedTimer > 50)
				game.closeMinigame();
		}
	}

}
