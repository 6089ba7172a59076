// Stand-in for AndEngine's CircleOutlineParticleEmitter (entity.particle.emitter), written for this project.
package org.andengine.entity.particle.emitter;

import org.andengine.util.math.MathUtils;

/** Emits at a random point on a circle's outline. */
public class CircleOutlineParticleEmitter implements IParticleEmitter {
	private final float mCenterX;
	private final float mCenterY;
	private final float mRadius;

	public CircleOutlineParticleEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
		mRadius = pRadius;
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		final double angle = MathUtils.random(0, (float) (2 * Math.PI));
		pOffset[0] = mCenterX + (float) Math.cos(angle) * mRadius;
		pOffset[1] = mCenterY + (float) Math.sin(angle) * mRadius;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
