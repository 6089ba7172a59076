// Stand-in for AndEngine's PathModifier (entity.modifier), written for this project.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;

/** Moves the entity's top-left through the path's points at constant speed over the duration. */
public class PathModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	private final Path mPath;

	public PathModifier(final float pDuration, final Path pPath) {
		super(pDuration);
		// One point is accepted and just pins the entity; AndEngine's PathModifier demands at
		// least two waypoints.
		if (pPath == null || pPath.mCount < 1) {
			throw new IllegalArgumentException("Path needs at least one point!");
		}
		mPath = pPath;
	}

	@Override
	protected void onApply(final float pPercentage, final IEntity pEntity) {
		final float[] xs = mPath.mX;
		final float[] ys = mPath.mY;
		final int last = mPath.mCount - 1;
		final float total = mPath.getLength();
		if (pPercentage >= 1 || last == 0) {
			pEntity.setPosition(xs[pPercentage >= 1 ? last : 0], ys[pPercentage >= 1 ? last : 0]);
			return;
		}
		float distance = total * pPercentage;
		for (int i = 0; i < last; i++) {
			final float dx = xs[i + 1] - xs[i];
			final float dy = ys[i + 1] - ys[i];
			final float segment = (float) Math.sqrt(dx * dx + dy * dy);
			if (distance <= segment || i == last - 1) {
				final float t = segment > 0 ? Math.min(1, distance / segment) : 0;
				pEntity.setPosition(xs[i] + dx * t, ys[i] + dy * t);
				return;
			}
			distance -= segment;
		}
	}

	/** The points of a path, added in order with to(x, y). */
	public static class Path {
		private float[] mX;
		private float[] mY;
		private int mCount;

		public Path(final int pLength) {
			mX = new float[Math.max(1, pLength)];
			mY = new float[Math.max(1, pLength)];
		}

		public Path to(final float pX, final float pY) {
			// The arrays grow when full; AndEngine's Path has a fixed size, so extra points
			// overflow it.
			if (mCount == mX.length) {
				mX = java.util.Arrays.copyOf(mX, mCount * 2);
				mY = java.util.Arrays.copyOf(mY, mCount * 2);
			}
			mX[mCount] = pX;
			mY[mCount] = pY;
			mCount++;
			return this;
		}

		float getLength() {
			float length = 0;
			for (int i = 1; i < mCount; i++) {
				final float dx = mX[i] - mX[i - 1];
				final float dy = mY[i] - mY[i - 1];
				length += (float) Math.sqrt(dx * dx + dy * dy);
			}
			return length;
		}
	}
}
