// Stand-in for AndEngine (org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas), written for this project.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** An atlas of a given size that regions are placed into (see BitmapTextureAtlasTextureRegionFactory). */
public class BitmapTextureAtlas extends Texture {
	private final int mWidth;
	private final int mHeight;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
		this(pTextureManager, pWidth, pHeight, TextureOptions.DEFAULT);
	}

	/**
	 * Only the size is kept: unlike AndEngine's atlas, this stub collects no texture sources and
	 * uploads no pixels when it is loaded.
	 */
	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) throws IllegalArgumentException {
		super(pTextureManager, pTextureOptions);
		if (pWidth <= 0 || pHeight <= 0) {
			throw new IllegalArgumentException("Atlas size must be positive: " + pWidth + "x" + pHeight);
		}
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() { return this.mWidth; }
	public int getHeight() { return this.mHeight; }
}
