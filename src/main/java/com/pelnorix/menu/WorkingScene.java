/*
 * Shows a blocking "waiting for server" overlay: a half-transparent black shade over the whole
 * camera, a spinning asteroid, and a flashing message drawn on a black backing rectangle. With the
 * background turned off, whatever is drawn beneath shows dimmed through the shade. Every touch is
 * consumed, so nothing under it can be pressed while it is up.
 */
package com.pelnorix.menu;

import android.opengl.GLES20;

import com.pelnorix.astroid.AstroidsActivity;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class WorkingScene extends Scene implements IOnSceneTouchListener{
	
		public WorkingScene(AstroidsActivity theApp, VertexBufferObjectManager vertexBufferObjectManager) {
			super();

			// The shade covers the full camera area, so every touch position lands on this scene.
			Rectangle pauseShade = new Rectangle(0, 0, AstroidsActivity.CAMERA_WIDTH, AstroidsActivity.CAMERA_HEIGHT, vertexBufferObjectManager);
	        pauseShade.setColor(Color.BLACK);
	        pauseShade.setAlpha(0.5f);
	        
	        attachChild(pauseShade);
	        
			setOnSceneTouchListener(this);
			// Without this, the scene would clear to its background colour and hide what lies
			// beneath instead of dimming it.
			setBackgroundEnabled(false);
				
		    // Astroids
		    BitmapTextureAtlas AstroidBitmapTextureAtlas = new BitmapTextureAtlas(theApp.getTextureManager(), 32, 32);
		    ITextureRegion AstroidTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(AstroidBitmapTextureAtlas, theApp, "astroid_color.png", 0, 0);
		    AstroidBitmapTextureAtlas.load();
		    
		    Sprite spinner = new Sprite(232, 128, AstroidTextureRegion,vertexBufferObjectManager);

		    this.attachChild(spinner);
		    
		    // Scale 2 draws the 32 px image at 64 px. The rotation loop turns it 360 degrees every
		    // two seconds.
		    spinner.setScale(2);
		    spinner.registerEntityModifier(new LoopEntityModifier(new RotationModifier(2, 0,360)));
		    		
			Font Vfont = theApp.getGameFontManager().getTitleFont();
		        
		    final Text mTextPress = new Text(10, 0, Vfont, "Getting information from Server...", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		    mTextPress.setPosition((AstroidsActivity.CAMERA_WIDTH - mTextPress.getWidth()) / 2, 220);
		    mTextPress.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		    // create a new modifier that flashes the text
			mTextPress.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
		    	     new AlphaModifier(1, 1, .3f), new AlphaModifier(1, .3f, 1))));

			// Built after the text is positioned, so it copies the text's final position and size.
			// It is attached first so the text draws on top of it.
			Rectangle blackRect = new Rectangle(mTextPress.getX(), mTextPress.getY(), mTextPress.getWidth(), mTextPress.getHeight(), vertexBufferObjectManager);
			blackRect.setColor(Color.BLACK);
			this.attachChild(blackRect);
			this.attachChild(mTextPress);
		}

		/**
		 * Returns true for every event, which swallows all touches while the overlay is shown.
		 */
		@Override
		public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
			return true;
		}
	
}
