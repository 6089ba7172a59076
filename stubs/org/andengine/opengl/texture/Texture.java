// Stand-in for AndEngine (org.andengine.opengl.texture.Texture), written for this project.
package org.andengine.opengl.texture;

/** A texture known to a TextureManager; no pixels are kept. */
public abstract class Texture implements ITexture {
	protected final TextureManager mTextureManager;
	protected final TextureOptions mTextureOptions;

	public Texture(final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
		this.mTextureManager = pTextureManager;
		this.mTextureOptions = (pTextureOptions != null) ? pTextureOptions : TextureOptions.DEFAULT;
	}

	public void load() {
		if (this.mTextureManager != null) {
			this.mTextureManager.loadTexture(this);
		}
	}
}
