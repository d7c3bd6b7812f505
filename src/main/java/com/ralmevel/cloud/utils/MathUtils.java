/*
 * Small numeric helpers: rounding that snaps near-integers down, and clamping an int or float into
 * a range.
 */
package com.ralmevel.cloud.utils;

public class MathUtils {

    /**
     * Returns the floor when value lies less than eps above it, otherwise the ceiling. Example
     * with eps 0.01: 2.004 gives 2, 2.3 gives 3, and -1.5 gives -1.
     */
    public static float roundEps(float value, float eps)
    {
        float rounded = (float) Math.floor(value);
        if (!(Math.abs(value - rounded) < eps))
        {
            rounded = (float) Math.ceil(value);
        }
        return rounded;
    }

    /**
     * Clamps value to min..max; min is checked first, so if min exceeds max, values below min get
     * min and the rest above max get max.
     */
    public static int restrictValue(int value, int min, int max) {
        if (value < min) {
        	value = min;
        } else if (value > max) {
        	value = max; 
        }
        return value;
    }
    
    public static float restrictValue(float value, float min, float max) {
        if (value < min) {
        	value = min;
        } else if (value > max) {
        	value = max; 
        }
        return value;
    }
}
