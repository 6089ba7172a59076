// Stand-in for AndEngine Box2D extension's Vector2Pool, written for this project.
package org.andengine.extension.physics.box2d.util;

import java.util.ArrayList;

import com.badlogic.gdx.math.Vector2;

/** Reuses Vector2 instances. obtain() gives a vector with whatever values it last held; recycle() leaves them. */
public class Vector2Pool {
	private static final ArrayList<Vector2> POOL = new ArrayList<Vector2>();

	public static synchronized Vector2 obtain() {
		final int size = POOL.size();
		return size > 0 ? POOL.remove(size - 1) : new Vector2();
	}

	public static Vector2 obtain(final float pX, final float pY) {
		final Vector2 vector = obtain();
		vector.x = pX;
		vector.y = pY;
		return vector;
	}

	public static synchronized void recycle(final Vector2 pVector2) {
		if (pVector2 == null) {
			throw new IllegalArgumentException("Cannot recycle null vector!");
		}
		POOL.add(pVector2);
	}
}
