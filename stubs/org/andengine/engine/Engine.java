// Stand-in for AndEngine (org.andengine.engine.Engine), written for this project.
package org.andengine.engine;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Holds the current scene and runs frames: the host calls {@link #onUpdate(long)} once per frame,
 * on any thread. A frame runs the runnables queued before it started, then the engine's update
 * handlers, then the current scene. Touches from the render view are converted to camera (scene)
 * coordinates and dispatched to the current scene synchronously on the calling thread. Frames and
 * touch dispatch hold the same lock, so they never overlap. The engine runs from its creation
 * until {@link #stop()} (the activity stops it while paused and starts it again on resume).
 */
public class Engine implements View.OnTouchListener {
	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final Object mFrameLock = new Object();
	private volatile Scene mScene;
	private volatile boolean mRunning = true;
	private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();

	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager;
	private Vibrator mVibrator;

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
		this.mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
	}

	public Scene getScene() { return this.mScene; }
	public void setScene(final Scene pScene) { this.mScene = pScene; }

	public TextureManager getTextureManager() { return this.mTextureManager; }
	public FontManager getFontManager() { return this.mFontManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mVertexBufferObjectManager; }

	public SoundManager getSoundManager() throws IllegalStateException {
		if (this.mSoundManager == null) {
			throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
		}
		return this.mSoundManager;
	}

	// Running state

	public void start() { this.mRunning = true; }
	public void stop() { this.mRunning = false; }

	// Update handlers and queued work

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		if (pUpdateHandler != null) {
			this.mUpdateHandlers.add(pUpdateHandler);
		}
	}

	/** Queues the runnable for the start of the next frame (thread-safe). */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/** One frame of pNanosecondsElapsed; nothing happens while the engine is stopped. */
	public void onUpdate(final long pNanosecondsElapsed) {
		if (!this.mRunning) {
			return;
		}
		final float secondsElapsed = pNanosecondsElapsed / 1000000000f;
		synchronized (this.mFrameLock) {
			final Runnable[] runnables;
			synchronized (this.mUpdateThreadRunnables) {
				runnables = this.mUpdateThreadRunnables.toArray(new Runnable[0]);
				this.mUpdateThreadRunnables.clear();
			}
			for (final Runnable runnable : runnables) {
				runnable.run();
			}
			for (final IUpdateHandler handler : this.mUpdateHandlers) {
				if (this.mUpdateHandlers.contains(handler)) {
					handler.onUpdate(secondsElapsed);
				}
			}
			final Scene scene = this.mScene;
			if (scene != null) {
				scene.onUpdate(secondsElapsed);
			}
		}
	}

	// Touches

	/**
	 * Converts a motion event on the render view into scene coordinates (scaled by the view's size
	 * when it has one, else taken as they are) and dispatches one TouchEvent per affected pointer.
	 */
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final float scaleX = (pView != null && pView.getWidth() > 0) ? this.mCamera.getWidth() / pView.getWidth() : 1;
		final float scaleY = (pView != null && pView.getHeight() > 0) ? this.mCamera.getHeight() / pView.getHeight() : 1;
		final int actionMasked = pMotionEvent.getActionMasked();
		switch (actionMasked) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				this.dispatchPointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN, scaleX, scaleY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				this.dispatchPointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP, scaleX, scaleY);
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				final int action = (actionMasked == MotionEvent.ACTION_MOVE) ? TouchEvent.ACTION_MOVE : TouchEvent.ACTION_CANCEL;
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					this.dispatchPointer(pMotionEvent, i, action, scaleX, scaleY);
				}
				break;
			default:
				return false;
		}
		return true;
	}

	private void dispatchPointer(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction, final float pScaleX, final float pScaleY) {
		final float x = this.mCamera.getXMin() + pMotionEvent.getX(pPointerIndex) * pScaleX;
		final float y = this.mCamera.getYMin() + pMotionEvent.getY(pPointerIndex) * pScaleY;
		this.onTouchEvent(TouchEvent.obtain(x, y, pAction, pMotionEvent.getPointerId(pPointerIndex), pMotionEvent));
	}

	/** Hands a touch in scene coordinates to the current scene; true when it was consumed. */
	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		synchronized (this.mFrameLock) {
			final Scene scene = this.mScene;
			return scene != null && scene.onSceneTouchEvent(pSceneTouchEvent);
		}
	}

	// Vibration

	/** Looks up the vibrator service; true when there is one. */
	public boolean enableVibrator(final Context pContext) {
		this.mVibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
		return this.mVibrator != null;
	}

	public void vibrate(final long[] pPattern, final int pRepeat) throws IllegalStateException {
		this.requireVibrator().vibrate(pPattern, pRepeat);
	}

	private Vibrator requireVibrator() {
		final Vibrator vibrator = this.mVibrator;
		if (vibrator == null) {
			throw new IllegalStateException("You need to enable the Vibrator before you can use it!");
		}
		return vibrator;
	}

	/** Stops the engine (sounds stay usable: worker threads may still touch them). */
	public void onDestroy() {
		this.stop();
	}
}
