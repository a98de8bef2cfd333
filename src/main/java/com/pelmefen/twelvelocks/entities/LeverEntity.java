/*
 * Runs a pipe-and-window fixture that shows the shared slot puzzle's pawns and holds two items.
 * Tapping the button zone opens minigame 7 until slotPuzzle.solved. Using selected item 0 on the
 * lower zones starts a 30-tick flash, after which the lower item appears. update polls flag 37
 * every tick and shows the top item as soon as it reads 1; this entity itself only ever clears
 * that flag.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Ball;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.SlotPuzzle;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;

public class LeverEntity implements Entity {
	
	private LevelScene scene;
	private int originX, originY;
	private SpriteSheets sprites;

	private SlotPuzzle slotPuzzle;
	private HitList touchZones;
	private Ball topItem, bottomItem;
	private int flashTimer;
	
	public LeverEntity(LevelScene scene, int originX, int originY) {
		this.scene = scene;
		this.originX = originX;
		this.originY = originY;
		this.sprites = scene.art;
		this.slotPuzzle = scene.slotPuzzle;
		
		// zone 0: balls, zone 1: button
		touchZones = new HitList();
		// Two large circles share id 0, so a tap on either side counts as the same zone.
		touchZones.add(0, new Point(-63, -118), 95);
		touchZones.add(0, new Point(82, -118), 95);
		touchZones.add(1, new Point(71, -271), 45);
		
		// Both items are built up front but start unlaunched unless their flag is set.
		topItem = new Ball(sprites.ddItems, 69, -250, 25, 1);
		bottomItem = new Ball(sprites.ddItems, 5, -90, 25, -2);
		flashTimer = 0;
		
		if (scene.storage.getState(37) == 1) topItem.launch();
		if (scene.storage.getState(38) == 1) bottomItem.launch();
	}
	
	@Override
	public boolean isFinished() {
		return false;
	}
	
	@Override
	public void draw(Canvas c) {
		int px = MathUtil.wrapIndex((int)(originX - scene.scrollOffset + scene.boundary), scene.scrollLimit) - scene.boundary;
		sprites.pipe.draw(c, px - 199, originY - 588, 0);
		sprites.window.draw(c, px - 139, originY - 530, 0);
		for (int i = 0; i < slotPuzzle.slots.length; i++) {
			// The pawn's x moves 16 pixels per slot value, and it is raised 7 pixels for each unit
			// that countBefore(i) returns. Pawn i uses frame i.
			int yOffset = slotPuzzle.countBefore(i);
			sprites.smallPawns.draw(c, px + 45 + slotPuzzle.slots[i] * 16, originY - 274 - yOffset * 7, i);
		}
		// Integer division picks the frame as the timer drops: 25 gives 2-2=0, 15 gives 1, 5 gives
		// 2.
		if (flashTimer > 0) sprites.fridgeItem3.draw(c, px - 24, originY - 149, 2 - flashTimer / 10);
		topItem.draw(c, px, originY, 2);
		bottomItem.draw(c, px, originY, 7);
	}

	@Override
	public boolean onTouch(int x, int y) {
		int px = MathUtil.wrapIndex((int)(originX - scene.scrollOffset + scene.boundary), scene.scrollLimit) - scene.boundary;
		int[] hit = touchZones.hitTest(x, y, px, originY);

		// This returns directly, so the button takes priority over both items and the item-use
		// zone.
		if (!slotPuzzle.solved && MathUtil.indexOf(hit, 1) != -1) {
			scene.sound.playSound(scene.sound.clickSound);
			scene.openMinigame(7);
			return true;
		}
		if (topItem.isTouched(x, y, px, originY)) {
			scene.sound.playSound(scene.sound.keyPickSound);
			topItem.setVisible(false);
			scene.selector.addItem(3);
			// Clearing flag 37 is what stops update from showing the top item again on the next
			// tick.
			scene.storage.setState(37, 0);
			scene.storage.save();
			return true;
		}
		else if (bottomItem.isTouched(x, y, px, originY)) {
			scene.sound.playSound(scene.sound.keyPickSound);
			bottomItem.setVisible(false);
			scene.selector.addItem(10);
			scene.storage.setState(38, 0);
			scene.storage.save();
			return true;
		}
		else if (scene.selector.selected == 0 && MathUtil.indexOf(hit, 0) != -1) {
			flashTimer = 30;
			scene.sound.playSound(scene.sound.clickSound);
			scene.selector.removeItem(0);
			// Flag 38 is saved when the item is used, before the lower item appears, so a reload
			// during the flash launches it at once.
			scene.storage.setState(38, 1);
			scene.storage.save();
			return true;
		}
		return false;
	}

	@Override
	public void update() {
		if (flashTimer > 0) {
			flashTimer--;
			// The lower item appears only on the tick the timer reaches 0, not while it is
			// running.
			if (flashTimer == 0) {
				scene.sound.playSound(scene.sound.itemJumpSound);
				bottomItem.setVisible(true);
			}
		}
		// The visibility check makes this fire once per release instead of replaying the sound
		// every tick.
		if (scene.storage.getState(37) == 1 && !topItem.isVisible()) {
			scene.sound.playSound(scene.sound.itemJumpSound);
			topItem.setVisible(true);
		}
		topItem.update();
		bottomItem.update();
	}

}
