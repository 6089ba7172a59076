// Stand-in for AndEngine's BaseDurationModifier (util.modifier), written for this project.
package org.andengine.util.modifier;

/**
 * A modifier that runs for a fixed duration. Subclasses get onStart(item) at the first update and
 * onApply(percentage, item) after every update, with percentage exactly 1 at the end.
 */
public abstract class BaseDurationModifier<T> extends BaseModifier<T> {
	protected final float mDuration;
	protected float mSecondsElapsed;

	protected BaseDurationModifier(final float pDuration) {
		this(pDuration, null);
	}

	protected BaseDurationModifier(final float pDuration, final IModifierListener<T> pModifierListener) {
		super(pModifierListener);
		mDuration = Math.max(0, pDuration);
	}

	@Override
	public float getDuration() {
		return mDuration;
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final T pItem) {
		if (!begin(pItem)) {
			return 0;
		}
		final float left = mDuration - mSecondsElapsed;
		final float used = Math.max(0, Math.min(pSecondsElapsed, left));
		if (pSecondsElapsed >= left) {
			mSecondsElapsed = mDuration;
			mFinished = true;
			onApply(1, pItem);
			onModifierFinished(pItem);
		} else {
			mSecondsElapsed += used;
			onApply(mSecondsElapsed / mDuration, pItem);
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		mSecondsElapsed = 0;
	}


	/** Sets the item's value for the given fraction (0..1) of the duration. */
	protected abstract void onApply(float pPercentage, T pItem);

	/** Linear interpolation that gives exactly pTo at the end. */
	protected static float lerp(final float pFrom, final float pTo, final float pPercentage) {
		return pPercentage >= 1 ? pTo : pFrom + (pTo - pFrom) * pPercentage;
	}
}
