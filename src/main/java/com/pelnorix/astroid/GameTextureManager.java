/*
 * Loads the game's images into texture regions during construction and returns them by index. Two
 * plain regions go in mTexture and fourteen tiled regions in mTiledTexture; IMAGE_METER_OUTLINE
 * and IMAGE_METER_BAR index mTexture, while the other IMAGE_ constants index mTiledTexture. Slots
 * 0 to 8 of mTiledTexture hold the award buttons, filled by a loop over mImageFileNames rather
 * than through named constants. Each image gets its own atlas sized to the image and is loaded at
 * once, so the getters hand back ready regions.
 */
package com.pelnorix.astroid;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class GameTextureManager {
	
	public static final int IMAGE_METER_OUTLINE = 0;
	public static final int IMAGE_METER_BAR = 1;
    /**
     * Index 9 is also the position of awards_tile.png in mImageFileNames, which the constructor
     * uses to pick that file.
     */
    public static final int IMAGE_AWARDS_TILE = 9;
    public static final int IMAGE_BUTTON_LOCK = 10;
    public static final int IMAGE_BUTTON_DOWNLOAD = 11;
    public static final int IMAGE_BULLET = 12;
	public static final int IMAGE_COLOR_EXPLOSION = 13;

    /**
     * The first nine names are loaded by position into mTiledTexture slots 0 to 8, so their order
     * sets which award each slot holds.
     */
    private String[] mImageFileNames = new String[]{
            "award_standard.png", "award_sunbeam.png", "award_shotgun.png",
            "award_starburst.png", "award_weapons.png",  "award_repair.png",
            "award_defence.png", "award_stage.png", "award_classic.png",
            "awards_tile.png"
    };
			
	private TiledTextureRegion[] mTiledTexture=new TiledTextureRegion[14];
	private ITextureRegion[] mTexture=new TextureRegion[4];
	
	/** Constructor */
	  
  public GameTextureManager(AstroidsActivity pApplication)  {
	  
	  /** Initialise BitmapTextureAtlas(s) */
	  BitmapTextureAtlas MeterTextureAtlas = new BitmapTextureAtlas(pApplication.getTextureManager(), 72, 16, TextureOptions.BILINEAR);
	  // Each image sits at 0,0 in an atlas exactly its size, 72x16 for both meter images.
	  this.mTexture[IMAGE_METER_OUTLINE] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(MeterTextureAtlas, pApplication, "meter.png", 0, 0);
	  MeterTextureAtlas.load(); // Must be called.
	  
	  BitmapTextureAtlas mMeterBarTextureAtlas = new BitmapTextureAtlas(pApplication.getTextureManager(), 72, 16, TextureOptions.BILINEAR);
	  this.mTexture[IMAGE_METER_BAR] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMeterBarTextureAtlas, pApplication, "meter_bar.png", 0, 0);
	  mMeterBarTextureAtlas.load(); // Must be called.

      /**
       * Initialise TiledBitmapTextureAtlas (s)
       */
      for (int i=0; i<9; i++) {
          // A 120x40 atlas cut into 3 columns and 1 row gives three 40x40 frames for each award
          // button.
          BitmapTextureAtlas ButtonActiveTextureAtlas = new BitmapTextureAtlas(pApplication.getTextureManager(), 120, 40, TextureOptions.BILINEAR);
          this.mTiledTexture[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ButtonActiveTextureAtlas, pApplication, this.mImageFileNames[i], 0, 0, 3, 1);
          ButtonActiveTextureAtlas.load();
      }

      // Awards tiled texture region
      BitmapTextureAtlas ButtonActiveTextureAtlas = new BitmapTextureAtlas(pApplication.getTextureManager(), 576, 64, TextureOptions.BILINEAR);
      // 576 pixels split into 9 columns gives nine 64x64 frames.
      this.mTiledTexture[IMAGE_AWARDS_TILE] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ButtonActiveTextureAtlas, pApplication, mImageFileNames[IMAGE_AWARDS_TILE], 0, 0, 9, 1);
      ButtonActiveTextureAtlas.load();


        BitmapTextureAtlas button = new BitmapTextureAtlas(pApplication.getTextureManager(), 64, 32, TextureOptions.BILINEAR);
        // 64x32 split into 2 columns gives two 32x32 frames; the download button below is cut the
        // same way.
        this.mTiledTexture[IMAGE_BUTTON_LOCK] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(button, pApplication, "lock_button.png", 0, 0, 2, 1);
        button.load();

        button = new BitmapTextureAtlas(pApplication.getTextureManager(), 64, 32, TextureOptions.BILINEAR);
        this.mTiledTexture[IMAGE_BUTTON_DOWNLOAD] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(button, pApplication, "download_button.png", 0, 0, 2, 1);
        button.load();

        /** BULLET STRIP (4 FRAMES) */
        BitmapTextureAtlas bullet = new BitmapTextureAtlas(pApplication.getTextureManager(), 16, 8, TextureOptions.BILINEAR);
        // 16x8 split into 4 columns gives four frames of 4x8.
        this.mTiledTexture[IMAGE_BULLET] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bullet, pApplication, "bullet.png", 0, 0, 4, 1);
        bullet.load();

        // No TextureOptions argument is given here, so unlike the other atlases this one is not
        // set to BILINEAR.
        BitmapTextureAtlas exp = new BitmapTextureAtlas(pApplication.getTextureManager(), 320, 320);
        // A 5 by 5 grid over 320x320 gives 25 frames of 64x64.
        this.mTiledTexture[IMAGE_COLOR_EXPLOSION] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(exp, pApplication, "explosion_tile.png", 0, 0, 5, 5);
        exp.load();
  }

  /**
  *
  * @param iIndex - Index check static members.
  * @return TiledTextureRegion object with desired texture.
  */
  public TiledTextureRegion getTiledImageTexture(int iIndex) {
      // The two arrays share index values, so passing a constant meant for mTexture returns an
      // unrelated region, e.g. IMAGE_METER_BAR (1) gives the second award button.
      return this.mTiledTexture[iIndex];
  }

    /**
     *
     * @param iIndex - Index check static members.
     * @return TextureRegion object with desired texture.
     */
  public ITextureRegion getImageTexture(int iIndex) {
      return this.mTexture[iIndex];
  }
}
