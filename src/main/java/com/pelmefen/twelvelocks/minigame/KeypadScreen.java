package com.pelmefen.twelvelocks.minigame;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.scene.level.LevelScene;

/**
 * Мини-игра ввода цифрового кода на клавиатуре 3x3.
 *
 * Хранятся последние введённые цифры; когда они совпадают с {@link #code},
 * в состояние {@link #solvedSlot} записывается 1, индикатор мигает и экран
 * закрывается. {@link #frame} задаёт кадр кнопок.
 */
public class KeypadScreen implements Screen {
	/**
	 * Button i is at column i % 3 and row i / 3 and shows digit i + 1, so the top row reads 1 2 3.
	 */
	private LevelScene game;
	protected String code;
	private String entered;
	protected int frame,solvedSlot;
	private int selected;
	private int solvedTimer;
	private final int gridSize = 3;
	private boolean unlocked;
	private float[] scales, targetScales; 
	
	KeypadScreen(LevelScene g) {
		game = g;
		
		// These are defaults. code, solvedSlot and frame are protected, so they can be reassigned
		// after construction.
		code = "8563";
		solvedSlot = 9;
		frame = 1;
		entered = "";
		unlocked = false;
		
		scales = new float[9];
		targetScales = new float[scales.length];
		for(int i=0;i<scales.length;i++) {
			targetScales[i] = 1;
			scales[i] = 1;
		}
		
	}

	@Override
	public void commit() {}

	@Override
	public void draw(Canvas c) {
		int xc = GameManager.screenWidth/2;

		// панель
		game.art.elockBg.draw(c, xc - 207, 100, 0);
		
		// индикатор мигает после ввода верного кода
		game.art.elockLights.draw(c, xc - 28, 115, solvedTimer>0 && (solvedTimer>10 || solvedTimer/2%2==0) ? 0 : 1);
		
		// кнопки
		for(int px=0;px<gridSize;px++)
			for(int py=0;py<gridSize;py++) {
				float bs = scales[px + py*gridSize];
				
				// кнопка
				game.art.elockButtons.drawTransformed(c, xc - 140 + px*94 + 47, 206 + py*94+47, frame, null, 0, new PointF(bs,bs), new PointF(0.5f,0.5f), 0);
			
				// цифра
				game.engine.font.drawWrapped(c,xc - 140 + px*94 + 50, 206 + py*94+25, String.valueOf(px+1+py*gridSize), 0,0,1,bs*0.7f);
			}
	
	}

	@Override
	public boolean touch(int x, int y, boolean release, boolean event) {
		int xc = GameManager.screenWidth/2;
	
		// After unlocking, presses are ignored, but a press already in progress can still be
		// released.
		if (!unlocked && !release) {
			selected = -1;
			for(int px=0;px<gridSize;px++)
				for(int py=0;py<gridSize;py++) {
					if (MathUtil.isInsideRect(x,y, xc - 140 + px*94, 206 + py*94, 92, 92)) {
						selected = px + py*gridSize;
						game.sound.playSound(game.sound.codeClickSound);
						break;
					}
				}
			
			// анимация нажатия
			if (selected!=-1) targetScales[selected] = 0.9f;
		} else if (selected!=-1) {
			// отпустили палец
			targetScales[selected] = 1;
			
			// Only a release counted as a tap enters a digit. entered keeps only the latest
			// digits, so typing 1, 8, 5, 6, 3 still matches 8563.
			if (event) {
				// ввод
				entered += String.valueOf(selected+1);
				
				// оставляем только последние цифры
				if (entered.length()>code.length()) entered = entered.substring(1, 5);
				
				if (entered.equals(code)) {
					game.storage.setState(solvedSlot, 1);
					game.storage.save();
					game.sound.playSound(game.sound.codeUnlockSound);
					unlocked = true;
					solvedTimer = 0;
				}
			}
			
			selected = -1;
		}
		
		// попал ли в панель
		return MathUtil.isInsideRect(x,y, xc - 207, 100, game.art.elockBg.frameWidth, game.art.elockBg.frameHeight);
	}

	@Override
	public void tick() {
		// анимируем нажатие
		for(int i=0;i<scales.length;i++)
			scales[i] += (targetScales[i] - scales[i])*0.5f;

		// отсчёт
		if (unlocked) {
			// The light blinks every 2 ticks for ticks 1..10, then stays lit. The screen closes
			// after tick 50.
			solvedTimer++;
			
			// сообщаем сцене что пора закрываться
			if (solvedTimer>50) game.closeMinigame();
		} 
		
				
	}

}
