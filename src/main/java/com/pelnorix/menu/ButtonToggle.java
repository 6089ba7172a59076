/*
 * Draws a tiled sprite whose current tile is its state. Each touch-down advances the state,
 * wrapping to 0 past the last tile, then reports the new state to the listener.
 */
package com.pelnorix.menu;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonToggle extends TiledSprite {

	/**
	 * Fixed at the tile count of the region, so the states run from 0 up to tile count minus one.
	 */
	private final int mStateCount;
	private int mState;
	private OnClickListener mOnClickListener;
	
	public interface OnClickListener {
		public abstract void onClick(int state);
	}
	
	public ButtonToggle(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, OnClickListener pOnClickListener) {
		this(0,pX,pY,pTiledTextureRegion, pVertexBufferObjectManager, pOnClickListener);
	}
	
	public ButtonToggle(int pIndex, float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, OnClickListener pOnClickListener) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.setOnClickListener(pOnClickListener);
		this.mStateCount = pTiledTextureRegion.getTileCount();
		// Routed through changeState, so a start index at or past the tile count becomes 0.
		this.changeState(pIndex);
	}
	
	public int getState() {
		return this.mState;
	}
	
	public void setOnClickListener(OnClickListener pOnClickListener) {
		mOnClickListener = pOnClickListener;
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionDown()) {
			// The pre-increment moves past the last tile and changeState wraps it, e.g. with 3
			// tiles state 2 becomes 3 and then 0. The listener is called afterwards, so it gets
			// the wrapped value.
			this.changeState(++this.mState);
			if(mOnClickListener != null) mOnClickListener.onClick(mState);
		}
		// Returns true for every action, so the touch counts as handled even when it is not a down
		// event.
		return true;
	}
	
	public void changeState(final int pStateID) {
		this.mState = pStateID;
		if(this.mState >= this.mStateCount) {
			this.mState = 0;
		}
		this.setCurrentTileIndex(this.mState);
	}

}
