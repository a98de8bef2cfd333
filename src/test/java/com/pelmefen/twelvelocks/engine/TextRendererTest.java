/*
 * Two checks: the game's own font measures mapped letters and an unknown character, and a stub
 * font whose drawText is overridden records each line that drawWrapped produces.
 */
package com.pelmefen.twelvelocks.engine;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pelmefen.twelvelocks.GameTestSupport;
import com.pelmefen.twelvelocks.scene.BaseScene;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's font (TextManager's tables): Cyrillic letters that look Latin are drawn and measured as their Latin twins. */
public class TextRendererTest extends GameTestSupport {
    @Test
    public void alternateGlyphsMeasureAsTheirLatinTwins() {
        startGame();
        TextRenderer font = ((BaseScene) scene()).engine.font;
        assertEquals(45 + 38 + 1, font.measureText("AB"));
        assertEquals(font.measureText("A"), font.measureText("\u0410"));
        assertEquals(font.measureText("PEKA ox"), font.measureText("\u0420\u0415\u041a\u0410 \u043e\u0445"));
        assertEquals(font.measureText("u"), font.measureText("\u0438"));
        // A character the font does not know is measured at a width of 32.
        assertEquals(32, font.measureText("\u4e2d")); // unknown: the fallback width
    }

    @Test
    public void aWordWiderThanTheLineBreaksBeforeTheLetterThatOverflows() {
        List<String> lines = new ArrayList<>();
        SpriteSheet glyphs = new SpriteSheet(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 1, 1);
        // Each of the two letters is 10 wide, so at most three fit in 35. drawWrapped calls the
        // overridden drawText for each line, so the null canvas passed below is never used.
        TextRenderer font = new TextRenderer(glyphs, "ab", 5, new int[] {10, 10}, 0, "", "") {
            @Override
            public int drawText(Canvas canvas, int x, int y, String text, int align, float scale) {
                lines.add(text);
                return 0;
            }
        };
        font.drawWrapped(null, 0, 0, "aaaaaa ab aaaaaa", 0, 35, 0, 1);
        // Each six-letter word breaks into aaa and aaa, while the short word ab fits on a line of
        // its own.
        assertEquals(Arrays.asList("aaa", "aaa", "ab", "aaa", "aaa"), lines);
    }
}
