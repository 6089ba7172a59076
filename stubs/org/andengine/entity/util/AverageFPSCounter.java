// Stand-in for AndEngine's AverageFPSCounter (entity.util), written for this project.
package org.andengine.entity.util;

/** Reports the average frame rate each time its averaging duration (default 5 s) has passed. */
public abstract class AverageFPSCounter extends FPSCounter {
	private static final float AVERAGE_DURATION_DEFAULT = 5;

	protected final float mAverageDuration;

	public AverageFPSCounter() {
		this(AVERAGE_DURATION_DEFAULT);
	}

	public AverageFPSCounter(final float pAverageDuration) {
		mAverageDuration = pAverageDuration;
	}

	protected abstract void onHandleAverageDurationElapsed(float pFPS);

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (mSecondsElapsed >= mAverageDuration) {
			final float fps = getFPS();
			// restart the count here (not through reset(), which subclasses override for their own state)
			mFrames = 0;
			mSecondsElapsed = 0;
			onHandleAverageDurationElapsed(fps);
		}
	}
}
