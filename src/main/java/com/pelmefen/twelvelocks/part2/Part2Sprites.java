/*
 * Loads the bitmaps that Part2Screen draws and wraps each one in a SpriteSheet whose two numbers
 * set its frame grid. The screen reads these public fields directly. It draws icons by index 0 to
 * 2, heroEyes by eyeBlink.current, and hands controls to MenuButtons.
 */
package com.pelmefen.twelvelocks.part2;

import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.SpriteSheet;
import com.pelmefen.twelvelocks.engine.TextManager;

public class Part2Sprites {

    public SpriteSheet background;
    public SpriteSheet hero;
    public SpriteSheet heroEyes;
    public SpriteSheet bubbles;
    public SpriteSheet icons;
    public SpriteSheet controls;

    public Part2Sprites(TextManager engine) {
        background = new SpriteSheet(
                engine.loadBitmap(R.drawable.bg_brown),
                1, 1);

        hero = new SpriteSheet(
                engine.loadBitmap(R.drawable.part2_hero),
                1, 1);

        // Holds three frames, chosen by eyeBlink.current, whose max is 3.
        heroEyes = new SpriteSheet(
                engine.loadBitmap(R.drawable.part2_hero_eyes),
                1, 3);

        bubbles = new SpriteSheet(
                engine.loadBitmap(R.drawable.part2_bubbles),
                1, 1);

        // Frame i is drawn for download icon i, so it needs one frame per label.
        icons = new SpriteSheet(
                engine.loadBitmap(R.drawable.part2_icons),
                3, 1);

        // Ten frames, used by MenuButtons for the control buttons.
        controls = new SpriteSheet(
                engine.loadBitmap(R.drawable.controls_main),
                10, 1);
    }

}
