/*
 * Builds the game's bitmap font and gives access to the activity's string and bitmap resources.
 * The font sheet, the character string, the width table and two paired strings of alternate
 * characters are handed to TextRenderer, which draws text from them.
 */
package com.pelmefen.twelvelocks.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.pelmefen.twelvelocks.R;

public class TextManager {
	
	private Activity activity;
	public TextRenderer font;
	public SoundIds sound;
	
	public TextManager(Activity activity, SoundIds sound) {
		this.activity = activity;
		this.sound = sound;
		
		// create fonts
		SpriteSheet fontSprite = new SpriteSheet(loadBitmap(R.drawable.font_default), 10, 16, 1, 0);
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u0411\u0413\u0414\u0401\u0416\u0417\u0418\u0419\u041b\u041f\u0423\u0424\u0426\u0427\u0428\u042d\u042e\u042f\u0431\u0432\u0433\u0434\u0451\u0436\u0437\u043d\u0439\u043b\u043c\u0442\u0444\u0446\u0447\u0448\u0449\u044d\u044e\u044f0123456789.,?!\u042c\u042b\u042a\u044c\u044b\u044a\u0429:-'~\u00a9\u2122&\u00d8\u00a1\u00bf\u00e0\u00e1\u00e8\u00e9\u00ec\u00ed\u00ee\u00f2\u00f3\u00fc\u00f9\u00fa\u00f1\u00c0\u00c1\u00c8\u00c9\u00cc\u00cd\u00ce\u00d2\u00d3\u00d9\u00da\u00dc\u00d1*+$\u20ac\u00a3=";
		// width of each character in chars
		int[] widths = {
				45, 38, 41, 42, 39, 41, 45, 43, 26, 43, 42, 33, 49, 41, 46, 31, 46, 35, 43, 48, 38, 39, 55,
				41, 39, 42, 37, 38, 38, 40, 31, 35, 44, 35, 12, 21, 33, 29, 50, 34, 33, 34, 42, 32, 30, 34, 43, 32, 48,
				34, 39, 35, 39, 41, 49, 38, 53, 41, 45, 45, 43, 43, 42, 60, 53, 39, 59, 38, 52, 37, 25, 27, 26, 40, 31,
				47, 24, 27, 40, 28, 47, 31, 46, 39, 27, 40, 49, 28, 38, 24, 42, 28, 43, 41, 43, 45, 41, 43, 40, 43, 12,
				14, 39, 13, 31, 46, 37, 25, 34, 31, 60, 12, 32, 16, 34, 44, 44, 46, 52, 13, 40, 38, 38, 32, 32, 15, 15,
				21, 34, 34, 44, 44, 44, 35, 46, 46, 40, 40, 27, 27, 27, 48, 48, 39, 39, 39, 42, 53, 32, 39, 41, 35, 32
		};
		
		// Both strings hold 21 characters and are passed side by side to TextRenderer.
		String altChars = "\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0425\u0430\u0435\u0438\u043a\u043e\u043f\u0440\u0441\u0443\u0445";
		String altCharsEng = "ABEKMHOPCTXaeukonpcyx";
		
		font = new TextRenderer(fontSprite, chars, 32, widths, 1, altChars, altCharsEng);
	}
	
	public String getString(int resId) {
		// toString drops any styling the resource text carries.
		return activity.getText(resId).toString();
	}
	
	public String getStringByName(String stringName) {
		// getIdentifier returns 0 when no string has that name, and getText then throws
		// Resources.NotFoundException.
		int resId = activity.getResources().getIdentifier(stringName, "string", activity.getPackageName());
		return getString(resId);
	}
	
	public Bitmap loadBitmap(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Fixing the target density at the baseline value makes BitmapFactory scale each image as
		// for a baseline screen rather than the device's, so frame sizes do not change with device
		// density.
		options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
		return BitmapFactory.decodeResource(activity.getResources(), resId, options);
	}
}
