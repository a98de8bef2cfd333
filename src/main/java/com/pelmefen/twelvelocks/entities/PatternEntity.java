/*
 * Manages a chemistry table tied to the shared ring puzzle. Seven colour discs are drawn at
 * ringPuzzle.rotations, the sticks zone opens minigame 5, and the button zone turns a valve that
 * starts a 25-tick gas puff. If ringPuzzle.isSolved() holds when a puff ends and the key is in its
 * slot, the entity marks itself solved and saves flag 33. The key can be taken as item 12 when
 * solved or 11 otherwise, and item 11 can be put back. Flag 55 records whether the key is out.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.ValueStepper;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.RingPuzzle;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;

public class PatternEntity implements Entity {

	private LevelScene scene;
	private int originX, originY;
	private SpriteSheets sprites;
	private RingPuzzle ringPuzzle;

	private HitList touchZones;
	private ValueStepper bubbles;
	private int cranAngle;
	private int shakeTimer;
	private float cloudScale, cloudAngle;
	private int[] xOffsets;
	private boolean keyTaken, solved;
	
	public PatternEntity(LevelScene scene, int originX, int originY) {
		this.scene = scene;
		this.originX = originX;
		this.originY = originY;
		this.sprites = scene.art;
		this.ringPuzzle = scene.ringPuzzle;
		
		// zone 0: key slot, zone 1: button, zone 2: sticks
		touchZones = new HitList();
		// Circles sharing id 2 make both stick areas open the same minigame.
		touchZones.add(0, new Point(160, -246), 45);
		touchZones.add(1, new Point(160, -313), 35);
		touchZones.add(2, new Point(-30, -270), 50);
		touchZones.add(2, new Point(50, -270), 50);
		
		bubbles = new ValueStepper();
		bubbles.step = 0.1f;
		bubbles.max = 3;
		
		cranAngle = 0;
		// One x offset per disc; index i pairs with ringPuzzle.rotations[i] in draw's seven-step
		// loop.
		xOffsets = new int[] {-58, -37, -13, 10, 32, 57, 82};
		
		shakeTimer = 0;
		cloudScale = 0;
		cloudAngle = 0;
		
		solved = scene.storage.getState(33) == 1;
		keyTaken = scene.storage.getState(55) == 1;
	}
	
	@Override
	public boolean isFinished() {
		return false;
	}
	
	@Override
	public void draw(Canvas c) {
		int px = MathUtil.wrapIndex((int)(originX - scene.scrollOffset + 500), scene.scrollLimit) - 500;
		sprites.picture2.draw(c, px - 83, originY - 557, 0);
		sprites.table.draw(c, px - 274, originY - 216, 0);
		sprites.chemicalSystem.draw(c, px - 143, originY - 368, 0);
		for (int i = 0; i < 7; i++) {
			// Each disc is scaled to 0.3 and rotated about its centre by its puzzle rotation.
			scene.art.chemicalColors.drawTransformed(c, px + xOffsets[i], originY - 258, 
					ringPuzzle.rotations[i], null, 0, new PointF(0.3f, 0.3f), new PointF(0.5f, 0.5f), 0);
		}
		sprites.chemicalStairs.draw(c, px + 118, originY - 246, 0);
		// The key frame switches to 1 once solved, and the key is hidden while it is out of the
		// slot.
		if (!keyTaken) sprites.chemicalKey.draw(c, px + 115, originY - 289, solved ? 1 : 0);
		sprites.chemicalCran.drawTransformed(c, px + 152, originY - 308, 0, null, cranAngle, null, new PointF(0.5f, 0.5f), 0);
		sprites.chemicalBottle.draw(c, px - 194, originY - 355, 0);
		sprites.chemicalBubbles.draw(c, px - 167, originY - 241, bubbles.current);
		
		if (cloudScale > 0.1f) {
			scene.art.cloud.drawTransformed(c, px + 152, originY - 263, 0, null, cloudAngle, 
					new PointF(cloudScale, cloudScale), new PointF(0.5f, 0.5f), 0);
		}
	}

	@Override
	public boolean onTouch(int x, int y) {
		int px = MathUtil.wrapIndex((int)(originX - scene.scrollOffset + scene.boundary), scene.scrollLimit) - scene.boundary;
		int[] hit = touchZones.hitTest(x, y, px, originY);
		
		// The minigame and valve respond only while the table is unsolved and no puff is running;
		// after solving, only the key zone reacts.
		if (!solved && shakeTimer == 0) {
			if (!ringPuzzle.completed && MathUtil.indexOf(hit, 2) != -1) {
				scene.sound.playSound(scene.sound.clickSound);
				scene.openMinigame(5);
				return true;
			}
			else if (MathUtil.indexOf(hit, 1) != -1 && cranAngle <= 0) {
				cranAngle += 180;
				shakeTimer = 25;
				scene.sound.playSound(scene.sound.rotateSound);
				if (!solved) scene.sound.playSound(scene.sound.gasSound);
				return true;
			}
			
		}
		if (MathUtil.indexOf(hit, 0) != -1) {
			if (!keyTaken) {
				keyTaken = true;
				scene.sound.playSound(scene.sound.keyPickSound);
				// The item id depends on solved at the moment the key is taken, so taking it early
				// gives 11.
				scene.selector.addItem(solved ? 12 : 11);
				scene.storage.setState(55, 1);
				scene.storage.save();
				return true;
			}
			// Only item 11 can be returned to the slot, which lets a puff end with the key in
			// place.
			if (scene.selector.selected == 11) {
				keyTaken = false;
				scene.sound.playSound(scene.sound.keyPickSound);
				scene.selector.removeItem(11);
				scene.storage.setState(55, 0);
				scene.storage.save();
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void update() {
		bubbles.advance();
		// Winds the valve back 20 degrees per tick.
		if (cranAngle > 0) cranAngle -= 20;
		if (shakeTimer > 0) {
			shakeTimer--;
			if (shakeTimer % 2 == 0) cloudAngle = (float)(Math.random() * 360);
			// Solving is checked once, on the puff's final tick, and only with the key in its
			// slot.
			if (shakeTimer == 0 && !keyTaken && ringPuzzle.isSolved()) {
				ringPuzzle.completed = true;
				solved = true;
				scene.storage.setState(33, 1);
				scene.storage.save();
			}
			// On the solving tick the growth step is skipped.
			if (solved) return;
			// Eases 20% toward full size each tick: 0, 0.2, 0.36, 0.488 and so on.
			cloudScale += (1 - cloudScale) * 0.2f;
		} else {
			// Shrinks by 30% each tick: from 1, it passes below draw's 0.1 cutoff after 7 ticks
			// (0.7^7 ≈ 0.082).
			cloudScale *= 0.7f;
		}
	}

}
