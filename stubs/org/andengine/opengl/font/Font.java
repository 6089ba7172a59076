// Stand-in for AndEngine (org.andengine.opengl.font.Font), written for this project.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

/** A font of one size; no glyphs are rendered, text is measured from the size. */
public class Font implements IFont {
	/** Line height as a multiple of the font size. */
	public static final float LINE_HEIGHT_FACTOR = 1.2f;

	private final FontManager mFontManager;
	private final ITexture mTexture;
	private final float mSize;
	private final boolean mAntiAlias;
	private final int mColor;

	public Font(final FontManager pFontManager, final ITexture pTexture, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
		this.mSize = pSize;
		this.mAntiAlias = pAntiAlias;
		this.mColor = pColor;
	}

	public float getSize() { return this.mSize; }
	public float getLineHeight() { return this.mSize * LINE_HEIGHT_FACTOR; }

	public void load() {
		if (this.mTexture != null) {
			this.mTexture.load();
		}
		if (this.mFontManager != null) {
			this.mFontManager.loadFont(this);
		}
	}
}
