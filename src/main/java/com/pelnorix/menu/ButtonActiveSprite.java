/*
 * Provides a tiled button whose frame follows a three-value State, where GOT, PRESS and NOT select
 * tiles 0, 1 and 2. changeState is the one place that updates mState and the displayed tile, and
 * the constructor, setEnabled and onAreaTouched all go through it. A button starts in NOT,
 * setEnabled moves it between GOT and NOT, and a touch-down switches it to PRESS and calls the
 * OnClickListener. A state whose tile the region lacks falls back to tile 0.
 */
package com.pelnorix.menu;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * The ButtonActiveSprite is an interactive {@link Sprite} with basic Button functionality.<br>
 * - Needs a {@link ITiledTextureRegion} with two or three {@link ITextureRegion}s. <br>
 * 
 * Touches do not propagate to sprites behind this because {@link #onAreaTouched(TouchEvent, float, float)} returns <code>true</code>.<br>
 */
public class ButtonActiveSprite extends TiledSprite
{
	// ===========================================================
	// Fields
	// ===========================================================
	private State mState;
	/**
	 * An identifier the caller chooses (0 from the shorter constructor); nothing here uses it
	 * besides its getter and setter.
	 */
	private int mIndex;
	private final int mStateCount;
	private boolean mEnabled = true;
	private OnClickListener mOnClickListener;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ButtonActiveSprite(final int pIndex, final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);

		this.mIndex = pIndex;
		this.mOnClickListener = pOnClickListener;
		
		// The number of tiles available, which changeState uses to detect a state with no matching
		// tile.
		this.mStateCount = pTiledTextureRegion.getTileCount();
		

		// mState is still null here, so this first call always applies NOT's tile.
		this.changeState(State.NOT);
	}

	public ButtonActiveSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
		this(0, pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, pOnClickListener);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public boolean isEnabled() {
		return this.mEnabled;
	}

	public void setEnabled(final boolean pEnabled) {
		this.mEnabled = pEnabled;
		// Enabling only lifts NOT to GOT, so a button already in PRESS stays pressed; disabling
		// always returns to NOT.
		if(mEnabled && mState == State.NOT) {
			this.changeState(State.GOT);
		} else if(!mEnabled) {
			this.changeState(State.NOT);
		}
	}
	
	public boolean isPRESS() {
		return (this.mState == State.PRESS);
	}
	
	public State getState() {
		return this.mState;
	}
	
	public void setIndex(int pIndex) {
		this.mIndex = pIndex;
	}
	
	public int getIndex() {
		return this.mIndex;
	}

	public void setOnClickListener(final OnClickListener pOnClickListener) {
		this.mOnClickListener = pOnClickListener;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Only touch-down reacts; move and up events change nothing, so the button stays in PRESS
		// until changeState or setEnabled is called.
		if(pSceneTouchEvent.isActionDown()) {
			this.changeState(State.PRESS);
			if(this.mOnClickListener != null) {
				this.mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return true;
	}

	@Override
	public boolean contains(float pX, float pY) {
		// A hidden button reports no hit, so it takes no touches while invisible even if it is
		// still registered as a touch area.
		if(!this.isVisible()) {
			return false;
		} else {
			return super.contains(pX, pY);
		}
	}

	public void changeState(State pState) {
		if(pState != this.mState) { //only do stuff on state change
			this.mState = pState;
			final int stateTiledTextureRegionIndex = this.mState.getTiledTextureRegionIndex();
			// With a two-tile region, NOT maps to index 2, which is not below the count of 2, so
			// tile 0 is shown and a warning is logged.
			if(stateTiledTextureRegionIndex >= mStateCount) {
				this.setCurrentTileIndex(0);
				
				Debug.w(this.getClass().getSimpleName() + " changed its " + State.class.getSimpleName() + " to " + pState.toString() + ", which doesn't have a " + ITextureRegion.class.getSimpleName() + " supplied. Applying default " + ITextureRegion.class.getSimpleName() + ".");
			} else {
				this.setCurrentTileIndex(stateTiledTextureRegionIndex);
			}
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static interface OnClickListener
	{
		/**
		 * Receives the button itself plus the touch position local to it, so one listener can tell
		 * several buttons apart through getIndex().
		 */
		public void onClick(final ButtonActiveSprite pButtonActiveSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

	public static enum State {
		// ===========================================================
		// Elements
		// ===========================================================
		GOT(0),
		PRESS(1),
		NOT(2);

		// ===========================================================
		// Fields
		// ===========================================================

		private final int mTiledTextureRegionIndex;

		// ===========================================================
		// Constructors
		// ===========================================================

		private State(final int pTiledTextureRegionIndex) {
			this.mTiledTextureRegionIndex = pTiledTextureRegionIndex;
		}

		// ===========================================================
		// Getter & Setter
		// ===========================================================

		public int getTiledTextureRegionIndex() {
			return this.mTiledTextureRegionIndex;
		}
	}
}
