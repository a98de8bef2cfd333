/*
 * Lays out, draws and hit-tests a set of menu buttons whose ids double as sprite frames. The
 * constructor fills labels for ids 6, 7 and 8 and tries a fixed layout; if the screen width is not
 * known yet, update keeps retrying until it is. The scene feeds touches to updateHover, reads the
 * result through isHovered or hasHover, and calls update repeatedly so the hovered button eases
 * down to 0.9 scale.
 */
package com.pelmefen.twelvelocks.engine;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.scene.BaseScene;

public class MenuButtons {
    private BaseScene scene;
    private SpriteSheet sprites;

    /**
     * Per-button draw scale, 1.0 at rest and eased toward 0.9 while hovered.
     */
    public float[] scales;

    /**
     * Each id is both the sprite frame drawn and the key used by isHovered and setHidden; -1 marks
     * an empty slot.
     */
    public int[] buttonIds;
    public Point[] positions;
    public String[] labels;
    public boolean[] hidden;
    /**
     * An index into the arrays, not a button id; -1 means nothing is hovered.
     */
    public int hoveredIndex;

    private boolean layoutReady;
    private final int margin = 60;

    public MenuButtons(BaseScene scene, SpriteSheet sprites, int[] buttonIds) {
        this.scene = scene;
        this.sprites = sprites;

        this.buttonIds = buttonIds;

        int buttonsCount = buttonIds.length;

        labels = new String[buttonsCount];
        scales = new float[buttonsCount];
        positions = new Point[buttonsCount];
        hidden = new boolean[buttonsCount];

        for (int i = 0; i < buttonsCount; ++i) {
            scales[i] = 1.0f;

            switch (buttonIds[i]) {
                case 6:
                    labels[i] = scene.engine.getString(R.string.btn_youtube);
                    break;
                case 7:
                    labels[i] = scene.engine.getString(R.string.btn_instagram);
                    break;
                case 8:
                    labels[i] = scene.engine.getString(R.string.btn_game1);
                    break;
                default:
                    break;
            }
        }
        hoveredIndex = -1;
        layoutReady = false;
        layout();
    }

    private void layout() {
        // 0 top right, 1 bottom left, 2 bottom right; further buttons stack on the right edge
        if (GameManager.screenWidth != -1) {
            positions[0] = new Point(GameManager.screenWidth - margin, margin);
            positions[1] = new Point(margin, 580);
            positions[2] = new Point(GameManager.screenWidth - margin, 580);

            if (positions.length > 3) {
                // Id 9 in slot 3 goes just below the top-right button instead of above the
                // bottom-right one.
                if (buttonIds[3] == 9) {
                    positions[3] = new Point(GameManager.screenWidth - margin, sprites.frameHeight + 5 + margin);
                } else {
                    positions[3] = new Point(GameManager.screenWidth - margin, 580 - (sprites.frameHeight + 12));
                }
            }

            if (positions.length > 4) {
                positions[4] = new Point(GameManager.screenWidth - margin, 580 - (sprites.frameHeight + 12) * 2);
            }

            if (positions.length > 5) {
                positions[5] = new Point(GameManager.screenWidth - margin, 580 - (sprites.frameHeight + 17) * 3);
            }

            layoutReady = true;
        }
    }

    public void clearHover() {
        hoveredIndex = -1;
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < positions.length; ++i) {
            // positions stay null until layout succeeds, so nothing is drawn before the screen
            // width is known.
            if (buttonIds[i] != -1 && positions[i] != null && !hidden[i]) {

                Point position = positions[i];

                int x = position.x;
                int y = position.y;

                sprites.drawTransformed(canvas,
                        x, y,
                        buttonIds[i],
                        new PointF(scales[i], scales[i]),
                        0f,
                        null,
                        new PointF(0.5f, 0.5f),
                        0
                );

                if (labels[i] != null) {
                    // The label sits 47 below the centre and rises as the button shrinks, by 4 at
                    // scale 0.9; a max_width of 0 turns off width wrapping.
                    scene.engine.font.drawWrapped(canvas, x, y + 47 - Math.round((1.0f - scales[i]) * 40),
                            labels[i], -17, 0, 1, 0.25f);
                }
            }
        }
    }

    public void updateHover(boolean hovered, int x, int y) {
        hoveredIndex = -1;
        if (hovered) {
            for (int i = 0; i < positions.length; ++i) {
                if (buttonIds[i] != -1 && !hidden[i]) {
                    Point position = positions[i];
                    // The hit box is 120 by 120 around the centre; where boxes overlap, the later
                    // index wins because the loop keeps the last match.
                    if (MathUtil.isInsideCenteredRect(position.x, position.y, 120, 120, x, y)) {
                        hoveredIndex = i;
                    }
                }
            }
        }
    }

    public boolean isHovered(int btn_id) {
        // With no hover, this is true only for btn_id -1.
        return btn_id == ((hoveredIndex != -1) ? buttonIds[hoveredIndex] : -1);
    }

    public void setHidden(int btn_id, boolean hidden) {
        for (int i = 0; i < positions.length; ++i) {
            // Applies to every slot that has this id.
            if (buttonIds[i] == btn_id) {
                this.hidden[i] = hidden;
            }
        }
    }

    public boolean hasHover() {
        return hoveredIndex != -1;
    }

    public void update() {
        if (!layoutReady) {
            layout();
        }

        for (int i = 0; i < scales.length; ++i) {
            float target = (hoveredIndex == i) ? 0.9f : 1.0f;
            // Moves half the remaining gap per call: 1.0 goes to 0.95, then 0.925, and so on
            // toward 0.9.
            scales[i] += (target - scales[i]) * 0.5f;
        }
    }
}
