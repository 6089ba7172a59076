// Stand-in for AndEngine (org.andengine.input.touch.TouchEvent), written for this project.
package org.andengine.input.touch;

import android.view.MotionEvent;

/** A touch in scene coordinates (528x320 here) for one pointer. */
public class TouchEvent {
	public static final int ACTION_CANCEL = 3; // as MotionEvent
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_UP = 1;

	private final float mX;
	private final float mY;
	private final int mAction;
	private final int mPointerID;
	private final MotionEvent mMotionEvent;

	private TouchEvent(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
		this.mPointerID = pPointerID;
		this.mMotionEvent = pMotionEvent;
	}

	/** pMotionEvent may be null (a touch made by code). */
	public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		// Always builds a new event, unlike AndEngine, which takes one from a shared pool that
		// recycle() refills.
		return new TouchEvent(pX, pY, pAction, pPointerID, pMotionEvent);
	}

	public float getX() { return this.mX; }
	public float getY() { return this.mY; }
	public int getAction() { return this.mAction; }
	public int getPointerID() { return this.mPointerID; }
	public MotionEvent getMotionEvent() { return this.mMotionEvent; }

	public boolean isActionDown() { return this.mAction == ACTION_DOWN; }
	public boolean isActionUp() { return this.mAction == ACTION_UP; }
	public boolean isActionMove() { return this.mAction == ACTION_MOVE; }
	public boolean isActionCancel() { return this.mAction == ACTION_CANCEL; }
}
