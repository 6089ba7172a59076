// Stand-in for AndEngine (org.andengine.opengl.font.FontManager), written for this project.
package org.andengine.opengl.font;

import java.util.ArrayList;

/** Keeps the set of loaded fonts. */
public class FontManager {
	private final ArrayList<IFont> mFontsManaged = new ArrayList<IFont>();

	public synchronized void loadFont(final IFont pFont) {
		if (!this.mFontsManaged.contains(pFont)) {
			this.mFontsManaged.add(pFont);
		}
	}
}
