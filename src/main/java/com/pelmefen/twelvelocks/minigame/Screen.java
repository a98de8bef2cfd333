package com.pelmefen.twelvelocks.minigame;

import android.graphics.Canvas;

/**
 * Общий интерфейс экранов, отображаемых поверх сцены. Каждый экран
 * рисуется на холсте, получает нажатия и обновляется каждый кадр.
 */
public interface Screen {
	/**
	 * Only HintsScreen does work in commit, applying a hint after its ad. The other screens leave
	 * it empty.
	 */
	public void commit();	// применить отложенный результат к игровому состоянию
	public void draw(Canvas c);
	public boolean touch(int x, int y, boolean release, boolean event);	// обработка касания; release=отпускание, event=касание засчитано; true, если касание поглощено экраном
	public void tick();		// такт логики
}
