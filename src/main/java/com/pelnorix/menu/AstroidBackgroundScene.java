package com.pelnorix.menu;

import com.pelnorix.astroid.AstroidsActivity;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Plain scene that builds the same asteroid field as the menu version, over a different starscape
 * image.
 */
public class AstroidBackgroundScene extends Scene
{
	private TiledTextureRegion mAstroidTextureRegion;
	/**
	 * Holds only the most recently created asteroid; earlier ones are reachable only as children
	 * of the scene.
	 */
	private AnimatedSprite astroid; //Asteroid image
	
	public AstroidBackgroundScene(AstroidsActivity theApp, VertexBufferObjectManager vertexBufferObjectManager)
	{
		// Each call to createBackground attaches another backdrop and four more asteroids, so it
		// runs once here.
		createBackground(theApp, vertexBufferObjectManager);
	}

	/**
	 * Creates a background that is an asteroid field.
	 * @param theApp Main Astroids application.
	 * @param vertexBufferObjectManager OpenGL Assets Manager.
	 */
	public void createBackground(AstroidsActivity theApp, VertexBufferObjectManager vertexBufferObjectManager)
	{
		Sprite mBackground; //Background image.
		
		//Create the background image.
		BitmapTextureAtlas mBackgroundTexture = new BitmapTextureAtlas(theApp.getTextureManager(), 520, 320, TextureOptions.BILINEAR);
		ITextureRegion mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, theApp, "starscape2.png", 0, 0);
		mBackgroundTexture.load();
		mBackground = new Sprite(0, 0, AstroidsActivity.CAMERA_WIDTH, AstroidsActivity.CAMERA_HEIGHT, mBackgroundRegion, vertexBufferObjectManager);
		this.attachChild(mBackground);
		
		//Create the asteroid sprite.
		BitmapTextureAtlas AstroidTexture = new BitmapTextureAtlas(theApp.getTextureManager(), 680, 450, TextureOptions.BILINEAR);
		mAstroidTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(AstroidTexture, theApp,"astroid_background.png", 0, 0, 4, 3); 
		AstroidTexture.load();
		
		//Create several asteroids for the background.
		this.createAstroid(vertexBufferObjectManager, 250, -100, 80, 320, 0.8f, 0.2f, 7.1f);
		this.createAstroid(vertexBufferObjectManager, 528, -100, -100, 200, 0.3f, 0.6f, 4.5f);
		this.createAstroid(vertexBufferObjectManager, -100, 0, 428, 320, 1.2f, 0.5f, 8.5f);
		this.createAstroid(vertexBufferObjectManager, 180, 320, 528, 100, 0.5f, 0.9f, 6);
	}
	
	/**
	 * Creates an astroid for the background.
	 * @param vertexBufferObjectManager OpenGL Assets Manager.
	 * @param xStart X starting location.
	 * @param yStart Y starting location.
	 * @param xEnd X ending location.
	 * @param yEnd Y ending location.
	 * @param scaleStart Starting scale.
	 * @param scaleEnd Ending scale.
	 * @param time Time durations.
	 * @return AnimatedSprite Astroid.
	 */
	public AnimatedSprite createAstroid(VertexBufferObjectManager vertexBufferObjectManager, int xStart, int yStart, int xEnd, int yEnd, float scaleStart, float scaleEnd, float time)
	{
		// Overwritten on every call, which is why removeAstroid reaches only the last asteroid.
		astroid = new AnimatedSprite(10, 10, mAstroidTextureRegion, vertexBufferObjectManager);
		astroid.animate(70);
		this.attachChild(astroid);
        
		// Path capacity 2 fits exactly the start and end points.
		final PathModifier.Path path2 = new PathModifier.Path(2).to(xStart, yStart).to(xEnd, yEnd);
		// Rotation, scale and movement share one duration, so each pass finishes them together
		// before the loop jumps back to the start point.
		astroid.registerEntityModifier(new LoopEntityModifier(
				new ParallelEntityModifier(
						new RotationByModifier(time, 360),
						new ScaleModifier(time, scaleStart, scaleEnd), 
						new PathModifier(
								time, 
								path2
		))));
		return astroid;
	}
	
	/**
	 * The field is set after construction, since the constructor creates four asteroids; the other
	 * three keep looping.
	 */
	protected void removeAstroid() //Only clears the modifiers of the most recently created astroid.
	{
		astroid.clearEntityModifiers();
	}
}
