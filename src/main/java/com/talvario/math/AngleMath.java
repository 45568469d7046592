package com.talvario.math;

/** Angles in radians. */
public final class AngleMath {
	private static final double TWO_PI = 2 * Math.PI;

	/** Wraps an angle into [0, 2π). */
	public static double normalize(double a) {
		double r = a - TWO_PI * Math.floor(a / TWO_PI);
		return r < TWO_PI ? r : 0;
	}

	public static double normalizeAngle(double a) {
		return normalize(a);
	}

	/** The anticlockwise arc of a difference of two angles, in [0, 2π). */
	public static double angleDistance(double d) {
		return normalize(d);
	}

	public static double positiveAngle(double d) {
		return normalize(d);
	}
}
