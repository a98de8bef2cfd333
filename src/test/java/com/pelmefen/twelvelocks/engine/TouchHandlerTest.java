/*
 * Checks how TouchHandler maps screen points to game units through a Placement's offset and scale,
 * and how it tells a tap from a drag. at() builds each event with the inverse mapping, so the
 * numbers in the test are game units.
 */
package com.pelmefen.twelvelocks.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchHandlerTest {
    private final Placement placement = new Placement();

    private MotionEvent at(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, placement.x + x * placement.scale, placement.y + y * placement.scale, 0);
    }

    @Test
    public void touchesTurnIntoGameUnitsAndStayTapsUnder100Units() {
        placement.x = 40;
        placement.scale = 1.25f;
        TouchHandler touch = new TouchHandler(placement);
        // The return codes seen here are 1 for down, 3 for move and 2 for up.
        assertEquals(1, touch.onTouch(at(MotionEvent.ACTION_DOWN, 100, 200)));
        assertEquals(100, touch.downX);
        assertEquals(200, touch.downY);
        assertTrue(touch.isTap());

        assertEquals(3, touch.onTouch(at(MotionEvent.ACTION_MOVE, 159, 280)));
        assertEquals(159, touch.x);
        assertEquals(100, touch.prevX);
        // From 100, 200 the move is 59 across and 80 down, about 99.4 away, so it is still a tap.
        // At 60 across it is exactly 100 away and counts as a drag.
        assertTrue("99 units away: still a tap", touch.isTap());
        touch.onTouch(at(MotionEvent.ACTION_MOVE, 160, 280));
        assertFalse("100 units away: a drag", touch.isTap());

        assertEquals(2, touch.onTouch(at(MotionEvent.ACTION_UP, 160, 280)));
        // After reset, downX is -1.
        touch.reset();
        assertEquals(-1, touch.downX);
    }
}
