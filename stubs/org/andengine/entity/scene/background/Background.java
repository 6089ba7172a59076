// Stand-in for AndEngine (org.andengine.entity.scene.background.Background), written for this project.
package org.andengine.entity.scene.background;

/** A plain colour behind a scene (kept, not drawn). */
public class Background implements IBackground {
	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void onUpdate(final float pSecondsElapsed) {
	}

	public void reset() {
	}
}
