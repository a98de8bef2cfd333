/*
 * Loads every sprite sheet used by the main menu and its restart dialog from a TextManager in one
 * constructor. Most are single images. heroEye and catEye hold three frames for the blink
 * steppers, controls holds ten for MenuButtons, buttons holds five for the dialog button states,
 * and icons holds eight for the dialog icons.
 */
package com.pelmefen.twelvelocks.scene.menu;

import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.engine.SpriteSheet;
import com.pelmefen.twelvelocks.engine.TextManager;

public class MenuResources {
    public SpriteSheet background;
    public SpriteSheet hero;
    public SpriteSheet heroEye;
    public SpriteSheet cat;
    public SpriteSheet catEye;
    public SpriteSheet intro12;
    public SpriteSheet title;
    public SpriteSheet controls;
    public SpriteSheet restartBackground;
    public SpriteSheet buttons;
    public SpriteSheet icons;

    public MenuResources(TextManager e) {
        background = new SpriteSheet(e.loadBitmap(R.drawable.bg1), 1, 1);
		hero = new SpriteSheet(e.loadBitmap(R.drawable.intro_hero), 1, 1);
		heroEye = new SpriteSheet(e.loadBitmap(R.drawable.intro_hero_eye), 1, 3);
		cat = new SpriteSheet(e.loadBitmap(R.drawable.intro_cat), 1, 1);
		catEye = new SpriteSheet(e.loadBitmap(R.drawable.cat1_eye), 1, 3);
		intro12 = new SpriteSheet(e.loadBitmap(R.drawable.intro_12), 1, 1);
		title = new SpriteSheet(e.loadBitmap(R.drawable.intro_title), 1, 1);
        controls = new SpriteSheet(e.loadBitmap(R.drawable.controls_main), 10, 1);
        restartBackground = new SpriteSheet(e.loadBitmap(R.drawable.menu_restart_bg), 1, 1);
        buttons = new SpriteSheet(e.loadBitmap(R.drawable.menu_buttons), 5, 1);
        icons = new SpriteSheet(e.loadBitmap(R.drawable.menu_icons), 8, 1);
    }
}
