// Stand-in for AndEngine (org.andengine.entity.scene.CameraScene), written for this project.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

/**
 * A scene laid out in camera coordinates. The camera here never moves and covers the whole
 * scene, so those are the scene coordinates.
 */
public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}
}
