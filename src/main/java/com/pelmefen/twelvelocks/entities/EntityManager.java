/*
 * Keeps a fixed pool of up to 50 room objects, builds them from numeric ids, and passes draw,
 * touch and update calls to each. The array index sets the layering: drawAll paints from index 0
 * upward, and onTouch walks downward, so the object painted last is offered the tap first. update
 * clears objects that report isFinished, and a freed slot can take a later entity, which then
 * draws beneath older ones at higher indexes.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;

import com.pelmefen.twelvelocks.scene.level.LevelScene;

public class EntityManager {
	
	private LevelScene scene;
	private Entity[] entities;
	
	public EntityManager(LevelScene scene) {
		this.scene = scene;
		reset();
	}
	
	public void reset() {
		// Dropping the old array discards every entity; 50 is the hard capacity.
		entities = new Entity[50];
	}
	
	public void addEntity(int id, int x, int y) {
		Entity e = null;
		switch (id) {
		case 0:
			e = new LampPanel(scene, x, y);
			break;
		case 1:
			e = new DoorLatch(scene, x, y);
			break;
		case 2:
			e = new GaugeCounter(scene, x, y);
			break;
		case 3:
			e = new SwitchPanel(scene, x, y);
			break;
		case 4:
			e = new LockBoard(scene, x, y);
			break;
		case 5:
			e = new ShelfDrawerLayer(scene, x, y);
			break;
		case 6:
			e = new ClockLayer(scene, x, y);
			break;
		case 7:
			e = new BookshelfLayer(scene, x, y);
			break;
		case 8:
			e = new WallPanelLayer(scene, x, y);
			break;
		case 9:
			e = new PatternEntity(scene, x, y);
			break;
		case 10:
			e = new ButtonEntity(scene, x, y);
			break;
		case 11:
			e = new GridEntity(scene, x, y);
			break;
		case 12:
			e = new AdPromptEntity(scene, x, y);
			break;
		case 13:
			e = new LeverEntity(scene, x, y);
			break;
		case 14:
			e = new DoorLayer(scene, x, y);
			break;
		case 15:
			e = new LampLayer(scene, x, y);
			break;
		}
		
		// An id outside 0 to 15 leaves e null, so nothing is added.
		if (e == null) return;		
		
		// put into the first free slot
		for (int i = 0; i < entities.length; i++) {
			if (entities[i] == null) {
				entities[i] = e;
				break;
			}
		}
	}
	
	public void drawAll(Canvas c) {
		for (Entity e : entities) {
			if (e == null) continue;
			e.draw(c);
		}
	}
	
	public boolean onTouch(int x, int y) {
		// topmost (last added) entity gets the touch first
		for (int i = entities.length - 1; i >= 0; i--) {
			if (entities[i] == null) continue;
			// The first entity that returns true stops the search, and lower slots never see the
			// tap.
			if (entities[i].onTouch(x, y)) return true;
		}
		return false;
	}
	
	public void update() {
		for (int i = 0; i < entities.length; i++) {
			if (entities[i] == null) continue;			
			// A finished entity is not updated on its last tick; its slot is nulled, so drawAll
			// skips it from then on.
			if (!entities[i].isFinished()) entities[i].update();
			else entities[i] = null;
		}
	}
	
}
