/*
 * Manages a box whose lid opens on the first tap and releases an item that the player can then
 * pick up into the selector. Flag 30 records that it was opened and flag 31 that the item was
 * taken. The constructor relaunches the item only when it was opened but not yet taken.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Ball;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.Shaker;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;

public class ButtonEntity implements Entity {
	
	private LevelScene scene;
	private int originX, originY;
	private SpriteSheets sprites;

	private HitList touchZones;
	private Shaker lid;
	private Ball itemDD;
	private boolean opened, taken;
	
	public ButtonEntity(LevelScene scene, int originX, int originY) {
		this.scene = scene;
		this.originX = originX;
		this.originY = originY;
		this.sprites = scene.art;
		
		touchZones = new HitList();
		// One circle of radius 65 covers the whole box.
		touchZones.add(0, new Point(3, -52), 65);
		
		lid  = new Shaker(sprites.box1Top);
		itemDD = new Ball(sprites.ddItems, 0, -60, 25, 1);		
		opened = scene.storage.getState(30) == 1;
		taken = scene.storage.getState(31) == 1;
		// An opened box whose item was already taken stays empty after a reload.
		if (opened && !taken) itemDD.launch();
	}
	
	@Override
	public boolean isFinished() {
		return false;
	}
	
	@Override
	public void draw(Canvas c) {
		int px = MathUtil.wrapIndex((int)(originX - scene.scrollOffset + scene.boundary), scene.scrollLimit) - scene.boundary;
		sprites.box1Bottom.draw(c, px - 70, originY - 86, 0);
		lid.draw(c, px - 63, originY - 118, 0);
		itemDD.draw(c, px, originY, 10);
	}

	@Override
	public boolean onTouch(int x, int y) {
		int px = MathUtil.wrapIndex((int)(originX - scene.scrollOffset + scene.boundary), scene.scrollLimit) - scene.boundary;
		int[] hit = touchZones.hitTest(x, y, px, originY);
		
		// The item is tested before the box zone, so a tap on the released item takes it instead
		// of bouncing the lid.
		if (itemDD.isTouched(x, y, px, originY)) {
			scene.sound.playSound(scene.sound.clickSound);
			taken = true;
			itemDD.setVisible(false);
			scene.selector.addItem(15);
			scene.storage.setState(31, 1);
			scene.storage.save();
			return true;
		}
		else if (MathUtil.indexOf(hit, 0) != -1) {
			// Every tap on the box bounces the lid. Only the first tap plays the unlock sound,
			// shows the item and saves flag 30.
			lid.bounce();
			scene.sound.playSound(scene.sound.itemJumpSound);
			if (!opened) {
				scene.sound.playSound(scene.sound.unlockSound);
				opened = true;
				itemDD.setVisible(true);
				scene.storage.setState(30, 1);
				scene.storage.save();
			}
			return true;
		}
		return false;
	}

	@Override
	public void update() {
		lid.update();
		itemDD.update();
	}	
	
}
