/*
 * Loads the About screen's sprites from a TextManager: a one-frame background sheet and a
 * ten-frame controls strip that AboutScreen passes to MenuButtons.
 */
package com.pelmefen.twelvelocks.about;

import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.SpriteSheet;
import com.pelmefen.twelvelocks.engine.TextManager;

public class AboutResources {
    public SpriteSheet background;
    public SpriteSheet controls;
    
    public AboutResources(TextManager e) {
        background = new SpriteSheet(e.loadBitmap(R.drawable.bg_brown), 1, 1);
        controls = new SpriteSheet(e.loadBitmap(R.drawable.controls_main), 10, 1);
    }
}
