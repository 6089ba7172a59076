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
	private float mLeftVolume = 1;
	private float mRightVolume = 1;
	private boolean mReleased;

	Sound(final SoundManager pSoundManager, final String pAssetPath) {
		this.mSoundManager = pSoundManager;
		this.mAssetPath = pAssetPath;
	}

	public synchronized void play() {
		this.assertNotReleased();
		this.mPlaying = true;
		this.mPaused = false;
	}

	public synchronized void stop() {
		this.assertNotReleased();
		this.mPlaying = false;
		this.mPaused = false;
	}

	public synchronized void pause() {
		this.assertNotReleased();
		if (this.mPlaying) {
			this.mPaused = true;
		}
	}

	public synchronized void resume() {
		this.assertNotReleased();
		this.mPaused = false;
	}

	public synchronized void setLooping(final boolean pLooping) {
		this.assertNotReleased();
		this.mLooping = pLooping;
	}

	public synchronized void setVolume(final float pVolume) {
		this.setVolume(pVolume, pVolume);
	}

	public synchronized void setVolume(final float pLeftVolume, final float pRightVolume) {
		this.assertNotReleased();
		this.mLeftVolume = pLeftVolume;
		this.mRightVolume = pRightVolume;
	}

	public synchronized void release() {
		this.mPlaying = false;
		this.mPaused = false;
		this.mReleased = true;
	}

	private void assertNotReleased() {
		if (this.mReleased) {
			throw new IllegalStateException("Sound already released: " + this.mAssetPath);
		}
	}

	@Override
	public String toString() {
		return "Sound[" + this.mAssetPath + (this.mPlaying ? ", playing" : "") + (this.mPaused ? ", paused" : "") + (this.mLooping ? ", looping" : "") + "]";
	}
}
