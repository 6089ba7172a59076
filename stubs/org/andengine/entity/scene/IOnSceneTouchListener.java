// Stand-in for AndEngine (org.andengine.entity.scene.IOnSceneTouchListener), written for this project.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {
	boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
