package com.pelmefen.twelvelocks.engine;

import static org.junit.Assert.assertEquals;

import com.pelmefen.twelvelocks.GameTestSupport;
import com.pelmefen.twelvelocks.scene.BaseScene;

import org.junit.Test;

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
        assertEquals(32, font.measureText("\u4e2d")); // unknown: the fallback width
    }
}
