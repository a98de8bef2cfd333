package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.ValueStepper;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.level.puzzle.Ball;
import com.pelmefen.twelvelocks.scene.level.puzzle.HitList;
import com.pelmefen.twelvelocks.scene.level.puzzle.Shaker;
import com.pelmefen.twelvelocks.scene.level.puzzle.SpriteSheets;

public class AdPromptEntity implements Entity {

	private LevelScene scene;
	private int originX, originY;
	private SpriteSheets sprites;
	
	private HitList touchZones;
	private float fallOffset, fadeAlpha, fadeTarget;
	private int countdown;
	private float spinAngle, swayOffset;
	
	private ValueStepper idleTimer;
	private int idleCountdown;
	private ValueStepper talkTimer;
	private ValueStepper dropTimer;
	
	private Shaker mainSprite;
	private Ball pendulumA, pendulumB;
	
	private boolean adShown;
	private boolean hintShown;
	private boolean revealed;
	
	public AdPromptEntity(LevelScene scene, int originX, int originY) {
		this.scene = scene;
		this.originX = originX;
		this.originY = originY;
		this.sprites = scene.art;
		
		// zone 0: screen, zone 1: balls, zone 2: cup
		touchZones = new HitList();
		touchZones.add(0, new Point(-53, -256), 85);
		touchZones.add(0, new Point(58, -256), 85);
		touchZones.add(1, new Point(-95, -98), 40);
		touchZones.add(1, new Point(-30, -98), 40);
		touchZones.add(1, new Point(33, -94), 40);
		touchZones.add(1, new Point(100, -87), 40);
		touchZones.add(2, new Point(176, -9), 35);		
		
		fallOffset = 0;
		fadeAlpha = 0;
		fadeTarget = 0;
		countdown = 0;
		spinAngle = 0;
		swayOffset = 0;
		
		idleTimer = new ValueStepper();
		idleTimer.max = 3;
		idleCountdown = randomIdleDelay();
		
		talkTimer = new ValueStepper();
		talkTimer.max = 2;
		
		dropTimer = new ValueStepper();
		dropTimer.max = 2;
		
		mainSprite = new Shaker(sprites.tvBox);
		pendulumA = new Ball(sprites.ddItems, 60, -328, 25, 0.8f);
		pendulumB = new Ball(sprites.ddItems, 0, -111, 25, -2);
		
		adShown = scene.storage.getState(42) == 1;
		hintShown = scene.storage.getState(41) == 1;
		revealed = scene.storage.getState(39) == 1;
		if (scene.storage.getState(40) == 1) pendulumA.launch();
		if (scene.storage.getState(56) == 1) pendulumB.launch();
	}
	
	@Override
	public boolean isFinished() {
		return false;
	}
	
	private int randomIdleDelay() {
		return (int)(Math.random() * 60 + 60);
	}
	
	@Override
	public void draw(Canvas c) {
		// screen x of the entity, wrapped around the scrolling room
		int px = MathUtil.wrapIndex((int)(originX - scene.scrollOffset + scene.boundary), scene.scrollLimit) - scene.boundary;
		sprites.tv.draw(c, px - 209, originY - 430, 0);
		if (adShown) sprites.tvNoise.draw(c, px - 80, originY - 292, talkTimer.current);
		
		if (!revealed) {
			if (fallOffset == 0) {
				sprites.cat1.draw(c, px + 31, originY - 469, 0);
				sprites.cat1Leg.draw(c, px + 39, originY - 387, 0);
				sprites.cat1Eye.draw(c, px + 40, originY - 446, idleTimer.current);
			} else {
				if (fadeAlpha < 0.5f) 
					sprites.cat2.draw(c, px - 13, originY - 477 + (int)fallOffset, dropTimer.current);
			}
		}
		
		if (fadeAlpha > 0.1f) {
			sprites.cloudLine.draw(c, px - 49 + (int)(swayOffset*0.5f), originY - 422, 0);
			sprites.cloudLine.draw(c, px - 6 + (int)(swayOffset*0.6f), originY - 446, 0);
			sprites.cloudLine.draw(c, px + 11 + (int)(swayOffset*0.7f), originY - 406, 0);
			
			scene.art.cloud.drawTransformed(c, px + 71, originY - 414, 0, null, spinAngle, 
					new PointF(fadeAlpha, fadeAlpha), new PointF(0.5f, 0.5f), 0);
		}
		
		mainSprite.draw(c, px - 143, originY - 144, 0);
		if (!hintShown) sprites.cup.draw(c, px + 132, originY - 37, 0);
		
		pendulumA.draw(c, px, originY, 12);
		pendulumB.draw(c, px, originY, 13);
		
		if (pendulumB.isVisible()) scene.engine.font.drawText(c, px + pendulumB.getX(), originY + pendulumB.getY() - 5, 
				scene.engine.getString(R.string.btn_ad), 1, 0.2f);
	}

