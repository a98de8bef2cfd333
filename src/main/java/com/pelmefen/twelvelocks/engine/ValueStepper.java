/*
 * Keeps a fractional value that moves by step and exposes its whole part, offset by base (which
 * stays 0 here), as current.
 */
package com.pelmefen.twelvelocks.engine;

public class ValueStepper {
    private float value = 0;
    private int base = 0;

    public int unit = 1;
    public float step = 0.3f;

    public int current = 0;
    public int max = 1;
    public int min = 0;

    public void advance() {
        value += step;

        // Wraps to min once max is reached: with step 0.3 and max 1, the value runs 0.3, 0.6, 0.9
        // and then falls back to min.
        if (value >= max) {
            value = min;
        }

        current = base + (int)value;
    }

    public void setValue(int new_val) {
        current = base + new_val;
        value = new_val;
    }

    public boolean stepUp(boolean lim) {
        if (!lim || (value + step < max)) {
            value += step;
            current = base + (int)value;

            return true;
        }

        return false;
    }

    public boolean stepDown(boolean lim) {
        // With lim set, the lower bound is 0, not min.
        if (!lim || (value - step > 0)) {
            value -= step;
            current = base + (int)value;

            return true;
        }

        return false;
    }
}
