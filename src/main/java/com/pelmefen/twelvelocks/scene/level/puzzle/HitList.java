/*
 * Fixed table of up to 50 circular hit areas, each with an id, tested against a point.
 */
package com.pelmefen.twelvelocks.scene.level.puzzle;

import android.graphics.Point;

import com.pelmefen.twelvelocks.engine.MathUtil;

public class HitList {
    public int[] radii = new int[50];
    public Point[] points = new Point[50];
    public int[] ids = new int[50];

    public void add(int id, Point point, int radius) {
        // Fills the first free slot; when all 50 are used, the area is dropped without notice.
        // Duplicate ids are allowed.
        for (int i = 0; i < 50; i++) {
            if (this.points[i] == null) {
                this.points[i] = point;
                this.radii[i] = radius;
                this.ids[i] = id;
                return;
            }
        }
    }

    // returns the ids of all circles that contain the tested point
    public int[] hitTest(int testX, int testY, int offsetX, int offsetY) {
        int[] ids = new int[50];
        int count = 0;
        for (int i = 0; i < 50; i++) {
            // The offsets shift every stored centre. A point exactly on the edge is a miss because
            // the test is strictly less than the radius. Ids come back in slot order.
            if (this.points[i] != null && MathUtil.distance(testX, testY, this.points[i].x + offsetX, this.points[i].y + offsetY) < this.radii[i]) {
                ids[count] = this.ids[i];
                count++;
            }
        }
        int[] trimmed = new int[count];
        System.arraycopy(ids, 0, trimmed, 0, count);
        return trimmed;
    }
}
