/*
 * Turns motion events into layout-space coordinates and a small code: 1 for down, 2 for up, 3 for
 * move and 0 otherwise. It tracks only the first pointer, and only while that pointer's id is 0.
 * downX and downY keep the press point for isTap.
 */
package com.pelmefen.twelvelocks.engine;

import android.view.MotionEvent;

public class TouchHandler {
	
	public int x;
	public int y;
	public int prevX;
	public int downX;
	public int downY;
	private Placement layout;
	
	public TouchHandler(Placement layout) {
		this.layout = layout;
		downX = -1;
		downY = -1;
	}
	
	public int onTouch(MotionEvent e) {
		int result = 0;
		int pointerCount = e.getPointerCount();
		
		if (pointerCount > 0) {
			// Example: with layout.x 40 and scale 2, a raw x of 240 gives (240 - 40) / 2 = 100.
			int curX = (int) ((e.getX(0) - layout.x) / layout.scale);
			int curY = (int) ((e.getY(0) - layout.y) / layout.scale);
			
			int action = e.getActionMasked();
			int pointerId = e.getPointerId(0);
			
			if (pointerId == 0) {
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						downX = curX;
						downY = curY;
						
						x = downX;
						y = downY;
						prevX = x;
						
						result = 1;
						break;
					
					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						// x and y keep the last move position, which isTap compares with the press
						// point.
						result = 2;
						break;
					
					case MotionEvent.ACTION_MOVE:
						prevX = x;
						x = curX;
						y = curY;
						
						result = 3;
						break;
				}
			}
		}
		else {
			reset();
		}
		
		return result;
	}
	
	public boolean isTap() {
		// A distance below 100 layout units counts as a tap.
		return MathUtil.distance(downX, downY, x, y) < 100;
	}
	
	/**
	 * Only the press point is cleared to -1; x, y and prevX keep their values.
	 */
	public void reset() {
		downX = -1;
		downY = -1;
	}
}
