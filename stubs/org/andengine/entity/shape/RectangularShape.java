// Stand-in for AndEngine (org.andengine.entity.shape.RectangularShape), written for this project.
package org.andengine.entity.shape;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A shape with a width and height. Its rotation and scale centres sit in its middle unless set
 * explicitly.
 */
public abstract class RectangularShape extends Shape implements IAreaShape {
	protected float mWidth;
	protected float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pVertexBufferObjectManager);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.onSizeChanged();
	}

	public float getWidth() { return this.mWidth; }
	public float getHeight() { return this.mHeight; }
	public float getWidthScaled() { return this.mWidth * this.mScaleX; }
	public float getHeightScaled() { return this.mHeight * this.mScaleY; }

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
		this.onSizeChanged();
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
		this.onSizeChanged();
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.onSizeChanged();
	}

	/** Keeps the default (middle) rotation and scale centres in step with the size. */
	protected void onSizeChanged() {
		if (!this.mRotationCenterSet) {
			this.mRotationCenterX = this.mWidth * 0.5f;
			this.mRotationCenterY = this.mHeight * 0.5f;
		}
		if (!this.mScaleCenterSet) {
			this.mScaleCenterX = this.mWidth * 0.5f;
			this.mScaleCenterY = this.mHeight * 0.5f;
		}
	}

	/** pX, pY in scene coordinates; true when the point lies on the (transformed) rectangle. */
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(this.mWidth * 0.5f, this.mHeight * 0.5f);
	}
}
