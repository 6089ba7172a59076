// Stand-in for AndEngine (org.andengine.entity.scene.ITouchArea), written for this project.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/** Something a scene can hit-test and hand touches to. */
public interface ITouchArea {
	/** pX, pY are scene coordinates. */
	boolean contains(float pX, float pY);

	float[] convertSceneToLocalCoordinates(float pX, float pY);

	/** Returns true when the touch is consumed. */
	boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
