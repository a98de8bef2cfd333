/*
 * Shows a scrollable list of up to 13 hint rows, each tied to one puzzle and to its own progress
 * value in states 58..70. rebuildHints reads the game states and sets, for each row, which text to
 * show, whether it has a hint or skip button, what value pressing it should write, and the skip
 * counter. A press on a button only works while an ad is loaded. On release the press is
 * remembered as pending and the ad is shown. commit then writes the row's target value,
 * force-solves the puzzle for the final skip steps, saves and rebuilds. tick handles drag
 * scrolling with inertia and eases the button scales.
 */
package com.pelmefen.twelvelocks.minigame;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.MathUtil;
import com.pelmefen.twelvelocks.engine.SpriteSheet;
import com.pelmefen.twelvelocks.scene.level.LevelScene;

/**
 * Панель подсказок.
 *
 * Прокручиваемый список из 13 строк, по одной на каждую подсказку. Для каждой
 * строки в {@link #rebuildHints()} по состояниям игры вычисляется, какой текст
 * показывать и можно ли получить следующую подсказку. Получение подсказки идёт
 * через рекламу; выбранная строка запоминается и применяется в {@link #commit()},
 * который записывает новое состояние подсказки (состояния 58..70) и при
 * необходимости сразу решает соответствующую головоломку.
 */
public class HintsScreen implements Screen {
	
	private LevelScene game;
	
	// данные строк
	private int[] hintKinds;		// 0=кнопки нет, 1=подсказка, 2=пропуск
	private int[] hintStates;	// номер показываемого текста подсказки
	private int[] hintUses; 	// сохранённое состояние подсказки
	private int[] hintTargets;	// какое состояние записать при получении
	private int[] hintRemaining;// значение счётчика на кнопке
	/**
	 * A pendingIndex of -1 means no row is waiting. commit checks for that value and sets it back
	 * to -1 after applying a row.
	 */
	private int pressedIndex, pendingIndex; 	// нажатая строка и строка, ждущая применения
	
	// анимация.
	private float[] buttonScales;
	/**
	 * A target is 0.9 while its button is held and 1 otherwise. tick moves buttonScales halfway
	 * toward it each tick.
	 */
	private float[] targetScales;
	
	// прокрутка пальцем
	private boolean dragging;
	private int lastScroll;		// чтобы вычислить смещение
	/**
	 * Set by rebuildHints from the number of visible rows. tick uses it to clamp scrolling.
	 */
	private int contentHeight;
	private float velocity;		// скорость прокрутки
	
	// позиция прокрутки
	private float scrollOffset;

	// отрисовка
	private SpriteSheet 
		panelImage, buttonImage, counterImage, iconsImage;
	
	// размеры
	private final int 
		rowHeight = 155,
		topMargin = 20;	

	/**
	 * Every scale starts at 1 so buttons begin at rest. The rows are built once here, and then
	 * again after each commit.
	 */
	HintsScreen(LevelScene g) {
		game = g;
		scrollOffset = 0;
		
		panelImage = new SpriteSheet(game.engine.loadBitmap( R.drawable.menu_help_panel ),1,1);
		buttonImage = new SpriteSheet(game.engine.loadBitmap( R.drawable.menu_help_button ),1,2);
		counterImage = new SpriteSheet(game.engine.loadBitmap( R.drawable.menu_help_counter ),1,1);
		iconsImage = new SpriteSheet(game.engine.loadBitmap( R.drawable.menu_help_icons ),7,2);
		
		hintKinds = new int[13];
		hintStates = new int[13];
		hintUses = new int[13];
		hintTargets = new int[13];
		hintRemaining = new int[13];
		
		buttonScales = new float[13];
		targetScales = new float[13];
		for(int i=0;i<buttonScales.length;i++) {
			buttonScales[i] = 1;
			targetScales[i] = 1;
		}
		rebuildHints();
		
		// Asks the ad manager to refresh its slot. Buttons respond only while isSlotLoaded(true)
		// holds.
		game.adManager.refreshSlot(true);
	}
	
