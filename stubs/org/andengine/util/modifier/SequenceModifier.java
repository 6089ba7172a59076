// Stand-in for AndEngine's SequenceModifier (util.modifier), written for this project.
package org.andengine.util.modifier;

/** Runs its modifiers one after another, carrying leftover frame time into the next one. */
public class SequenceModifier<T> extends BaseModifier<T> {
	private final IModifier<T>[] mModifiers;
	private final float mDuration;
	private int mIndex;

	/**
	 * Unlike AndEngine, no listener hears when each inner modifier starts or finishes; only the
	 * sequence as a whole reports to pModifierListener.
	 */
	public SequenceModifier(final IModifierListener<T> pModifierListener, final IModifier<T>[] pModifiers) throws IllegalArgumentException {
		super(pModifierListener);
		if (pModifiers == null || pModifiers.length == 0) {
			throw new IllegalArgumentException("pModifiers must not be empty!");
		}
		mModifiers = pModifiers;
		float duration = 0;
		for (final IModifier<T> modifier : pModifiers) {
			duration += modifier.getDuration();
		}
		mDuration = duration;
	}

	@Override
	public float getDuration() {
		return mDuration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final T pItem) {
		if (!begin(pItem)) {
			return 0;
		}
		float left = pSecondsElapsed;
		while (true) {
			final IModifier<T> current = mModifiers[mIndex];
			left -= current.onUpdate(left, pItem);
			if (!current.isFinished()) {
				break;
			}
			mIndex++;
			if (mIndex >= mModifiers.length) {
				mFinished = true;
				break;
			}
			if (left <= 0) {
				break;
			}
		}
		final float used = pSecondsElapsed - Math.max(0, left);
		if (mFinished) {
			onModifierFinished(pItem);
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		mIndex = 0;
		for (final IModifier<T> modifier : mModifiers) {
			modifier.reset();
		}
	}
}
