// Stand-in for AndEngine (org.andengine.entity.sprite.AnimatedSprite), written for this project.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A tiled sprite that steps through its tiles (frame i shows tile i). The animation advances in
 * the entity's frame update by the elapsed time.
 */
public class AnimatedSprite extends TiledSprite {
	public static final int LOOP_CONTINUOUSLY = -1;

	private boolean mAnimationRunning = false;
	private long[] mFrameDurations;
	private int mFrame;
	private float mFrameElapsedMilliseconds;
	private int mInitialLoopCount;
	private int mRemainingLoopCount;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationStartedFired;
	/** Bumped by every animate/stop, so callbacks that restart or stop the animation are noticed. */
	private int mAnimationGeneration = 0;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** Loops through all tiles forever, each shown pFrameDurationEach ms. */
	public void animate(final long pFrameDurationEach) {
		this.animate(pFrameDurationEach, true);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		this.animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUSLY : 0, null);
	}

	/** pLoopCount 0 plays the tiles once, n plays them n + 1 times, -1 forever. */
	public void animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final long[] durations = new long[this.getTileCount()];
		Arrays.fill(durations, pFrameDurationEach);
		this.animate(durations, pLoopCount, pAnimationListener);
	}

	/** One duration (ms) per tile. */
	public void animate(final long[] pFrameDurations, final int pLoopCount, final IAnimationListener pAnimationListener) {
		if (pFrameDurations.length == 0) {
			throw new IllegalArgumentException("pFrameDurations must not be empty");
		}
		this.mFrameDurations = pFrameDurations.clone();
		this.mInitialLoopCount = pLoopCount;
		this.mRemainingLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mFrame = 0;
		this.mFrameElapsedMilliseconds = 0;
		this.mAnimationStartedFired = false;
		this.mAnimationRunning = true;
		this.mAnimationGeneration++;
		this.setCurrentTileIndex(0);
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
		this.mAnimationGeneration++;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (this.mAnimationRunning) {
			this.advanceAnimation(pSecondsElapsed * 1000f);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void advanceAnimation(final float pMilliseconds) {
		final int generation = this.mAnimationGeneration;
		final IAnimationListener listener = this.mAnimationListener;
		if (!this.mAnimationStartedFired) {
			this.mAnimationStartedFired = true;
			if (listener != null) {
				listener.onAnimationStarted(this, this.mInitialLoopCount);
				if (generation != this.mAnimationGeneration) {
					return;
				}
			}
		}
		this.mFrameElapsedMilliseconds += pMilliseconds;
		final int frameCount = this.mFrameDurations.length;
		while (this.mFrameElapsedMilliseconds >= Math.max(1, this.mFrameDurations[this.mFrame])) {
			this.mFrameElapsedMilliseconds -= Math.max(1, this.mFrameDurations[this.mFrame]);
			final int oldFrame = this.mFrame;
			int newFrame = oldFrame + 1;
			if (newFrame >= frameCount) {
				final boolean continuous = this.mInitialLoopCount == LOOP_CONTINUOUSLY;
				if (!continuous) {
					this.mRemainingLoopCount--;
				}
				if (listener != null) {
					listener.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mInitialLoopCount);
					if (generation != this.mAnimationGeneration) {
						return;
					}
				}
				if (!continuous && this.mRemainingLoopCount < 0) {
					this.mAnimationRunning = false;
					if (listener != null) {
						listener.onAnimationFinished(this);
					}
					return;
				}
				newFrame = 0;
			}
			this.mFrame = newFrame;
			this.setCurrentTileIndex(newFrame);
			if (listener != null) {
				listener.onAnimationFrameChanged(this, oldFrame, newFrame);
				if (generation != this.mAnimationGeneration) {
					return;
				}
			}
		}
	}

	public static interface IAnimationListener {
		public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount);

		public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex);

		public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount);

		public void onAnimationFinished(final AnimatedSprite pAnimatedSprite);
	}
}
