// Stand-in for AndEngine (org.andengine.opengl.texture.TextureManager), written for this project.
package org.andengine.opengl.texture;

import java.util.ArrayList;

/** Keeps the set of loaded textures. */
public class TextureManager {
	private final ArrayList<ITexture> mTexturesLoaded = new ArrayList<ITexture>();

	public synchronized boolean loadTexture(final ITexture pTexture) {
		if (this.mTexturesLoaded.contains(pTexture)) {
			return false;
		}
		this.mTexturesLoaded.add(pTexture);
		return true;
	}
}