	// пересчитать строки подсказок
	private void rebuildHints() {
		// Only hintRemaining, hintStates and hintKinds are reset. hintUses and hintTargets keep
		// old values for rows that are now hidden, but those rows are never drawn or pressed.
		int onscreen=0;
		
		for(int i=0;i<hintStates.length;i++) {
			hintRemaining[i] = 0;
			hintStates[i] = 0;
			hintKinds[i] = 0;
		}
		
		// строка 0
		if (game.storage.getState(1)==0) {
			int value = game.storage.getState(58);
			// hintUses keeps the stored value even when value is reset to 0 below. So a row that
			// was used before still shows "help_more" instead of "help_hint".
			hintUses[0] = value;
			
			// Values 1..3 are the skip stage. Each skip adds one, and the counter shows how many
			// remain. Example: value 1 gives target 2 and a counter of 3. At value 3 the target is
			// 4, which makes commit mark the light puzzle solved.
			if (value>0 && value<4) {
				if (!game.lightPuzzle.solved) {
					hintKinds[0] = 2;
					hintStates[0] = 1;
					hintTargets[0] = value + 1;
					hintRemaining[0] = 4 - value;
				} else value = 0;
			} else if (value==4) {
				if (game.storage.getState(48) != 1) {
					hintKinds[0] = 1;
					hintStates[0] = 2;
					hintTargets[0] = 5;
				} else value = 0;
			} else if (value==5) {
				hintKinds[0] = 0;
				hintStates[0] = 3;
			}
			
			// A fresh row offers a hint. The target jumps ahead to 5 or 4 when state 48 or the
			// solved puzzle shows earlier steps are already done. Otherwise it starts the chain at
			// 1.
			if (value==0) {
				hintKinds[0] = 1;
				hintStates[0] = 0;
				if (game.storage.getState(48) == 1) {
					hintTargets[0] = 5;
				} else {
					hintTargets[0] = game.lightPuzzle.solved ? 4 : 1;
				}
			}
		}
		
		// строка 1
		if (game.storage.getState(33)==0) {
			int value = game.storage.getState(59);
			
			hintUses[1] = value;
			if (value==1) {
				// The follow-up button only appears after the ring puzzle is solved. Until then
				// the row shows text 1 with no button.
				hintKinds[1] = game.ringPuzzle.isSolved() ? 1 : 0;
				hintStates[1] = 1;
				hintTargets[1] = game.storage.getState(55) == 1 ? 2 : 3;
			} else if (value==2) {
				hintKinds[1] = game.storage.getState(55) == 0 ? 1 : 0;
				hintStates[1] = 2;
				hintTargets[1] = 3;
			} else if (value==3) {
				hintKinds[1] = 0;
				hintStates[1] = 3;
			}
			
			if (value==0) {
				hintKinds[1] = 1;
				hintStates[1] = 0;
				
				if (game.ringPuzzle.isSolved()) {
					hintTargets[1] = game.storage.getState(55) == 1 ? 2 : 3;
				} else {
					hintTargets[1] = 1;
				}
			}
		}
		
		// строка 2
		if (game.storage.getState(35)==0) {
			int value = game.storage.getState(60);
			
			hintUses[2] = value;
			// The button exists only while state 34 is below 3. When it is gone, any used row
			// shows text 3.
			hintKinds[2] = game.storage.getState(34) < 3 ? 1 : 0;
			
			if (value==0) {
				hintStates[2] = 0;
				hintTargets[2] = 1;
			} else {
				hintStates[2] = hintKinds[2]==1 ? value : 3;
				// Value 1 leads to 2. Any higher value sets the target back to 1, so the two texts
				// can be unlocked again in turn.
				hintTargets[2] = value==1 ? 2 : 1;
			}
		}
		
		// строка 3
		if (game.storage.getState(28) < 6) {
			int value = game.storage.getState(61);		
			
			hintUses[3] = value;
			// Two hints are available, at values 0 and 1. At value 2 the row keeps its text but
			// loses its button.
			hintKinds[3] = value < 2 ? 1 : 0;
			hintStates[3] = value;
			hintTargets[3] = value + 1;
		}
		
		// строка 4
		if (game.storage.getState(36)==0
		||	game.storage.getState(37)==1) {
			int value = game.storage.getState(62);		

			hintUses[4] = value;
			if (value==0) {
				hintKinds[4] = 1;
				hintStates[4] = 0;
				// If the slot puzzle is already solved, the target jumps straight to 5, the final
				// value.
				hintTargets[4] = game.slotPuzzle.solved ? 5 : 1;
			} else if (value==1) {
				hintKinds[4] = 1;
				hintStates[4] = 1;
				hintTargets[4] = 2;
			} else if (value<5) {
				if (game.slotPuzzle.solved) {
					hintKinds[4] = 0;
					hintStates[4] = 0;
				} else {
					hintKinds[4] = 2;
					hintStates[4] = 2;
					hintTargets[4] = value + 1;
					hintRemaining[4] = 5 - value;
				}
			} else if (value==5)  {
				hintKinds[4] = 0;
				hintStates[4] = 3;
			}
		}
		
		// строка 5
		if (game.storage.getState(22)==0
		|| 	game.storage.getState(23)==1) {
			int value = game.storage.getState(63);

			hintUses[5] = value;
			if (value==0) {
				hintKinds[5] = 1;
				hintStates[5] = 0;
				// When state 22 is already 1, the first press goes straight to 4. Otherwise it
				// starts the skip chain at 1.
				hintTargets[5] = game.storage.getState(22) == 1 ? 4 : 1;
			} else if (value<4) {
				if (game.storage.getState(22) == 1) {
					hintKinds[5] = 0;
					hintStates[5] = 0;
				} else {
					hintKinds[5] = 2;
					hintStates[5] = 1;
					hintTargets[5] = value + 1;
					hintRemaining[5] = 4 - value;
				}
			} else if (value==4)  {
				hintKinds[5] = 0;
				hintStates[5] = 2;
			}
		}
		

		
		// строка 6
		if (game.storage.getState(19)==0
		||  game.storage.hasInventory(0)
		||  game.storage.getState(38)==1) {
			int value = game.storage.getState(64);

			hintUses[6] = value;
			if (value==0) {
				hintKinds[6] = 1;
				hintStates[6] = 0;
				// Skips the first text and goes straight to the second when state 19 is already
				// set.
				hintTargets[6] = game.storage.getState(19)==0 ? 1 : 2;
			} else if (value==1) {
				hintKinds[6] = 1;
				hintStates[6] = 1;
				hintTargets[6] = 2;
			} else if (value==2) {
				hintKinds[6] = 0;
				hintStates[6] = 2;
			}
		}
		
		// строка 7
		if (game.storage.getState(20)==0
		|| 	game.storage.getState(21)==1) {
			int value = game.storage.getState(65);

			hintUses[7] = value;
			if (value==0) {
				hintKinds[7] = 1;
				hintStates[7] = 0;
				// State 31 decides whether the first press gives text 1 or goes straight to text
				// 2.
				hintTargets[7] = game.storage.getState(31)==0 ? 1 : 2;
			} else if (value==1) {
				hintKinds[7] = 1;
				hintStates[7] = 1;
				hintTargets[7] = 2;
			} else if (value==2) {
				hintKinds[7] = 0;
				hintStates[7] = 2;
			}
		}
		
		// строка 8
		if (game.storage.getState(9)==0) {
			int value = game.storage.getState(66);

			hintUses[8] = value;
			if (value==0) {
				hintKinds[8] = 1;
				hintStates[8] = 0;
				hintTargets[8] = 1;
			} else if (value==1) {
				hintKinds[8] = 0;
				hintStates[8] = 1;
			}
		}

		// строка 9
		if (game.storage.getState(10)==0) {
			int value = game.storage.getState(67);

			hintUses[9] = value;
			if (value==0) {
				hintKinds[9] = 1;
				hintStates[9] = 0;
				hintTargets[9] = 1;
			} else if (value==1) {
				hintKinds[9] = 0;
				hintStates[9] = 1;
			}
		}		
		
		// строка 10
		if (game.storage.getState(51)==0
		||  game.storage.getState(52)==1) {
			int value = game.storage.getState(68);

			hintUses[10] = value;
			if (value==0) {
				hintKinds[10] = 1;
				hintStates[10] = 0;
				// When state 27 is 3, the first hint goes straight to text 2.
				hintTargets[10] = game.storage.getState(27) == 3 ? 2 : 1;
			} else if (value==1) {
				hintKinds[10] = 1;
				hintStates[10] = 1;
				hintTargets[10] = 2;
			} else if (value==2) {
				hintKinds[10] = 0;
				hintStates[10] = 2;
			}
		}
		
		// строка 11
		if (game.storage.getState(39)==0
		|| 	game.storage.getState(40)==1) {
			int value = game.storage.getState(69);

			hintUses[11] = value;
			if (value==0) {
				hintKinds[11] = 1;
				hintStates[11] = 0;
				hintTargets[11] = 1;
			} else if (value==1) {
				hintKinds[11] = 1;
				hintStates[11] = 1;
				hintTargets[11] = 2;
			} else if (value==2) {
				hintKinds[11] = 0;
				hintStates[11] = 2;
			}
		}
		
		// строка 12 (пятнашки)
		if (game.storage.getState(53)==0) {
			int value = game.storage.getState(70);

			hintUses[12] = value;
			if (value==0) {
				hintKinds[12] = 1;
				hintStates[12] = 0;
				// This row follows the same pattern as row 4, but for the slide puzzle. A solved
				// board jumps to 5, and values 2..4 count down 5 - value skips.
				hintTargets[12] = game.slidePuzzle.solved ? 5 : 1;
			} else if (value==1) {
				hintKinds[12] = 1;
				hintStates[12] = 1;
				hintTargets[12] = 2;
			} else if (value<5) {
				if (game.slidePuzzle.solved) {
					hintKinds[12] = 0;
					hintStates[12] = 0;
				} else {
					hintKinds[12] = 2;
					hintStates[12] = 2;
					hintTargets[12] = value + 1;
					hintRemaining[12] = 5 - value;
				}
			} else if (value==5)  {
				hintKinds[12] = 0;
				hintStates[12] = 3;
			}
		}
		
		
		
		// считаем видимые строки
		for(int i=0;i<hintStates.length;i++)
			if (hintKinds[i]>0 || hintStates[i]>0) onscreen++;
		
		// размер контента
		contentHeight = onscreen*rowHeight + topMargin*2;
	}
	
