// Stand-in for AndEngine's BaseModifier (util.modifier), written for this project.
package org.andengine.util.modifier;

import java.util.ArrayList;

/** Listener bookkeeping and the finished flag shared by all modifiers. */
public abstract class BaseModifier<T> implements IModifier<T> {
	protected boolean mFinished;
	private boolean mStarted;
	private final ArrayList<IModifierListener<T>> mListeners = new ArrayList<IModifierListener<T>>(2);

	protected BaseModifier() {
	}

	protected BaseModifier(final IModifierListener<T> pModifierListener) {
		if (pModifierListener != null) {
			mListeners.add(pModifierListener);
		}
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	/**
	 * False once finished; the first call after construction or reset() calls onStart(item), then
	 * tells the listeners the modifier started.
	 */
	protected boolean begin(final T pItem) {
		if (mFinished) {
			return false;
		}
		if (!mStarted) {
			mStarted = true;
			onStart(pItem);
			onModifierStarted(pItem);
		}
		return true;
	}

	/** Called once at the first update after construction or reset(). */
	protected void onStart(final T pItem) {
	}

	/** Restores the unstarted, unfinished state. */
	@Override
	public void reset() {
		mFinished = false;
		mStarted = false;
	}

	protected void onModifierStarted(final T pItem) {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final T pItem) {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onModifierFinished(this, pItem);
		}
	}
}
