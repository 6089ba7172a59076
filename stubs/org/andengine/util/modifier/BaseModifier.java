// Stand-in for AndEngine's BaseModifier (util.modifier), written for this project.
package org.andengine.util.modifier;

import java.util.ArrayList;

/** Listener bookkeeping and the finished flag shared by all modifiers. */
public abstract class BaseModifier<T> implements IModifier<T> {
	protected boolean mFinished;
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
