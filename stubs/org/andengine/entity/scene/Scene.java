// Stand-in for AndEngine (org.andengine.entity.scene.Scene), written for this project.
package org.andengine.entity.scene;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

/**
 * The root of a displayed entity tree, with an optional child scene, touch areas and a scene
 * touch listener.
 *
 * Frames: with a modal-update child scene only the child is updated (the parent is paused);
 * otherwise the parent, then the child.
 *
 * Touches (scene coordinates): the child scene first; if it consumed the touch, done; if it is
 * modal for touches, stop. Then, with area binding, an area bound by ACTION_DOWN gets the same
 * pointer's later events. Then the touch areas, last registered first, whose contains(x, y) is
 * true get onAreaTouched(event, localX, localY) until one returns true. Then the scene touch
 * listener. A non-modal child scene (an on-screen control layer) uses area binding when either
 * it or its parent scene has binding enabled.
 */
public class Scene extends Entity {
	private volatile Scene mParentScene;
	private volatile Scene mChildScene;
	private volatile boolean mChildSceneModalDraw;
	private volatile boolean mChildSceneModalUpdate;
	private volatile boolean mChildSceneModalTouch;

	private final CopyOnWriteArrayList<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
	private volatile IOnSceneTouchListener mOnSceneTouchListener;
	private volatile boolean mTouchAreaBindingOnActionDownEnabled = false;
	private final ConcurrentHashMap<Integer, ITouchArea> mTouchAreaBindings = new ConcurrentHashMap<Integer, ITouchArea>();

	private volatile IBackground mBackground = new Background(0, 0, 0);
	private volatile boolean mBackgroundEnabled = true;

	public Scene() {
		super(0, 0);
	}

	// Child scene

	public Scene getChildScene() { return this.mChildScene; }
	public boolean hasChildScene() { return this.mChildScene != null; }

	/** A child scene that is neither modal for drawing, updating nor touching. */
	public void setChildScene(final Scene pChildScene) {
		this.setChildScene(pChildScene, false, false, false);
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		final Scene old = this.mChildScene;
		if (old != null && old != pChildScene && old.mParentScene == this) {
			old.mParentScene = null;
		}
		if (pChildScene != null) {
			pChildScene.mParentScene = this;
		}
		this.mChildSceneModalDraw = pModalDraw;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
		this.mChildScene = pChildScene;
	}

	public void clearChildScene() {
		final Scene old = this.mChildScene;
		this.mChildScene = null;
		if (old != null && old.mParentScene == this) {
			old.mParentScene = null;
		}
	}

	// Background

	public void setBackground(final IBackground pBackground) { this.mBackground = pBackground; }
	public void setBackgroundEnabled(final boolean pEnabled) { this.mBackgroundEnabled = pEnabled; }

	// Touch areas and listener

	public void registerTouchArea(final ITouchArea pTouchArea) {
		if (pTouchArea != null) {
			this.mTouchAreas.add(pTouchArea);
		}
	}

	public List<ITouchArea> getTouchAreas() { return this.mTouchAreas; }

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) { this.mOnSceneTouchListener = pOnSceneTouchListener; }

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pTouchAreaBindingOnActionDownEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pTouchAreaBindingOnActionDownEnabled;
		if (!pTouchAreaBindingOnActionDownEnabled) {
			this.mTouchAreaBindings.clear();
		}
	}

	// Frames

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if (childScene != null && this.mChildSceneModalUpdate) {
			childScene.onUpdate(pSecondsElapsed);
			return;
		}
		final IBackground background = this.mBackground;
		if (background != null) {
			background.onUpdate(pSecondsElapsed);
		}
		super.onManagedUpdate(pSecondsElapsed);
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	// Touches

	/** Dispatches a touch in scene coordinates; true when something consumed it. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if (childScene != null) {
			if (childScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			}
			if (this.mChildSceneModalTouch) {
				return false;
			}
		}

		final float sceneX = pSceneTouchEvent.getX();
		final float sceneY = pSceneTouchEvent.getY();
		final int pointerID = pSceneTouchEvent.getPointerID();
		final boolean binding = this.isTouchAreaBindingEffective();

		ITouchArea boundArea = null;
		if (!pSceneTouchEvent.isActionDown()) {
			boundArea = this.mTouchAreaBindings.get(pointerID);
			if (boundArea != null && (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel())) {
				this.mTouchAreaBindings.remove(pointerID);
			}
			if (boundArea != null && binding && this.mTouchAreas.contains(boundArea)) {
				final float[] local = boundArea.convertSceneToLocalCoordinates(sceneX, sceneY);
				if (this.dispatchAreaTouch(boundArea, pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		} else {
			this.mTouchAreaBindings.remove(pointerID);
		}

		final Object[] areas = this.mTouchAreas.toArray();
		for (int i = areas.length - 1; i >= 0; i--) {
			final ITouchArea area = (ITouchArea) areas[i];
			if (area == boundArea || !area.contains(sceneX, sceneY)) {
				continue;
			}
			final float[] local = area.convertSceneToLocalCoordinates(sceneX, sceneY);
			if (this.dispatchAreaTouch(area, pSceneTouchEvent, local[0], local[1])) {
				if (binding && pSceneTouchEvent.isActionDown()) {
					this.mTouchAreaBindings.put(pointerID, area);
				}
				return true;
			}
		}

		final IOnSceneTouchListener listener = this.mOnSceneTouchListener;
		return listener != null && listener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean isTouchAreaBindingEffective() {
		if (this.mTouchAreaBindingOnActionDownEnabled) {
			return true;
		}
		final Scene parent = this.mParentScene;
		return parent != null && parent.mChildScene == this && !parent.mChildSceneModalTouch && parent.isTouchAreaBindingEffective();
	}

	private boolean dispatchAreaTouch(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent, final float pLocalX, final float pLocalY) {
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pLocalX, pLocalY)
				|| this.onAreaTouchNotConsumed(pTouchArea, pSceneTouchEvent, pLocalX, pLocalY);
	}

	/** Called when a hit area did not consume the touch itself; true consumes it (used by MenuScene). */
	protected boolean onAreaTouchNotConsumed(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent, final float pLocalX, final float pLocalY) {
		return false;
	}
}
