/*
 * Draws a box tied to the scene's shared slide puzzle. While the puzzle is unsolved, tapping the
 * box opens minigame 0. Once it is solved, taps bounce the lid, and the first one drops an item
 * that can be picked up. The lid shows the puzzle's tiles as a 4x4 grid of small parts and
 * switches frame when solved. Flag 32 records the drop and flag 53 the pickup.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;

import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Ball;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.Shaker;
import com.pelmefen.twelvelocks.scene.level.puzzle.SlidePuzzle;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;

public class GridEntity implements Entity {
	
	private LevelScene scene;
	private int originX, originY;
	private SpriteSheets sprites;
	
	private SlidePuzzle slidePuzzle;
	private HitList touchZones;
	private Shaker lid;
	private Ball itemDD;
	private boolean dropped, taken;
	
	public GridEntity(LevelScene scene, int originX, int originY) {
		this.scene = scene;
		this.originX = originX;
		this.originY = originY;
		this.sprites = scene.art;
		// Holds the scene's own puzzle object, so draw and onTouch read solved and tiles live each
		// time.
		this.slidePuzzle = scene.slidePuzzle;
		
		touchZones = new HitList();
		touchZones.add(0, new Point(0, -76), 85);
		
		lid = new Shaker(sprites.box2Top);
		itemDD = new Ball(sprites.ddItems, 0, -108, 25, -1);		
		dropped = scene.storage.getState(32) == 1;
		taken = scene.storage.getState(53) == 1;
		// The item reappears on load only if it was dropped and not yet taken.
		if (dropped && !taken) itemDD.launch();
	}
	
	@Override
	public boolean isFinished() {
		return false;
	}
	
	@Override
	public void draw(Canvas c) {
		int px = MathUtil.wrapIndex((int)(originX - scene.scrollOffset + scene.boundary), scene.scrollLimit) - scene.boundary;
		sprites.box2Bottom.draw(c, px - 83, originY - 163, 0);
		lid.draw(c, px - 82, originY - 161, slidePuzzle.solved ? 1 : 0);
		// 4x4 tile grid
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++) {
				// Only cells with a value above 0 are drawn, on a 17-pixel pitch. For example,
				// cell x=3, y=2 is drawn at px+16, originY-64.
				if (slidePuzzle.tiles[x][y] > 0) 
					sprites.box2Part.draw(c, px + x * 17 - 35, originY + y * 17 - 98, 0);
			}
		itemDD.draw(c, px, originY, 9);
	}

	@Override
	public boolean onTouch(int x, int y) {
		int px = MathUtil.wrapIndex((int)(originX - scene.scrollOffset + scene.boundary), scene.scrollLimit) - scene.boundary;
		int[] hit = touchZones.hitTest(x, y, px, originY);
		
		// The box zone is checked before the item, so a tap counted in both opens the minigame or
		// bounces the lid.
		if (MathUtil.indexOf(hit, 0) != -1) {
			if (!slidePuzzle.solved) {
				scene.sound.playSound(scene.sound.clickSound);
				scene.openMinigame(0);		
				return true;
			} else {
				lid.bounce();
				scene.sound.playSound(scene.sound.itemJumpSound);	
				// Only the first tap after solving drops the item and saves flag 32; later taps
				// just bounce the lid.
				if (!dropped) {
					scene.sound.playSound(scene.sound.keyDropSound);	
					dropped = true;
					itemDD.setVisible(true);
					scene.storage.setState(32, 1);
					scene.storage.save();
				}
				return true;
			}
		}
		else if (itemDD.isTouched(x, y, px, originY)) {
			scene.sound.playSound(scene.sound.keyPickSound);
			taken = true;
			itemDD.setVisible(false);
			scene.selector.addItem(14);
			// Flag 53 stops the constructor from relaunching the item.
			scene.storage.setState(53, 1);
			scene.storage.save();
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
