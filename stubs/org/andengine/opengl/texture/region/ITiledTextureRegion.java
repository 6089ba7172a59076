// Stand-in for AndEngine (org.andengine.opengl.texture.region.ITiledTextureRegion), written for this project.
package org.andengine.opengl.texture.region;

/** A region cut into tiles; its own width and height are those of a tile. */
public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
	ITextureRegion getTextureRegion(int pTileIndex);
}
