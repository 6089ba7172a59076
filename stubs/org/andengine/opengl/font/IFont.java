// Stand-in for AndEngine (org.andengine.opengl.font.IFont), written for this project.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public interface IFont {
	ITexture getTexture();
	/** The font size in pixels (used to measure text). */
	float getSize();
	float getLineHeight();
	void load();
	void unload();
}
