/*
 * Builds a menu scene backed by a full-screen starscape with four asteroids drifting across it.
 * The constructor loads both textures and then calls createAstroid once per asteroid.
 * createAstroid reads the shared mAstroidTextureRegion, so that region must be set before the
 * first call. Each asteroid gets a looping modifier that moves, spins and rescales it.
 */
package com.pelnorix.menu;

import com.pelnorix.astroid.AstroidsActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AstroidBackgroundMenuScene extends MenuScene
{
	private TiledTextureRegion mAstroidTextureRegion; 
	
	public AstroidBackgroundMenuScene(AstroidsActivity theApp, Camera camera, VertexBufferObjectManager vertexBufferObjectManager)
	{
		super(camera);
		
		Sprite mBackground;
		
		BitmapTextureAtlas mBackgroundTexture = new BitmapTextureAtlas(theApp.getTextureManager(), 520, 320, TextureOptions.BILINEAR);
		ITextureRegion mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, theApp, "starscape.png", 0, 0);
		mBackgroundTexture.load();
		
		// Sized to the camera so the starscape fills the screen, and attached first so it draws
		// beneath the asteroids.
		mBackground = new Sprite(0, 0, AstroidsActivity.CAMERA_WIDTH, AstroidsActivity.CAMERA_HEIGHT, mBackgroundRegion, vertexBufferObjectManager);
		this.attachChild(mBackground);
		
		BitmapTextureAtlas AstroidTexture = new BitmapTextureAtlas(theApp.getTextureManager(), 680, 450, TextureOptions.BILINEAR);
		mAstroidTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(AstroidTexture, theApp,"astroid_background.png", 0, 0, 4, 3); 
		AstroidTexture.load();
		
		// For example, this asteroid flies from (250,-100) to (80,320) over 7.1 seconds, shrinking
		// from scale 0.8 to 0.2, then restarts at its start point.
		this.createAstroid(vertexBufferObjectManager, 250, -100, 80, 320, 0.8f, 0.2f, 7.1f);
		this.createAstroid(vertexBufferObjectManager, 528, -100, -100, 200, 0.3f, 0.6f, 4.5f);
		this.createAstroid(vertexBufferObjectManager, -100, 0, 428, 320, 1.2f, 0.5f, 8.5f);
		this.createAstroid(vertexBufferObjectManager, 180, 320, 528, 100, 0.5f, 0.9f, 6);
	}
	
	private void createAstroid(VertexBufferObjectManager vertexBufferObjectManager, int xStart, int yStart, int xEnd, int yEnd, float scaleStart, float scaleEnd, float time)
	{
		// The (10,10) position is replaced by the path's start on the first update; animate(70)
		// shows each of the 12 tiles (4 columns by 3 rows) for 70 ms in turn.
		final AnimatedSprite astroid = new AnimatedSprite(10, 10, mAstroidTextureRegion, vertexBufferObjectManager);
		astroid.animate(70);
		this.attachChild(astroid);
        
		final PathModifier.Path path2 = new PathModifier.Path(2).to(xStart, yStart).to(xEnd, yEnd);
		// All three modifiers share one duration, so a full turn, the whole rescale and the
		// straight move finish together before the loop repeats.
		astroid.registerEntityModifier(new LoopEntityModifier(
				new ParallelEntityModifier(
						new RotationByModifier(time, 360),
						new ScaleModifier(time, scaleStart, scaleEnd), 
						new PathModifier(
								time, 
								path2
		))));
	}
}
