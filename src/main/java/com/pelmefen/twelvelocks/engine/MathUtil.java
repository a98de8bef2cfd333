/*
 * Small static helpers for index wrapping, integer distance, array search and point-in-rectangle
 * tests.
 */
package com.pelmefen.twelvelocks.engine;

import java.util.Random;

public class MathUtil {
    private static Random rnd = new Random();

    public static int wrapIndex(int index, int array_size) {
        if (index < 0) {
            // Negative indexes are lifted by a multiple of the size: wrapIndex(-7, 5) adds 5*2 =
            // 10, giving 3.
            index += array_size * (int)Math.ceil(Math.abs(index) / array_size + 1);
        }

        return index % array_size;
    }

    public static int distance(int x0, int y0, int x1, int y1) {
        int dx = x0 - x1;
        int dy = y0 - y1;

        // The result is truncated: points 3,4 apart give 5, and points 1,1 apart give 1.
        return (int)Math.sqrt(dx*dx + dy*dy);
    }

    public static int indexOf(int[] needles, int needle) {
        int needles_count = needles.length;

        for (int i = 0; i < needles_count; i++) {
            if (needles[i] == needle) {
                return i;
            }
        }

        return -1;
    }

    public static boolean isInsideRect(int px, int py, int x, int y, int width, int height) {
        // Strict comparisons, so a point exactly on an edge counts as outside.
        return px > x && px < x + width && py > y && py < y + height;
    }

    public static boolean isInsideCenteredRect(int cx, int cy, int width, int height, int px, int py) {
        return isInsideRect(px, py, cx - width / 2, cy - height / 2, width, height);
    }

}
