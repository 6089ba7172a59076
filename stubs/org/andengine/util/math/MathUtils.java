// Stand-in for AndEngine's MathUtils (util.math), written for this project.
package org.andengine.util.math;

import java.util.Random;

/** Random numbers in a range. */
public final class MathUtils {
	private static final Random RANDOM = new Random();

	private MathUtils() {
	}

	/** A float in [pMin, pMax). */
	public static final float random(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}

	/** An int in [pMin, pMax], both ends included. */
	public static final int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}
}
