// Stand-in for AndEngine (org.andengine.engine.options.AudioOptions), written for this project.
package org.andengine.engine.options;

public class AudioOptions {
	private boolean mNeedsSound;

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		this.mNeedsSound = pNeedsSound;
		return this;
	}

	public boolean needsSound() { return this.mNeedsSound; }
}