	/**
	 * Reads the target before rebuildHints overwrites the arrays. It is written to state 58 +
	 * index. Example: row 12 with target 5 sets state 70 to 5 and, if the board is unsolved, marks
	 * it solved.
	 */
	@Override
	public void commit() {
		if (pendingIndex!=-1) {
			// состояние, которое надо поставить
			int setState = hintTargets[pendingIndex];
			game.storage.setState(58 + pendingIndex, setState);
			
			if (pendingIndex==0 && hintTargets[pendingIndex]==4 && !game.lightPuzzle.solved) {
				game.sound.playSound(game.sound.completeSound);
				game.lightPuzzle.markSolved();
			}
			
			if (pendingIndex==4 && hintTargets[pendingIndex]==5 && !game.slotPuzzle.solved) {
				game.sound.playSound(game.sound.completeSound);
				game.slotPuzzle.setSolved(true); 
			}
			
			// The final skip of row 5 sets both state 22 and state 23 to 1.
			if (pendingIndex==5 && hintTargets[pendingIndex]==4 && game.storage.getState(22)==0) {
				game.sound.playSound(game.sound.completeSound);				
				game.storage.setState(23, 1);
				game.storage.setState(22, 1);
			}
			
			// пятнашки
			if (pendingIndex==12 && hintTargets[pendingIndex]==5 && !game.slidePuzzle.solved) {
				game.sound.playSound(game.sound.completeSound);				
				game.slidePuzzle.markSolved();
			}			
				
			// сохраняем и пересчитываем строки
			game.storage.save();
			// Rebuilding here makes the row show its new text and button right away. It can also
			// hide the row.
			rebuildHints();
			pendingIndex = -1;
		}
	}
	
