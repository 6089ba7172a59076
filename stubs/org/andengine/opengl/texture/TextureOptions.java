// Stand-in for AndEngine (org.andengine.opengl.texture.TextureOptions), written for this project.
package org.andengine.opengl.texture;

/** Filtering choice of a texture; kept only as a value. */
public class TextureOptions {
	public static final TextureOptions NEAREST = new TextureOptions("NEAREST");
	public static final TextureOptions BILINEAR = new TextureOptions("BILINEAR");
	public static final TextureOptions DEFAULT = NEAREST;

	private final String mName;

	private TextureOptions(final String pName) {
		this.mName = pName;
	}
}
