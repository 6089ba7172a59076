// Stand-in for AndEngine (org.andengine.entity.sprite.ButtonSprite), written for this project.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A tiled sprite with the states normal (tile 0), pressed (tile 1) and disabled (tile 2), each
 * falling back to tile 0 when the region has fewer tiles. It is pressed by ACTION_DOWN and clicks
 * on an ACTION_UP inside it after a press; it consumes every touch it gets. Hidden, it is not hit.
 */
public class ButtonSprite extends TiledSprite {
	private static final int STATE_NORMAL = 0;
	private static final int STATE_PRESSED = 1;

	private OnClickListener mOnClickListener;
	private int mButtonState = STATE_NORMAL;

	public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
		this(pX, pY, new TiledTextureRegion(pNormalTextureRegion.getTexture(), pNormalTextureRegion), pVertexBufferObjectManager, pOnClickListener);
	}

	public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion, final ITextureRegion pPressedTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
		this(pX, pY, new TiledTextureRegion(pNormalTextureRegion.getTexture(), pNormalTextureRegion, pPressedTextureRegion), pVertexBufferObjectManager, pOnClickListener);
	}

	public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.mOnClickListener = pOnClickListener;
		this.changeButtonState(STATE_NORMAL);
	}

	public void setOnClickListener(final OnClickListener pOnClickListener) {
		this.mOnClickListener = pOnClickListener;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			this.changeButtonState(STATE_PRESSED);
		} else if (pSceneTouchEvent.isActionCancel() || !this.containsLocal(pTouchAreaLocalX, pTouchAreaLocalY)) {
			this.changeButtonState(STATE_NORMAL); // moved or released outside: no click
		} else if (pSceneTouchEvent.isActionUp() && this.mButtonState == STATE_PRESSED) {
			this.changeButtonState(STATE_NORMAL);
			if (this.mOnClickListener != null) {
				this.mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return true;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		return this.isVisible() && super.contains(pX, pY);
	}

	private boolean containsLocal(final float pLocalX, final float pLocalY) {
		return pLocalX >= 0 && pLocalX <= this.mWidth && pLocalY >= 0 && pLocalY <= this.mHeight;
	}

	private void changeButtonState(final int pState) {
		this.mButtonState = pState;
		this.setCurrentTileIndex(pState < this.getTileCount() ? pState : 0);
	}

	public static interface OnClickListener {
		public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}
}
