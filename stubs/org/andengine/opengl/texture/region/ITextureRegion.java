// Stand-in for AndEngine (org.andengine.opengl.texture.region.ITextureRegion), written for this project.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	float getWidth();
	float getHeight();
	ITexture getTexture();
}
