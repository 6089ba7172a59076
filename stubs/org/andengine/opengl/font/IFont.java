// Stand-in for AndEngine (org.andengine.opengl.font.IFont), written for this project.
package org.andengine.opengl.font;

public interface IFont {
	/** The font size in pixels (used to measure text). */
	float getSize();
	float getLineHeight();
}
