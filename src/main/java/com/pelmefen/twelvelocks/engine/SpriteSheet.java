/*
 * Cuts one bitmap into a grid of equal frames and draws them onto a Canvas. Coordinates passed to
 * the draw methods are in unscaled game units and are multiplied by GameManager.scale, or by an
 * override, when drawn. Frames are numbered row by row.
 */
package com.pelmefen.twelvelocks.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;

import com.pelmefen.twelvelocks.GameManager;

public class SpriteSheet {
	
	private Bitmap[] frames;
	public int frameCount;
	public int frameWidth;
	public int frameHeight;
	private Paint paint = null;
	
	public SpriteSheet(Bitmap image, int hFramesCount, int vFramesCount, int ... offsets) {
		frameCount = hFramesCount * vFramesCount;
		frames = new Bitmap[frameCount];
		// Integer division drops leftover pixels; for example, a 105-pixel-wide image with 10
		// columns gives 10-pixel cells.
		frameWidth = image.getWidth() / hFramesCount;
		frameHeight = image.getHeight() / vFramesCount;
		
		// A single-frame sheet uses the bitmap itself and ignores the offsets.
		if (hFramesCount == 1 && vFramesCount == 1) {
			frames[0] = image;
		}
		else {
			int hOffset = 0;
			int vOffset = 0;
			
			if (offsets.length > 0) {
				hOffset = offsets[0];
			}
			
			if (offsets.length > 1) {
				vOffset = offsets[1];
			}
			
			for (int x = 0; x < hFramesCount; x++) {
				for (int y = 0; y < vFramesCount; y++) {
					int index = x + y * hFramesCount;
					// Offsets trim the right and bottom of every cell. With 10-pixel cells and
					// hOffset 1, frame 3 of a row is cut from x 30 with width 9.
					frames[index] = Bitmap.createBitmap(image, x * frameWidth, y * frameHeight, frameWidth - hOffset, frameHeight - vOffset);
				}
			}
			
			frameWidth -= hOffset;
			frameHeight -= vOffset;
		}
	}
	
	public void draw(Canvas canvas, int x, int y, int frame) {
		if (frame >= 0 && frame < frameCount) {
			Matrix m = new Matrix();
			m.postScale(GameManager.scale, GameManager.scale);
			// Scaling first, then translating by the scaled position, puts the frame's top-left
			// corner at (x, y) in game units.
			m.postTranslate(x * GameManager.scale, y * GameManager.scale);
			
			canvas.drawBitmap(frames[frame], m, null);
		}
	}
	
	// Draws a frame scaled and rotated around its center point; forceScale 0 means the global scale
	public void drawTransformed(Canvas canvas, int x, int y, int frame, PointF scale, float rotation, PointF origin, PointF center, float forceScale) {
		if (frame >= 0 && frame < frameCount) {
			if (forceScale == 0) {
				forceScale = GameManager.scale;
			}
			
			Matrix m = new Matrix();
			// center is a fraction of the frame, so (0.5, 0.5) moves the frame's middle to the
			// pivot and the rotation turns about that point.
			m.postTranslate(-center.x * frameWidth, -center.y * frameHeight);
			
			if (scale != null) {
				m.postScale(scale.x * forceScale, scale.y * forceScale);
			}
			else {
				m.postScale(forceScale, forceScale);
			}
			
			// rotation is in degrees.
			m.postRotate(rotation);
			
			if (origin != null) {
				// This is applied after the rotation, so a negative component mirrors the rotated
				// image about the pivot.
				m.postScale(origin.x, origin.y);
			}
			
			m.postTranslate(x * forceScale, y * forceScale);
			
			canvas.drawBitmap(frames[frame], m, paint);
		}
	}
	
	/**
	 * Fills the rectangle (x, y, w, h), given in game units, with repeats of one frame. origin
	 * shifts the pattern in game units because the shift is applied before the scale. frame is
	 * used directly and must be a valid index.
	 */
	public void drawTiled(Canvas canvas, int x, int y, int w, int h, int frame, Point origin) {
		final float scale = GameManager.scale;
		
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(frames[frame], Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		Matrix m = new Matrix();
		m.postTranslate(origin.x, origin.y);
		m.postScale(scale, scale);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		
		Path p = new Path();
		p.moveTo(x * scale, y * scale);
		p.lineTo((x + w) * scale, y * scale);
		p.lineTo((x + w) * scale, (y + h) * scale);
		p.lineTo(x * scale, (y + h) * scale);
		p.lineTo(x * scale, y * scale);
		canvas.drawPath(p, paint);
	}
}
