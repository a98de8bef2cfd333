/*
 * Loads the sprites for the story page screen. type picks the picture strip: 0 loads a four-frame
 * strip, and any other value loads a three-frame one.
 */
package com.pelmefen.twelvelocks.scene.ending;

import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.SpriteSheet;
import com.pelmefen.twelvelocks.engine.TextManager;

public class EndingResources {
    public SpriteSheet background;
    public SpriteSheet frames;
    public SpriteSheet border;
    public SpriteSheet controls;

    public EndingResources(TextManager e, int type) {
        background = new SpriteSheet(e.loadBitmap(R.drawable.bg_brown), 1, 1);
        // The frame count chosen here sets how many pages EndingScreen shows before it leaves.
        if (type == 0) {
            frames = new SpriteSheet(e.loadBitmap(R.drawable.intro_frames_0), 1, 4);
        } else {
            frames = new SpriteSheet(e.loadBitmap(R.drawable.intro_frames_1), 1, 3);
        }
        border = new SpriteSheet(e.loadBitmap(R.drawable.intro_border), 1, 1);
        controls = new SpriteSheet(e.loadBitmap(R.drawable.controls_main), 10, 1);
    }
}
