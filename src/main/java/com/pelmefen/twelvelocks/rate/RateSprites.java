/*
 * Loads the bitmaps that RateScreen draws into SpriteSheets. The screen reads these public fields
 * directly. controls, with ten frames, goes to MenuButtons, and the other sheets are drawn at
 * frame 0.
 */
package com.pelmefen.twelvelocks.rate;

import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.SpriteSheet;
import com.pelmefen.twelvelocks.engine.TextManager;

public class RateSprites {

    public SpriteSheet background;
    public SpriteSheet button;
    public SpriteSheet star;
    public SpriteSheet controls;

    public RateSprites(TextManager engine) {
        background = new SpriteSheet(
                engine.loadBitmap(R.drawable.bg_brown),
                1, 1);

        button = new SpriteSheet(
                engine.loadBitmap(R.drawable.green_button),
                1, 1);

        star = new SpriteSheet(
                engine.loadBitmap(R.drawable.menu_star),
                1, 1);

        controls = new SpriteSheet(
                engine.loadBitmap(R.drawable.controls_main),
                10, 1);
    }

}
