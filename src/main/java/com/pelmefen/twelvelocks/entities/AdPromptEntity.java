/*
 * Runs the television corner of the scrolling room. Each frame it draws the set, the cat, the cup,
 * two launchable items and a label over the ad ball, and it routes taps through numbered hit
 * zones. onTouch sets storage flags and starts `countdown`; update spends that countdown to move
 * `fallOffset`, `cloudScale` and `cloudAngle`, and draw reads them back. The constructor reloads
 * the same flags, so a rebuilt scene shows the TV, cup, cat and items as they were saved.
 */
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
	private float fallOffset, cloudScale, cloudTarget;
	private int countdown;
	private float cloudAngle, cloudDrift;
	
	private ValueStepper catEye;
	private int blinkTimer;
	private ValueStepper noiseAnim;
	private ValueStepper catAnim;
	
	private Shaker tvBox;
	private Ball itemDD, adBall;
	
	private boolean tvOn;
	private boolean cupTaken;
	private boolean catGone;
	
	public AdPromptEntity(LevelScene scene, int originX, int originY) {
		this.scene = scene;
		this.originX = originX;
		this.originY = originY;
		this.sprites = scene.art;
		
		// zone 0: screen, zone 1: balls, zone 2: cup
		touchZones = new HitList();
		// Meaning comes from the zone id, not list order. onTouch searches the returned hit array
		// for an id, so two circles share id 0 and four share id 1. Points are offsets from the
		// entity's wrapped screen origin.
		touchZones.add(0, new Point(-53, -256), 85);
		touchZones.add(0, new Point(58, -256), 85);
		touchZones.add(1, new Point(-95, -98), 40);
		touchZones.add(1, new Point(-30, -98), 40);
		touchZones.add(1, new Point(33, -94), 40);
		touchZones.add(1, new Point(100, -87), 40);
		touchZones.add(2, new Point(176, -9), 35);		
		
		fallOffset = 0;
		cloudScale = 0;
		cloudTarget = 0;
		countdown = 0;
		cloudAngle = 0;
		cloudDrift = 0;
		
		catEye = new ValueStepper();
		catEye.max = 3;
		// Start the first blink after a random pause; see randomBlinkDelay.
		blinkTimer = randomBlinkDelay();
		
		noiseAnim = new ValueStepper();
		noiseAnim.max = 2;
		
		catAnim = new ValueStepper();
		catAnim.max = 2;
		
		tvBox = new Shaker(sprites.tvBox);
		itemDD = new Ball(sprites.ddItems, 60, -328, 25, 0.8f);
		adBall = new Ball(sprites.ddItems, 0, -111, 25, -2);
		
		// Each flag read here is written by onTouch, so progress survives a scene rebuild.
		tvOn = scene.storage.getState(42) == 1;
		cupTaken = scene.storage.getState(41) == 1;
		catGone = scene.storage.getState(39) == 1;
		// Items released in an earlier session are launched again at construction.
		if (scene.storage.getState(40) == 1) itemDD.launch();
		if (scene.storage.getState(56) == 1) adBall.launch();
	}
	
	@Override
	public boolean isFinished() {
		// Never finishes, so EntityManager keeps it for the whole level.
		return false;
	}
	
	private int randomBlinkDelay() {
		// Math.random() lies in [0,1), so after the int cast this gives 60 to 119 update ticks.
		return (int)(Math.random() * 60 + 60);
	}
	
	@Override
	public void draw(Canvas c) {
		// screen x of the entity, wrapped around the scrolling room
		int px = MathUtil.wrapIndex((int)(originX - scene.scrollOffset + scene.boundary), scene.scrollLimit) - scene.boundary;
		sprites.tv.draw(c, px - 209, originY - 430, 0);
		if (tvOn) sprites.tvNoise.draw(c, px - 80, originY - 292, noiseAnim.current);
		
		if (!catGone) {
			// fallOffset stays exactly 0 until the screen tap starts the countdown, so the sitting
			// cat with its blinking eye shows only before that.
			if (fallOffset == 0) {
				sprites.cat1.draw(c, px + 31, originY - 469, 0);
				sprites.cat1Leg.draw(c, px + 39, originY - 387, 0);
				sprites.cat1Eye.draw(c, px + 40, originY - 446, catEye.current);
			} else {
				// The second cat sprite is skipped while the cloud is above half size; fallOffset
				// is negative here, which draws it higher.
				if (cloudScale < 0.5f) 
					sprites.cat2.draw(c, px - 13, originY - 477 + (int)fallOffset, catAnim.current);
			}
		}
		
		// The 0.1 threshold hides the cloud while its scale eases in from zero or back out to it.
		// The three lines shift by 0.5, 0.6 and 0.7 of cloudDrift, which drops by 1 each countdown
		// tick.
		if (cloudScale > 0.1f) {
			sprites.cloudLine.draw(c, px - 49 + (int)(cloudDrift*0.5f), originY - 422, 0);
			sprites.cloudLine.draw(c, px - 6 + (int)(cloudDrift*0.6f), originY - 446, 0);
			sprites.cloudLine.draw(c, px + 11 + (int)(cloudDrift*0.7f), originY - 406, 0);
			
			scene.art.cloud.drawTransformed(c, px + 71, originY - 414, 0, null, cloudAngle, 
					new PointF(cloudScale, cloudScale), new PointF(0.5f, 0.5f), 0);
		}
		
		tvBox.draw(c, px - 143, originY - 144, 0);
		if (!cupTaken) sprites.cup.draw(c, px + 132, originY - 37, 0);
		
		itemDD.draw(c, px, originY, 12);
		adBall.draw(c, px, originY, 13);
		
		// The label follows the ad ball's current position, 5 pixels above it, and only while the
		// ball is visible.
		if (adBall.isVisible()) scene.engine.font.drawText(c, px + adBall.getX(), originY + adBall.getY() - 5, 
				scene.engine.getString(R.string.btn_ad), 1, 0.2f);
	}

	@Override
	public boolean onTouch(int x, int y) {
		// Same wrapped x as draw, so the hit zones line up with what is on screen.
		int px = MathUtil.wrapIndex((int)(originX - scene.scrollOffset + scene.boundary), scene.scrollLimit) - scene.boundary;
		int[] hit = touchZones.hitTest(x, y, px, originY);
		
		// Branch order sets priority: a tap that hits several zones is handled only by the first
		// matching branch.
		if (MathUtil.indexOf(hit, 1) != -1) {
			scene.sound.playSound(scene.sound.doorShakeSound);
			tvBox.shake();
			// Every ball tap shakes the box, but only the first one saves flag 56 and shows the ad
			// ball.
			if (!adBall.isVisible()) {
				scene.storage.setState(56, 1);
				scene.storage.save();
				adBall.setVisible(true);
			}
			return true;
		}
		else if (!cupTaken && MathUtil.indexOf(hit, 2) != -1) {
			scene.sound.playSound(scene.sound.clickSound);
			cupTaken = true;
			scene.storage.setState(41, 1);
			scene.selector.addItem(17);
			scene.storage.save();
			return true;
		}
		else if (scene.selector.selected == 16 && MathUtil.indexOf(hit, 0) != -1) {
			tvOn = true;
			scene.sound.playSound(scene.sound.tvNoiseSound);
			scene.sound.playSound(scene.sound.catSound);
			scene.sound.playSound(scene.sound.itemJumpSound);
			scene.selector.removeItem(16);
			scene.storage.setState(39, 1);
			scene.storage.setState(40, 1);
			scene.storage.setState(42, 1);
			scene.storage.save();
			countdown = 60;
			itemDD.setVisible(true);
			return true;
		}
		else if (itemDD.isTouched(x, y, px, originY)) {
			scene.sound.playSound(scene.sound.keyPickSound);
			scene.selector.addItem(8);
			// Resetting flag 40 to 0 keeps the constructor from launching the item again on the
			// next load.
			scene.storage.setState(40, 0);
			scene.storage.save();
			itemDD.setVisible(false);
			return true;
		}
		else if (adBall.isTouched(x, y, px, originY)) {
			// Shows the slot if it has loaded. Otherwise it requests a refresh and makes the ball
			// jump, so the tap still gives a visible response.
			if (scene.game.adManager.isSlotLoaded(false)) {
				scene.game.adManager.showSlot(false);
			} else {
				scene.adManager.refreshSlot(false);
				scene.sound.playSound(scene.sound.itemJumpSound);
				adBall.jump();
			}
			return true;
		}
		return false;
	}

	@Override
	public void update() {
		noiseAnim.advance();
 		catAnim.advance();
		
 		// While blinkTimer runs, the eye frame is stepped down each tick. At zero it steps up each
 		// tick, and when stepUp returns false a new random delay begins.
 		if (blinkTimer > 0) {
 			blinkTimer--;
 			catEye.stepDown(true);
 		} else {
 			if (!catEye.stepUp(true)) blinkTimer = randomBlinkDelay();
 		}
 		
 		if (countdown > 0) {
 			countdown--;
 			
 			cloudDrift--;
 			// Each tick halves the gap to -20: 0, -10, -15, -17.5 and so on.
 			fallOffset += (-20 - fallOffset) * 0.5f;
 			// Eases halfway toward cloudTarget each tick. The target is 0 at first. It becomes 1
 			// at countdown 30, but growth begins only on the next tick because this line has
 			// already run. At 10 it falls back to 0 and the cat is marked gone.
 			cloudScale += (cloudTarget - cloudScale) * 0.5f;
 			
 			if (countdown == 30) cloudTarget = 1;
 			if (countdown == 10) {
 				cloudTarget = 0;
 				catGone = true;
 			}
 			
 			// Picks a new random cloud rotation on every other tick.
 			if (countdown % 2 == 0) cloudAngle = (float)(Math.random() * 360);
 		}
 		// Children are updated every tick, whether or not the countdown is running.
 		tvBox.update();
 		itemDD.update();
 		adBall.update();
	}

}
