// Stand-in for AndEngine (org.andengine.ui.activity.SimpleBaseGameActivity), written for this project.
package org.andengine.ui.activity;

import org.andengine.entity.scene.Scene;

/** Creates the game in one go: onCreateResources(), then onCreateScene() becomes the engine's scene. */
public abstract class SimpleBaseGameActivity extends BaseGameActivity {

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected final void onCreateGame() {
		this.onCreateResources();
		final Scene scene = this.onCreateScene();
		this.mEngine.setScene(scene);
	}
}
