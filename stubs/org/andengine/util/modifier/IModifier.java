// Stand-in for AndEngine's IModifier (util.modifier), written for this project.
package org.andengine.util.modifier;

/** A change applied to an item over time; driven by onUpdate with the frame time. */
public interface IModifier<T> {
	/** Advances the modifier; returns the seconds it consumed (less than given once it finishes). */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	/** Restores the initial state so the modifier runs again from the start. */
	void reset();

	float getDuration();

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
