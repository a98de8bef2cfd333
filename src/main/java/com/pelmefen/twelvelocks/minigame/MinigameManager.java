/*
 * Holds at most one minigame screen and routes the scene's draw, update, touch and commit calls to
 * it while it is set. startMinigame builds the screen for an index, switches music for indexes 0,
 * 1 and 7, and hides button 9. exit restores the game music, shows the button again and clears the
 * screen. A released tap that the screen does not handle also triggers exit.
 */
package com.pelmefen.twelvelocks.minigame;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.scene.level.LevelScene;

public class MinigameManager {

	private LevelScene game;
	private Screen current;
	
	public MinigameManager(LevelScene game) {
		this.game = game;
		current = null;
	}
	
	public void exit() {
		game.sound.playMusic(R.raw.music_game);
		game.buttons.setHidden(9, false);
		current = null;
	}
	
	public void startMinigame(int index) {
		// only some minigames switch to the minigame music
		boolean startMusic = false;
		
		switch (index) {
			case 0: current = new PuzzleScreen(game); startMusic = true; break;
			case 1: current = new GridToggleGame(game); startMusic = true; break;
			case 2: current = new LetterCodeGame(game); break;
			case 3: current = new KeypadScreen(game); break;
			case 4: current = new CodeEntryGame(game); break;
			case 5: current = new PickerScreen(game); break;
			case 6: current = new CodeDisplayGame(game); break;
			case 7: current = new SlotSortGame(game); startMusic = true; break;
			case 8: current = new CharacterScreen(game); break;
			case 9: current = new HintsScreen(game); break;
			
			// An unknown index leaves current as it was, but button 9 is still hidden below.
			default: break;
		}
		
		if (startMusic)
			game.sound.playMusic(R.raw.music_minigame);
		
		game.buttons.setHidden(9, true);
	}
	
	public void draw(Canvas canvas) {
		
		if (current != null) {
			
			// draw background
			
			Paint bg = new Paint();
			// setColor(0) makes the paint transparent black. setAlpha must come after it, because
			// setColor also overwrites alpha; together they give a dark translucent overlay.
			bg.setColor(0);
			bg.setAlpha(180);
			canvas.drawRect(0, 0, GameManager.screenWidth * GameManager.scale + 1, 640 * GameManager.scale, bg);
			
			current.draw(canvas);
		}
	}
	
	public boolean handleTouch(int x, int y, boolean release, boolean event) {
		
		if (current != null) {
			
			boolean handled = current.touch(x, y, release, event);
			
			// if click was unhandled, close minigame
			if (!handled && release && event)
				exit();
		}
		
		return false;
	}
	
	public boolean isActive() {
		return (current != null);
	}
	
	public void update() {
		if (current != null)
			current.tick();
	}
	
	public void onAdWatched() {
		if (current != null)
			current.commit();
	}
}
