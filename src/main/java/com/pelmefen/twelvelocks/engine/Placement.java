/*
 * Plain holder for the x, y offset and scale set through GameHost.setPlacement.
 */
package com.pelmefen.twelvelocks.engine;

public class Placement {
    public int x, y;
    public float scale;
}
