package com.ralmevel.cloud.utils;

public class FloatUtils {
	
	/**
	 * Absolute tolerance: from 128 upward adjacent floats differ by over 1.5e-5, so only exact
	 * values match.
	 */
	public static final float EPS = 0.00001f;

	/**
	 * compare two floats with predefined EPSilon.
	 */
	public static boolean isFloatEquals(final float f1, final float f2) {
		return Math.abs(f1 - f2) < EPS;
	}


}
