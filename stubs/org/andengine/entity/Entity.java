// Stand-in for AndEngine (org.andengine.entity.Entity), written for this project.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * Plain scene-graph node: position (top-left, relative to the parent), rotation, scale, colour,
 * visibility, children, update handlers and entity modifiers. It draws nothing. Lists are
 * copy-on-write, so they may be changed from callbacks and from other threads while a frame runs.
 */
public class Entity implements IEntity {

	protected float mX;
	protected float mY;
	protected float mRotation = 0;
	protected float mRotationCenterX = 0;
	protected float mRotationCenterY = 0;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX = 0;
	protected float mScaleCenterY = 0;
	/** Set once a centre was given explicitly; until then shapes keep their centres in the middle. */
	protected boolean mRotationCenterSet = false;
	protected boolean mScaleCenterSet = false;

	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;

	protected volatile boolean mVisible = true;
	protected boolean mCullingEnabled = false;
	protected int mZIndex = 0;

	private volatile IEntity mParent;
	private final CopyOnWriteArrayList<IEntity> mChildren = new CopyOnWriteArrayList<IEntity>();
	private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final CopyOnWriteArrayList<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	// Position

	public float getX() { return this.mX; }
	public float getY() { return this.mY; }
	public void setX(final float pX) { this.mX = pX; }

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public void setPosition(final IEntity pOtherEntity) {
		this.setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	// Rotation

	public float getRotation() { return this.mRotation; }
	public void setRotation(final float pRotation) { this.mRotation = pRotation; }

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
		this.mRotationCenterSet = true;
	}

	// Scale

