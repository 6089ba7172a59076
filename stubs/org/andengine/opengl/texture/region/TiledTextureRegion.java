// Stand-in for AndEngine (org.andengine.opengl.texture.region.TiledTextureRegion), written for this project.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** Tiles of a texture; getWidth/getHeight/getTextureX/Y describe tile 0. */
public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture mTexture;
	private final ITextureRegion[] mTextureRegions;

	public TiledTextureRegion(final ITexture pTexture, final ITextureRegion... pTextureRegions) {
		if (pTextureRegions == null || pTextureRegions.length == 0) {
			throw new IllegalArgumentException("A tiled region needs at least one tile");
		}
		this.mTexture = pTexture;
		this.mTextureRegions = pTextureRegions.clone();
	}

	/** Cuts the rectangle into pTileColumns x pTileRows tiles, numbered row by row from the top left. */
	public static TiledTextureRegion create(final ITexture pTexture, final int pTextureX, final int pTextureY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		if (pTileColumns <= 0 || pTileRows <= 0) {
			throw new IllegalArgumentException("Tile columns and rows must be positive");
		}
		final int tileWidth = pWidth / pTileColumns;
		final int tileHeight = pHeight / pTileRows;
		final ITextureRegion[] tiles = new ITextureRegion[pTileColumns * pTileRows];
		for (int row = 0; row < pTileRows; row++) {
			for (int column = 0; column < pTileColumns; column++) {
				tiles[row * pTileColumns + column] = new TextureRegion(pTexture,
						pTextureX + column * tileWidth, pTextureY + row * tileHeight, tileWidth, tileHeight);
			}
		}
		return new TiledTextureRegion(pTexture, tiles);
	}

	public int getTileCount() { return this.mTextureRegions.length; }
	public ITextureRegion getTextureRegion(final int pTileIndex) { return this.mTextureRegions[pTileIndex]; }
	/**
	 * AndEngine answers for the current tile chosen with setCurrentTileIndex; this stub has no
	 * current tile and always answers for tile 0.
	 */
	public float getWidth() { return this.mTextureRegions[0].getWidth(); }
	public float getHeight() { return this.mTextureRegions[0].getHeight(); }
	public ITexture getTexture() { return this.mTexture; }
}
