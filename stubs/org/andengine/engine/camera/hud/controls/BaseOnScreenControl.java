// Stand-in for AndEngine (org.andengine.engine.camera.hud.controls.BaseOnScreenControl), written for this project.
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An on-screen stick: a scene holding a base sprite (a touch area) and a knob sprite. Dragging
 * on the base sets values in -1..1 per axis, relative to the base's centre (negative = left/up,
 * limited to the unit circle); the knob follows. Touch binding is on, so a drag keeps working
 * outside the base; release returns the values to 0 and the knob to the centre. Every
 * pTimeBetweenUpdates seconds the listener gets onControlChange with the current values.
 */
public abstract class BaseOnScreenControl extends CameraScene {
	private final Sprite mControlBase;
	private final Sprite mControlKnob;
	private float mValueX = 0;
	private float mValueY = 0;
	private int mActivePointerID = -1;

	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final VertexBufferObjectManager pVertexBufferObjectManager, final IOnScreenControlListener pOnScreenControlListener) {
		super(pCamera);
		this.setBackgroundEnabled(false);

		this.mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion, pVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				return BaseOnScreenControl.this.onHandleControlBaseTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		this.mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion, pVertexBufferObjectManager);
		this.attachChild(this.mControlBase);
		this.attachChild(this.mControlKnob);
		this.registerTouchArea(this.mControlBase);
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.refreshControlKnobPosition();

		this.registerUpdateHandler(new TimerHandler(pTimeBetweenUpdates, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				pOnScreenControlListener.onControlChange(BaseOnScreenControl.this, BaseOnScreenControl.this.mValueX, BaseOnScreenControl.this.mValueY);
			}
		}));
	}

	public Sprite getControlBase() { return this.mControlBase; }
	public Sprite getControlKnob() { return this.mControlKnob; }

	/** Puts the knob's centre on the base's (scaled) centre, moved by the current values. */
	public void refreshControlKnobPosition() {
		final Sprite base = this.mControlBase;
		final float[] centre = base.convertLocalToSceneCoordinates(base.getWidth() * 0.5f, base.getHeight() * 0.5f);
		final float knobCentreX = centre[0] + this.mValueX * base.getWidthScaled() * 0.5f;
		final float knobCentreY = centre[1] + this.mValueY * base.getHeightScaled() * 0.5f;
		this.mControlKnob.setPosition(knobCentreX - this.mControlKnob.getWidth() * 0.5f, knobCentreY - this.mControlKnob.getHeight() * 0.5f);
	}

	/** pLocalX/Y are in the base's own (unscaled) coordinates. */
	protected boolean onHandleControlBaseTouched(final TouchEvent pSceneTouchEvent, final float pLocalX, final float pLocalY) {
		final int pointerID = pSceneTouchEvent.getPointerID();
		if (pSceneTouchEvent.isActionDown()) {
			this.mActivePointerID = pointerID;
			this.updateValues(pLocalX, pLocalY);
			this.onControlPressed(pSceneTouchEvent);
			return true;
		}
		if (pointerID != this.mActivePointerID) {
			return false;
		}
		if (pSceneTouchEvent.isActionMove()) {
			this.updateValues(pLocalX, pLocalY);
			this.onControlMoved(pSceneTouchEvent);
		} else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
			this.mActivePointerID = -1;
			this.mValueX = 0;
			this.mValueY = 0;
			this.refreshControlKnobPosition();
			this.onControlReleased(pSceneTouchEvent);
		}
		return true;
	}

	private void updateValues(final float pLocalX, final float pLocalY) {
		final float width = this.mControlBase.getWidth();
		final float height = this.mControlBase.getHeight();
		float x = (width > 0) ? (pLocalX / width) * 2 - 1 : 0;
		float y = (height > 0) ? (pLocalY / height) * 2 - 1 : 0;
		final float length = (float) Math.sqrt(x * x + y * y);
		if (length > 1) {
			x /= length;
			y /= length;
		}
		this.mValueX = x;
		this.mValueY = y;
		this.refreshControlKnobPosition();
	}

	protected void onControlPressed(final TouchEvent pSceneTouchEvent) {
	}

	protected void onControlMoved(final TouchEvent pSceneTouchEvent) {
	}

	protected void onControlReleased(final TouchEvent pSceneTouchEvent) {
	}

	public static interface IOnScreenControlListener {
		public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl, final float pValueX, final float pValueY);
	}
}
