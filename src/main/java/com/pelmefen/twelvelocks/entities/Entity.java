/*
 * Contract for placed room objects: update, draw, touch, removal check.
 */
package com.pelmefen.twelvelocks.entities;

import android.graphics.Canvas;

public interface Entity {

	boolean isFinished();
	
	void draw(Canvas c);
	void update();
	boolean onTouch(int x, int y);
	
}
