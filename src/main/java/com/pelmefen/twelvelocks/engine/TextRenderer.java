/*
 * Draws bitmap text from a sprite sheet in which a character's position in glyphs is both its
 * frame index and its index into glyphWidths. A character missing from glyphs is looked up in
 * altGlyphs and drawn as the glyphs character at the same position in altMap. A character still
 * unknown takes fallbackWidth and draws nothing. measureText gives the unscaled width, drawText
 * aligns and draws one line with it, and drawWrapped splits text into rows and passes each to
 * drawText.
 */
package com.pelmefen.twelvelocks.engine;

import android.graphics.Canvas;
import android.graphics.PointF;

public class TextRenderer {
    private String glyphs;
    private String altGlyphs;
    private String altMap;

    private int fallbackWidth;
    private int spacing;

    private int[] glyphWidths;

    private SpriteSheet sprites;

    public TextRenderer(SpriteSheet sprites, String glyphs,
             int defWidth, int[] widths, int spacing,
             String altGlyphs, String altMap) {

        this.sprites = sprites;
        this.glyphs = glyphs;
        this.fallbackWidth = defWidth;
        this.glyphWidths = widths;
        this.spacing = spacing;
        this.altGlyphs = altGlyphs;
        this.altMap = altMap;
    }

    public int drawText(Canvas canvas, int x, int y, String text, int align, float scale) {
        int textWidth = measureText(text);
        int drawnLength = 0;

        // align: 0 left, 1 center, any other value right
        if (align != 0) {
            float anchored_x = x;
            if (align == 1) {
                // Offsets use the scaled width: glyph widths 10 and 12 with spacing 2 measure 24,
                // so centring at x 100 with scale 0.5 starts drawing at 94.
                anchored_x -= textWidth * 0.5f * scale;
            } else {
                anchored_x -= textWidth * scale;
            }
            x = (int)anchored_x;
        }

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int frame = glyphs.indexOf(ch);

            if (frame == -1) {
                frame = altGlyphs.indexOf(ch);

                if (frame != -1) {
                    frame = glyphs.indexOf(altMap.charAt(frame));
                }
            }

            int charWidth;

            if (frame != -1) {
                sprites.drawTransformed(canvas, (int)(x + drawnLength * scale), y, frame,
                        new PointF(scale, scale), 0, null, new PointF(0, 0), 0);

                charWidth = glyphWidths[frame];
            } else {
                charWidth = fallbackWidth;
            }

            drawnLength += charWidth + spacing;
        }

        // Returns the unscaled measured width, not drawnLength, which also counts spacing after
        // the last character.
        return textWidth;
    }

    public int measureText(String text) {
        int length = 0;

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int frame = glyphs.indexOf(ch);

            if (frame == -1) {
                frame = altGlyphs.indexOf(ch);

                if (frame != -1) {
                    frame = glyphs.indexOf(altMap.charAt(frame));
                }
            }

            // Spacing is added between characters only, never after the last one.
            length += ((frame != -1) ? glyphWidths[frame] : fallbackWidth) + ((i > 0) ? spacing : 0);
        }

        return length;
    }

    /**
     * Row widths are kept unscaled, and any character found in neither glyph set counts as a break
     * point. A row is drawn at a newline, at the end of the text, or when max_width is positive
     * and the scaled width passes it. With every width 10, spacing 0, max_width 35 and the space
     * not in glyphs, "ab cd" draws "ab" and then "cd".
     */
    public void drawWrapped(Canvas canvas, int x, int y, String text, int row_sp, int max_width, int align, float scale) {
        int text_length = text.length();
        int last_space = -1;
        int last_space_lin = 0;
        int start = 0;
        int row_length = 0;
        int lin = 0;

        for (int i = 0; i < text_length; ++i) {
            char ch = text.charAt(i);
            int frame = glyphs.indexOf(ch);

            if (frame == -1) {
                frame = altGlyphs.indexOf(ch);

                if (frame != -1) {
                    frame = glyphs.indexOf(altMap.charAt(frame));
                }
            }

            if (frame != -1) {
                row_length += glyphWidths[frame];
                row_length += spacing;
            } else {
                row_length += fallbackWidth;
                row_length += spacing;
                last_space = i;
                // Width up to and including this break character; it is subtracted later to carry
                // the rest of the row over to the next one.
                last_space_lin = row_length;
            }

            boolean draw = false;

            if (row_length * scale > max_width && max_width > 0) {
                draw = true;
            }

            if (ch == '\n') {
                draw = true;
            }

            if (i == text_length - 1) {
                last_space = text_length;
                draw = true;
            }

            if (draw) {
                // a word wider than max_width, with no space since the line began, breaks before this letter
                boolean split = last_space < start;

                if (split) {
                    last_space = i;
                    last_space_lin = row_length - glyphWidths[frame] - spacing;
                }

                // The row ends before the break character, so the break itself is not drawn.
                drawText(canvas, x, y + lin, text.substring(start, last_space), align, scale);

                // Rows step down by the scaled frame height plus row_sp, so a negative row_sp
                // packs rows tighter.
                lin = (int)(lin + (row_sp + sprites.frameHeight) * scale);

                start = split ? i : last_space + 1;

                if (ch == '\n') {
                    row_length = 0;
                } else {
                    // Keeps the width of the characters already past the break, which begin the
                    // next row.
                    row_length -= last_space_lin;
                }
            }
        }
    }
}
