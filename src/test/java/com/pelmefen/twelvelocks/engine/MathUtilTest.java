/*
 * Checks that wrapIndex maps any int into 0 to size - 1 as a floored modulo: -390 with 5020 gives
 * 4630, -10041 gives 5019, and -4 with 6 gives 2.
 */
package com.pelmefen.twelvelocks.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilTest {

    @Test
    public void wrapIndexFoldsNegativesAndOverrunsIntoRange() {
        assertEquals(5019, MathUtil.wrapIndex(-1, 5020));
        assertEquals(4630, MathUtil.wrapIndex(-390, 5020));
        assertEquals(0, MathUtil.wrapIndex(-5020, 5020));
        assertEquals(5019, MathUtil.wrapIndex(-10041, 5020));
        assertEquals(0, MathUtil.wrapIndex(0, 5020));
        assertEquals(1, MathUtil.wrapIndex(5021, 5020));
        assertEquals(2, MathUtil.wrapIndex(-4, 6));
    }
}
