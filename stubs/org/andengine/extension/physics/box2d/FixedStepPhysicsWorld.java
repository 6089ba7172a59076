// Stand-in for AndEngine Box2D extension's FixedStepPhysicsWorld, written for this project.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

/** A PhysicsWorld that steps in fixed 1/stepsPerSecond increments, carrying the remainder to the next frame. */
public class FixedStepPhysicsWorld extends PhysicsWorld {
	private final float mTimeStep;
	private final int mMaximumStepsPerUpdate;
	private float mSecondsAccumulated;

	public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		super(pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
		mTimeStep = 1.0f / pStepsPerSecond;
		mMaximumStepsPerUpdate = Integer.MAX_VALUE;
	}

	@Override
	protected void onStep(final float pSecondsElapsed) {
		mSecondsAccumulated += pSecondsElapsed;
		// a small tolerance so a frame of exactly 1/stepsPerSecond (as rounded by the host) still steps
		final float tolerance = mTimeStep * 0.001f;
		int steps = 0;
		while (mSecondsAccumulated + tolerance >= mTimeStep && steps < mMaximumStepsPerUpdate) {
			mWorld.step(mTimeStep, mVelocityIterations, mPositionIterations);
			mSecondsAccumulated = Math.max(0, mSecondsAccumulated - mTimeStep);
			steps++;
		}
	}
}
