// Stand-in for AndEngine (org.andengine.opengl.font.FontFactory), written for this project.
package org.andengine.opengl.font;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {
	private static String sAssetBasePath = "";

	/** The path must be empty or end with '/'. */
	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalStateException("pAssetBasePath must end with '/' or be lenght zero.");
		}
	}

	/** Opens the font asset to make sure it exists (a missing one fails as on a device). */
	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final String path = sAssetBasePath + pAssetPath;
		InputStream in = null;
		try {
			in = pAssetManager.open(path);
		} catch (final IOException e) {
			throw new RuntimeException("Font asset not found " + path, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException ignored) {
					// nothing to do
				}
			}
		}
		return new Font(pFontManager, pTexture, pSize, pAntiAlias, pColor);
	}
}
