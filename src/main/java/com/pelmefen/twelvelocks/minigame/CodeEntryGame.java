/*
 * Keypad screen set up with the digits CodeDisplayGame shows, plus its solvedSlot and frame.
 */
package com.pelmefen.twelvelocks.minigame;

import com.pelmefen.twelvelocks.scene.level.LevelScene;

public class CodeEntryGame extends KeypadScreen {

	CodeEntryGame(LevelScene game) {
		super(game);
		
		code = "9427";
		solvedSlot = 10;
		frame = 0;
	}
}
