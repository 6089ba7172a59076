// Stand-in for AndEngine (org.andengine.engine.camera.hud.controls.AnalogOnScreenControl), written for this project.
package org.andengine.engine.camera.hud.controls;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The analog stick of BaseOnScreenControl plus a click: a press on the base released within
 * pOnControlClickMaximumMilliseconds and without moving more than 10 pixels calls onControlClick.
 */
public class AnalogOnScreenControl extends BaseOnScreenControl {
	private static final float CLICK_MAXIMUM_DISTANCE = 10;

	private final IAnalogOnScreenControlListener mAnalogOnScreenControlListener;
	private final long mOnControlClickMaximumMilliseconds;
	private long mDownTime;
	private float mDownX;
	private float mDownY;
	private boolean mClickPossible;

	public AnalogOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final long pOnControlClickMaximumMilliseconds, final VertexBufferObjectManager pVertexBufferObjectManager, final IAnalogOnScreenControlListener pAnalogOnScreenControlListener) {
		super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates, pVertexBufferObjectManager, pAnalogOnScreenControlListener);
		this.mAnalogOnScreenControlListener = pAnalogOnScreenControlListener;
		this.mOnControlClickMaximumMilliseconds = pOnControlClickMaximumMilliseconds;
	}

	@Override
	protected void onControlPressed(final TouchEvent pSceneTouchEvent) {
		this.mDownTime = eventTime(pSceneTouchEvent);
		this.mDownX = pSceneTouchEvent.getX();
		this.mDownY = pSceneTouchEvent.getY();
		this.mClickPossible = true;
	}

	@Override
	protected void onControlMoved(final TouchEvent pSceneTouchEvent) {
		if (Math.abs(pSceneTouchEvent.getX() - this.mDownX) > CLICK_MAXIMUM_DISTANCE
				|| Math.abs(pSceneTouchEvent.getY() - this.mDownY) > CLICK_MAXIMUM_DISTANCE) {
			this.mClickPossible = false;
		}
	}

	@Override
	protected void onControlReleased(final TouchEvent pSceneTouchEvent) {
		this.onControlMoved(pSceneTouchEvent);
		final boolean click = this.mClickPossible && pSceneTouchEvent.isActionUp()
				&& eventTime(pSceneTouchEvent) - this.mDownTime <= this.mOnControlClickMaximumMilliseconds;
		this.mClickPossible = false;
		if (click) {
			this.mAnalogOnScreenControlListener.onControlClick(this);
		}
	}

	private static long eventTime(final TouchEvent pTouchEvent) {
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		return (motionEvent != null) ? motionEvent.getEventTime() : SystemClock.uptimeMillis();
	}

	public static interface IAnalogOnScreenControlListener extends BaseOnScreenControl.IOnScreenControlListener {
		public void onControlClick(final AnalogOnScreenControl pAnalogOnScreenControl);
	}
}