	public float getScaleX() { return this.mScaleX; }

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setScaleCenterX(final float pScaleCenterX) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterSet = true;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
		this.mScaleCenterSet = true;
	}

	// Colour

	public float getAlpha() { return this.mAlpha; }

	public void setAlpha(final float pAlpha) { this.mAlpha = pAlpha; }

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	/** Sets red, green, blue and alpha. */
	public void setColor(final Color pColor) {
		this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	// Flags

	public boolean isVisible() { return this.mVisible; }
	public void setVisible(final boolean pVisible) { this.mVisible = pVisible; }
	public void setCullingEnabled(final boolean pCullingEnabled) { this.mCullingEnabled = pCullingEnabled; }
	public void setZIndex(final int pZIndex) { this.mZIndex = pZIndex; }

	// Children

	public IEntity getParent() { return this.mParent; }
	public void setParent(final IEntity pEntity) { this.mParent = pEntity; }
	public boolean hasParent() { return this.mParent != null; }

	/** Appends the child (drawn above the earlier ones); a child that already has a parent is refused. */
	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		if (pEntity == null) {
			throw new IllegalArgumentException("pEntity must not be null");
		}
		synchronized (this.mChildren) {
			if (pEntity.hasParent()) {
				throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent: '"
						+ pEntity.getParent().getClass().getSimpleName() + "'. New parent: '" + this.getClass().getSimpleName() + "'!");
			}
			this.mChildren.add(pEntity);
			pEntity.setParent(this);
		}
	}

	public boolean detachChild(final IEntity pEntity) {
		if (pEntity == null) {
			return false;
		}
		synchronized (this.mChildren) {
			final boolean removed = this.mChildren.remove(pEntity);
			if (removed) {
				pEntity.setParent(null);
			}
			return removed;
		}
	}

	public int getChildCount() { return this.mChildren.size(); }

	public IEntity getChildByIndex(final int pIndex) { return this.mChildren.get(pIndex); }

	// Update handlers

	/** Adds the handler (no de-duplication). */
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		if (pUpdateHandler != null) {
			this.mUpdateHandlers.add(pUpdateHandler);
		}
	}

	/** Harmless for null or for a handler that is not registered. */
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return pUpdateHandler != null && this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() { this.mUpdateHandlers.clear(); }

	// Entity modifiers

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		if (pEntityModifier != null) {
			this.mEntityModifiers.add(pEntityModifier);
		}
	}

	/** Harmless for null or for a modifier that is not registered. */
	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return pEntityModifier != null && this.mEntityModifiers.remove(pEntityModifier);
	}

	public void clearEntityModifiers() { this.mEntityModifiers.clear(); }

	// Frames

	/** One frame for this entity and its subtree, visible or not. */
	public void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Modifiers (a finished one is unregistered), then update handlers, then
	 * the children; each over a snapshot of its list, skipping what was removed meanwhile.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier modifier : this.mEntityModifiers) {
			if (!this.mEntityModifiers.contains(modifier)) {
				continue; // unregistered during this frame
			}
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished()) {
				this.mEntityModifiers.remove(modifier);
			}
		}
		for (final IUpdateHandler handler : this.mUpdateHandlers) {
			if (this.mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (final IEntity child : this.mChildren) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** Restarts the registered modifiers and update handlers. */
	public void reset() {
		for (final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.reset();
		}
		for (final IUpdateHandler handler : this.mUpdateHandlers) {
			handler.reset();
		}
	}

	// Coordinates

	/** Applies this entity's own scale, rotation and translation to a local point (in place). */
	protected void applyLocalToParent(final float[] pPoint) {
		float px = pPoint[0];
		float py = pPoint[1];
		if (this.mScaleX != 1 || this.mScaleY != 1) {
			px = (px - this.mScaleCenterX) * this.mScaleX + this.mScaleCenterX;
			py = (py - this.mScaleCenterY) * this.mScaleY + this.mScaleCenterY;
		}
		if (this.mRotation != 0) {
			final double rad = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(rad);
			final float sin = (float) Math.sin(rad);
			final float dx = px - this.mRotationCenterX;
			final float dy = py - this.mRotationCenterY;
			px = this.mRotationCenterX + dx * cos - dy * sin;
			py = this.mRotationCenterY + dx * sin + dy * cos;
		}
		pPoint[0] = px + this.mX;
		pPoint[1] = py + this.mY;
	}

	/** The inverse of {@link #applyLocalToParent(float[])} (in place). */
	protected void applyParentToLocal(final float[] pPoint) {
		float px = pPoint[0] - this.mX;
		float py = pPoint[1] - this.mY;
		if (this.mRotation != 0) {
			final double rad = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(rad);
			final float sin = (float) Math.sin(rad);
			final float dx = px - this.mRotationCenterX;
			final float dy = py - this.mRotationCenterY;
			px = this.mRotationCenterX + dx * cos + dy * sin;
			py = this.mRotationCenterY - dx * sin + dy * cos;
		}
		if (this.mScaleX != 1 || this.mScaleY != 1) {
			px = (this.mScaleX == 0) ? Float.NaN : (px - this.mScaleCenterX) / this.mScaleX + this.mScaleCenterX;
			py = (this.mScaleY == 0) ? Float.NaN : (py - this.mScaleCenterY) / this.mScaleY + this.mScaleCenterY;
		}
		pPoint[0] = px;
		pPoint[1] = py;
	}

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] point = new float[] { pX, pY };
		IEntity entity = this;
		while (entity != null) {
			if (entity instanceof Entity) {
				((Entity) entity).applyLocalToParent(point);
			} else {
				point[0] += entity.getX();
				point[1] += entity.getY();
			}
			entity = entity.getParent();
		}
		return point;
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final ArrayList<IEntity> chain = new ArrayList<IEntity>();
		for (IEntity entity = this; entity != null; entity = entity.getParent()) {
			chain.add(entity);
		}
		final float[] point = new float[] { pX, pY };
		for (int i = chain.size() - 1; i >= 0; i--) {
			final IEntity entity = chain.get(i);
			if (entity instanceof Entity) {
				((Entity) entity).applyParentToLocal(point);
			} else {
				point[0] -= entity.getX();
				point[1] -= entity.getY();
			}
		}
		return point;
	}

	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(0, 0);
	}
}
