/*
 * Static helpers that draw uniform random numbers from one shared java.util.Random.
 */
package com.talvario.math;

import java.util.Random;

public final class RandomUtil {
	private static final Random random = new Random();

	/** Uniform in [0, 1). */
	public static double nextDouble() {
		return random.nextDouble();
	}

	/** Uniform in 0 … n − 1. */
	public static int nextInt(int n) {
		// Random.nextInt throws IllegalArgumentException when n is not positive.
		return random.nextInt(n);
	}

	public static int randomInt(int n) {
		return nextInt(n);
	}
}
