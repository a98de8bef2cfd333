/*
 * Loads every sprite the animated intro needs in one constructor call. Each sheet is a single
 * frame except catEye, which has three frames in one column and is indexed by a blink ValueStepper
 * with max 3.
 */
package com.pelmefen.twelvelocks.scene.intro;

import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.SpriteSheet;
import com.pelmefen.twelvelocks.engine.TextManager;

public class IntroResources {
    public SpriteSheet background;
    public SpriteSheet cat;
    public SpriteSheet catEye;
    public SpriteSheet catLeg;
    public SpriteSheet gamepad;
    public SpriteSheet logoPart0;
    public SpriteSheet logoPart1;
    public SpriteSheet table;

    public IntroResources(TextManager e) {
        background = new SpriteSheet(e.loadBitmap(R.drawable.bg1), 1, 1);
        cat = new SpriteSheet(e.loadBitmap(R.drawable.cat1), 1, 1);
        catEye = new SpriteSheet(e.loadBitmap(R.drawable.cat1_eye), 1, 3);
        catLeg = new SpriteSheet(e.loadBitmap(R.drawable.cat1_leg), 1, 1);
        gamepad = new SpriteSheet(e.loadBitmap(R.drawable.intro_gamepad), 1, 1);
        logoPart0 = new SpriteSheet(e.loadBitmap(R.drawable.intro_logo_0), 1, 1);
        logoPart1 = new SpriteSheet(e.loadBitmap(R.drawable.intro_logo_1), 1, 1);
        table = new SpriteSheet(e.loadBitmap(R.drawable.intro_table), 1, 1);
    }
}
