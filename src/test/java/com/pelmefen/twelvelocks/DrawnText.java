package com.pelmefen.twelvelocks;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pelmefen.twelvelocks.engine.TextRenderer;
import com.pelmefen.twelvelocks.scene.BaseScene;

import java.util.ArrayList;
import java.util.List;

/** Takes the place of the game's font for one frame and keeps every text the scene draws. */
public class DrawnText extends TextRenderer {
    private final List<String> texts = new ArrayList<>();

    /**
     * This font never draws, so the super constructor gets empty tables.
     */
    private DrawnText() {
        super(null, "", 0, new int[0], 0, "", "");
    }

    @Override
    public int drawText(Canvas canvas, int x, int y, String text, int align, float scale) {
        texts.add(text);
        return 0;
    }

    @Override
    public void drawWrapped(Canvas canvas, int x, int y, String text, int rowSpacing, int maxWidth, int align, float scale) {
        texts.add(text);
    }

    /** The texts the scene draws in one frame. */
    public static List<String> of(BaseScene scene) {
        // The font is swapped for one draw and put back in finally, so a throwing draw cannot
        // leave the recorder in place for later frames.
        TextRenderer font = scene.engine.font;
        DrawnText recorder = new DrawnText();
        scene.engine.font = recorder;
        try {
            // Only the text calls matter here, so a 16x16 bitmap is enough.
            scene.draw(new Canvas(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        } finally {
            scene.engine.font = font;
        }
        return recorder.texts;
    }
}
