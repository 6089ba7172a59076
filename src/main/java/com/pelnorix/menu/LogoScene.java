/*
 * Builds a splash scene that loads logo.png into a 528x320 bilinear texture atlas. It covers the
 * whole camera view with one sprite of that image.
 */
package com.pelnorix.menu;

import com.pelnorix.astroid.AstroidsActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LogoScene extends Scene
{
    public LogoScene(AstroidsActivity theApp, VertexBufferObjectManager vertexBufferObjectManager)
    {
    	final BitmapTextureAtlas mBackgroundTexture = new BitmapTextureAtlas(theApp.getTextureManager(), 528, 320, TextureOptions.BILINEAR);
    	final ITextureRegion mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, theApp, "logo.png", 0, 0);
    	// The atlas is loaded before the sprite is created, so the region is available on first
    	// draw.
    	mBackgroundTexture.load();
    	
        // Stretched to the camera's width and height, whatever the image's own size.
        Sprite mBackground = new Sprite(0, 0, AstroidsActivity.CAMERA_WIDTH, AstroidsActivity.CAMERA_HEIGHT, mBackgroundRegion, theApp.getVertexBufferObjectManager());

        attachChild(mBackground);
    }
}