	@Override
	public boolean onTouch(int x, int y) {
		int px = MathUtil.wrapIndex((int)(originX - scene.scrollOffset + scene.boundary), scene.scrollLimit) - scene.boundary;
		int[] hit = touchZones.hitTest(x, y, px, originY);
		
		if (MathUtil.indexOf(hit, 1) != -1) {
			scene.sound.playSound(scene.sound.doorShakeSound);
			mainSprite.shake();
			if (!pendulumB.isVisible()) {
				scene.storage.setState(56, 1);
				scene.storage.save();
				pendulumB.setVisible(true);
			}
			return true;
		}
		else if (!hintShown && MathUtil.indexOf(hit, 2) != -1) {
			scene.sound.playSound(scene.sound.clickSound);
			hintShown = true;
			scene.storage.setState(41, 1);
			scene.selector.addItem(17);
			scene.storage.save();
			return true;
		}
		else if (scene.selector.selected == 16 && MathUtil.indexOf(hit, 0) != -1) {
			adShown = true;
			scene.sound.playSound(scene.sound.tvNoiseSound);
			scene.sound.playSound(scene.sound.catSound);
			scene.sound.playSound(scene.sound.itemJumpSound);
			scene.selector.removeItem(16);
			scene.storage.setState(39, 1);
			scene.storage.setState(40, 1);
			scene.storage.setState(42, 1);
			scene.storage.save();
			countdown = 60;
			pendulumA.setVisible(true);
			return true;
		}
		else if (pendulumA.isTouched(x, y, px, originY)) {
			scene.sound.playSound(scene.sound.keyPickSound);
			scene.selector.addItem(8);
			scene.storage.setState(40, 0);
			scene.storage.save();
			pendulumA.setVisible(false);
			return true;
		}
		else if (pendulumB.isTouched(x, y, px, originY)) {
			if (scene.game.adManager.isSlotLoaded(false)) {
				scene.game.adManager.showSlot(false);
			} else {
				scene.adManager.refreshSlot(false);
				scene.sound.playSound(scene.sound.itemJumpSound);
				pendulumB.jump();
			}
			return true;
		}
		return false;
	}

	@Override
	public void update() {
		talkTimer.advance();
 		dropTimer.advance();
		
 		if (idleCountdown > 0) {
 			idleCountdown--;
 			idleTimer.stepDown(true);
 		} else {
 			if (!idleTimer.stepUp(true)) idleCountdown = randomIdleDelay();
 		}
 		
 		if (countdown > 0) {
 			countdown--;
 			
 			swayOffset--;
 			fallOffset += (-20 - fallOffset) * 0.5f;
 			fadeAlpha += (fadeTarget - fadeAlpha) * 0.5f;
 			
 			if (countdown == 30) fadeTarget = 1;
 			if (countdown == 10) {
 				fadeTarget = 0;
 				revealed = true;
 			}
 			
 			if (countdown % 2 == 0) spinAngle = (float)(Math.random() * 360);
 		}
 		mainSprite.update();
 		pendulumA.update();
 		pendulumB.update();
	}

}
