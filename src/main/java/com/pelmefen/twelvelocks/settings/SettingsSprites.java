/*
 * Loads the bitmaps that SettingsScreen draws into SpriteSheets. The screen reads these public
 * fields directly. The frame width and height of menuButtons set both the button layout and the
 * hit rects there.
 */
package com.pelmefen.twelvelocks.settings;

import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.SpriteSheet;
import com.pelmefen.twelvelocks.engine.TextManager;

public class SettingsSprites {

    public SpriteSheet background;
    public SpriteSheet menuButtons;
    public SpriteSheet menuIcons;
    public SpriteSheet controls;

    public SettingsSprites(TextManager engine) {
        background = new SpriteSheet(
                engine.loadBitmap(R.drawable.bg_brown),
                1, 1);

        // Five frames, picked through frameIndexes, which uses 1 to 4.
        menuButtons = new SpriteSheet(
                engine.loadBitmap(R.drawable.menu_buttons),
                5, 1);

        // Eight frames, picked through iconFrames, which uses 4 to 7.
        menuIcons = new SpriteSheet(
                engine.loadBitmap(R.drawable.menu_icons),
                8, 1);

        // Ten frames, passed to MenuButtons for the control buttons.
        controls = new SpriteSheet(
                engine.loadBitmap(R.drawable.controls_main),
                10, 1);
    }

}