	/**
	 * Rows are laid out by visible position, not by index, so hidden rows leave no gap. touch
	 * repeats the same layout, and both must change together.
	 */
	@Override
	public void draw(Canvas c) {
		int xc = GameManager.screenWidth/2;
		
		int x = xc - panelImage.frameWidth/2;
		int row = 0;
		
		for(int i=0;i<hintStates.length;i++) {
			// ни кнопки, ни текста - не показываем
			if (hintKinds[i]>0 || hintStates[i]>0) {
				// Each row sits at scrollOffset + row*155 + 20. Example: the third visible row at
				// offset -100 is drawn at y = 230.
				int y = (int)scrollOffset + row*rowHeight + topMargin;
				panelImage.draw(c, x, y, 0);
				
				// иконка
				iconsImage.draw(c, x+21, y+26, i);
				
				// текст
				int ty = hintStates[i]>0 ? 15 : 50;
				String text = "";
				
				// показать то, что уже узнали
				if (hintStates[i]>0) {
					// The text key is built from the row number (from 1) and the text state.
					// Example: row 4 with state 2 reads "help_5_2".
					text = game.engine.getStringByName("help_" + (i+1) + "_" + hintStates[i]) + "\n";
				}
				
				// можно получить ещё
				if (hintKinds[i]>0) 
					text += game.engine.getStringByName(hintKinds[i]==1 
						? (hintUses[i]>0 ? "help_more" : "help_hint")
						: "help_skip");
				
				game.engine.font.drawWrapped(c, x + 150, y + ty, text, -15, 420, 0, 0.5f);
				
				// кнопка
				if (hintKinds[i]>0) {
					// анимация
					float bs = buttonScales[i];
					
					// реклама
					boolean atv = game.game.adManager.isSlotLoaded(true);
					// Frame 0 shows the ad button and frame 1 the unavailable one. It is scaled
					// slightly wider than tall around its centre.
					buttonImage.drawTransformed(c, x + 634, y+67, atv?0:1, null, 0, new PointF(bs+0.15f,bs+0.1f), new PointF(0.5f,0.5f), 0);
					game.engine.font.drawWrapped(c, x+635, y+40, game.engine.getString(atv ? R.string.help_ad : R.string.help_no_ad), -15, 0, 1, bs * 0.35f);
					
					// счётчик
					if (hintRemaining[i]>0) {
						counterImage.draw(c, x+615, y+5, 0);
						game.engine.font.drawWrapped(c, x+638, y+14, String.valueOf(hintRemaining[i]), 0 , 0, 1, 0.37f);
					}
				}
				
				row++;
			}
		}
		
		// отображаем надпись "подсказок не доступно"
		if (row==0) {
			game.engine.font.drawWrapped(c, xc, 250, game.engine.getString(R.string.help_no_hints), -10, 640, 1, 0.8f);
		}
	}

