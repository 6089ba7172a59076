// Stand-in for AndEngine (org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory), written for this project.
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Places PNG assets into an atlas. The image is not decoded: its size is read from the PNG
 * header (IHDR width and height, bytes 16..23 of the file).
 */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	/** The path must be empty or end with '/'. */
	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalStateException("pAssetBasePath must end with '/' or be lenght zero.");
		}
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final int[] size = place(pBitmapTextureAtlas, pContext, pAssetPath, pTextureX, pTextureY);
		return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		final int[] size = place(pBitmapTextureAtlas, pContext, pAssetPath, pTextureX, pTextureY);
		return TiledTextureRegion.create(pBitmapTextureAtlas, pTextureX, pTextureY, size[0], size[1], pTileColumns, pTileRows);
	}

	/** Reads the image size and checks that it fits into the atlas at (x, y). */
	private static int[] place(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final String path = sAssetBasePath + pAssetPath;
		// Unlike AndEngine, the image is never decoded or added to the atlas as a source. Only its
		// size is read, and the atlas keeps no record of the region.
		final int[] size = readPngSize(pContext, path);
		if (pTextureX < 0 || pTextureY < 0
				|| pTextureX + size[0] > pBitmapTextureAtlas.getWidth()
				|| pTextureY + size[1] > pBitmapTextureAtlas.getHeight()) {
			throw new IllegalArgumentException("Supplied pTextureSource '" + path + "' (" + size[0] + "x" + size[1]
					+ ") exceeds bounds of Texture (" + pBitmapTextureAtlas.getWidth() + "x" + pBitmapTextureAtlas.getHeight()
					+ ") at " + pTextureX + "," + pTextureY + ".");
		}
		return size;
	}

	private static int[] readPngSize(final Context pContext, final String pPath) {
		final byte[] header = new byte[24];
		InputStream in = null;
		try {
			in = pContext.getAssets().open(pPath);
			int read = 0;
			while (read < header.length) {
				final int n = in.read(header, read, header.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			if (read < header.length) {
				throw new IllegalArgumentException("Asset is too short to be a PNG: " + pPath);
			}
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + pPath, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException ignored) {
					// nothing to do
				}
			}
		}
		// Only PNG assets are accepted here, whereas AndEngine decodes any image that Android's
		// BitmapFactory can read, such as JPEG.
		final int[] signature = { 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A };
		for (int i = 0; i < signature.length; i++) {
			if ((header[i] & 0xFF) != signature[i]) {
				throw new IllegalArgumentException("Asset is not a PNG: " + pPath);
			}
		}
		if (header[12] != 'I' || header[13] != 'H' || header[14] != 'D' || header[15] != 'R') {
			throw new IllegalArgumentException("PNG without IHDR chunk: " + pPath);
		}
		return new int[] { readInt(header, 16), readInt(header, 20) };
	}

	private static int readInt(final byte[] pBytes, final int pOffset) {
		return ((pBytes[pOffset] & 0xFF) << 24) | ((pBytes[pOffset + 1] & 0xFF) << 16)
				| ((pBytes[pOffset + 2] & 0xFF) << 8) | (pBytes[pOffset + 3] & 0xFF);
	}
}
