// Stand-in for AndEngine (org.andengine.opengl.texture.ITexture), written for this project.
package org.andengine.opengl.texture;

public interface ITexture {
	/** Registers the texture with its TextureManager (nothing is uploaded). */
	void load();
}
