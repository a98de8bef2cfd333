/*
 * Shows a fixed four-digit code on a paper panel centred horizontally. It keeps no state, so
 * commit and tick do nothing, and touch only reports whether the point falls on the panel.
 */
package com.pelmefen.twelvelocks.minigame;

import android.graphics.Canvas;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;

public class CodeDisplayGame implements Screen {

	private LevelScene game;
	
	CodeDisplayGame(LevelScene game) {
		this.game = game;
	}

	@Override
	public void commit() {}
	
	@Override
	public void tick() {}

	@Override
	public void draw(Canvas canvas) {
		int cx = GameManager.screenWidth / 2;
		
		// panel
		game.art.paperBg.draw(canvas, cx - 140, 190, 0);
		
		// code
		game.engine.font.drawWrapped(canvas, cx, 290, "9427", 0, 0, 1, 1);
	}

	@Override
	public boolean touch(int x, int y, boolean release, boolean event) {
		int cx = GameManager.screenWidth / 2;
		// Returning true keeps the screen open; a released tap outside the panel returns false,
		// and the manager then closes it.
		return MathUtil.isInsideRect(x, y, cx - 140, 190, game.art.paperBg.frameWidth, game.art.paperBg.frameHeight);
	}

}