	/**
	 * The touch position passed in is used only for hit tests. Scrolling reads game.touch.y
	 * directly.
	 */
	@Override
	public boolean touch(int x, int y, boolean release, boolean event) {
		if (!release && !dragging) {
			// Storing the start position lets tick work out each frame's drag delta.
			lastScroll = game.touch.y;
			dragging = true;
			pressedIndex = -1;
			
			// если есть реклама - кнопки рабочие
			if (game.game.adManager.isSlotLoaded(true) == true) {

				// проверка нажатия на кнопку
				int xc = GameManager.screenWidth/2;
				int x2 = xc - panelImage.frameWidth/2;
				int row = 0;

				for(int i=0;i<hintStates.length;i++) {
					if (hintKinds[i]>0 || hintStates[i]>0) {
						int y2 = (int)scrollOffset + row*rowHeight + topMargin;
						if (hintKinds[i]>0) {
							// The hit box is 140x100 and centred on the point (x2+635, y2+67).
							// That is roughly where draw places the button. The first matching row
							// wins.
							if (MathUtil.isInsideRect(x,y, x2+635-70,y2+67-50,140,100)) {
								pressedIndex = i;
								game.sound.playSound(game.sound.clickSound);
								break;
							}
						}
						row++;
					}
				}
				
				// анимация нажатия
				if (pressedIndex!=-1) targetScales[pressedIndex] = 0.9f;
			}

			
		}
		
		// Release always ends the drag. The ad is shown only if event confirms the tap; otherwise
		// the press is just cancelled.
		if (release) {
			dragging = false;

			// анимация кнопок
			if (pressedIndex!=-1) {
				targetScales[pressedIndex] = 1;
				if (event) {
					// показываем рекламу
					pendingIndex = pressedIndex;
					// The row stays pending until commit applies it.
					game.game.adManager.showSlot(true);
				}
				
				pressedIndex = -1;
			}
		}

		// Returning true means every touch is taken, even outside the panel.
		return true;
	}

	/**
	 * While dragging, the offset follows the finger and velocity holds the last delta. After
	 * release, velocity shrinks by 0.8 each tick, so a 20 px flick moves 16, then 12.8, and so on.
	 */
	@Override
	public void tick() {
		// прокрутка
		if (dragging) {
			int change = game.touch.y - lastScroll;
			lastScroll = game.touch.y;
			
			velocity = change;
			scrollOffset += change;
		} else {
			velocity *= 0.8;
			scrollOffset += velocity;
		}
		
		// не уезжаем слишком далеко вверх
		if (scrollOffset>0 
		|| contentHeight < 640 ) 
			scrollOffset = 0;
		else
			// или слишком далеко вниз
			if (scrollOffset < 640 - contentHeight)
				scrollOffset = 640 - contentHeight;

		// анимация кнопок
		for(int i=0;i<buttonScales.length;i++)
			buttonScales[i] += (targetScales[i] - buttonScales[i])*0.5f;
			
	}

}
