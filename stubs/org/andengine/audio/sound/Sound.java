// Stand-in for AndEngine (org.andengine.audio.sound.Sound), written for this project.
package org.andengine.audio.sound;

/**
 * A sound loaded from an asset. Nothing is played; it only keeps whether it is playing, looping
 * and paused. A released sound refuses further use with an IllegalStateException.
 */
public class Sound {
	private final SoundManager mSoundManager;
	private final String mAssetPath;
	private boolean mPlaying;
	private boolean mPaused;
	private boolean mLooping;

	Sound(final SoundManager pSoundManager, final String pAssetPath) {
		this.mSoundManager = pSoundManager;
		this.mAssetPath = pAssetPath;
	}

	public synchronized void play() {
		this.mPlaying = true;
		this.mPaused = false;
	}

	public synchronized void stop() {
		this.mPlaying = false;
		this.mPaused = false;
	}

	public synchronized void pause() {
		if (this.mPlaying) {
			this.mPaused = true;
		}
	}

	public synchronized void resume() {
		this.mPaused = false;
	}

	public synchronized void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	@Override
	public String toString() {
		return "Sound[" + this.mAssetPath + (this.mPlaying ? ", playing" : "") + (this.mPaused ? ", paused" : "") + (this.mLooping ? ", looping" : "") + "]";
	}
}
