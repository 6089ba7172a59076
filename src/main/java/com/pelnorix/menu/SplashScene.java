/*
 * Builds the title screen shown before play, with a title image, a flashing "press screen" prompt,
 * a timer that plays alternating thump sounds, and a set of optional controls. A touch-down that
 * reaches the scene listener calls the activity's setModeScene to leave the screen. Touch areas
 * that return true handle their own events before the scene listener sees them, so pressing them
 * does not start the game. The vibrate and input toggles write straight into the activity's mBuzz
 * and mInput fields, which is the state this screen shares with the game.
 */
package com.pelnorix.menu;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;

import com.pelnorix.astroid.AstroidsActivity;
import com.pelnorix.astroid.GameSoundManager;
import com.heyzap.sdk.HeyzapLib;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

/**
 * The class implements IOnSceneTouchListener so the constructor can register the scene as its own
 * background touch handler.
 */
public class SplashScene extends AstroidBackgroundScene implements IOnSceneTouchListener{
	
	private AstroidsActivity mApplication;
	private TiledSprite Buzz; 
	/**
	 * Flipped on each timer tick, so it chooses between the high and low thump.
	 */
	private boolean soundToggle;
	private ButtonSprite mheyzapButton;
	/**
	 * The market search URI opened by the publisher link sprite, which is only created when
	 * MarketType is GOOGLE.
	 */
	private String url = "market://search?q=pub:ExamplePublisher";
			
	/**
	 * Each image gets its own atlas, and its region is added from the asset before load() so the
	 * upload includes the picture. A sprite can only use a region whose atlas has been loaded.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SplashScene(final AstroidsActivity theApp, VertexBufferObjectManager vertexBufferObjectManager) {
		
		super(theApp,vertexBufferObjectManager);

		mApplication = theApp;
		
		// Sends touches that no touch area consumed to onSceneTouchEvent below.
		setOnSceneTouchListener(this);
		
		// Title text
		
		BitmapTextureAtlas mBackgroundTexture = new BitmapTextureAtlas(theApp.getTextureManager(), 520, 320, TextureOptions.BILINEAR);
		ITextureRegion mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, theApp, "Title.png", 0, 0);
		mBackgroundTexture.load();
		// The explicit 488 by 140 size sets the drawn size of the title at (20,60), whatever the
		// asset's pixel size is.
		Sprite mBackground = new Sprite(20,60, 488,140, mBackgroundRegion, theApp.getVertexBufferObjectManager());		
		attachChild(mBackground);		
		
	   // Title Press Any Button text
		
	   final Text mTextPress = new Text(10, 0,mApplication.getGameFontManager().getRegularFont(), "PRESS SCREEN TO START", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
	   // Centres the text horizontally after it is built, because its width is only known then.
	   // For example, text 300 wide on a camera 480 wide gives x = 90.
	   mTextPress.setPosition((AstroidsActivity.CAMERA_WIDTH - mTextPress.getWidth()) / 2, 220);
	   // Alpha blending is needed for the alpha modifier below to make the text visibly fade.
	   mTextPress.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	// create a new modifier that flashes the text
       mTextPress.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                new AlphaModifier(1, 1, .5f), new AlphaModifier(1, .5f, 1))));
	   // One flash cycle lasts two seconds: one second from full to half alpha, then one second
	   // back, repeated forever.
	   this.attachChild(mTextPress);
	   
	   // update handler that lets us play sounds at intervals
	    registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() {
         @Override
         public void onTimePassed(final TimerHandler pTimerHandler) {
        	 // Alternates the high and low thumps every 0.5 s, so each one plays once a second.
        	 soundToggle = !soundToggle;
        	 mApplication.getGameSoundManager().playSound(soundToggle ? GameSoundManager.SOUND_THUMP_HI : GameSoundManager.SOUND_THUMP_LOW);
        }
	    }));
	    
	    // The publisher link is only shown when MarketType is GOOGLE.
	    if (AstroidsActivity.MarketType == AstroidsActivity.GOOGLE) 
	    {
		    // Head2Head sprite
		    BitmapTextureAtlas h2hTexture = new BitmapTextureAtlas(theApp.getTextureManager(), 150, 76, TextureOptions.BILINEAR);
		    // The 150 by 76 atlas holds the single link image.
		    ITextureRegion lTextureHead2HeadRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(h2hTexture, theApp, "H2H.png", 0, 0);
		    h2hTexture.load();
		    // Head2Head image, when pressed goes to the publisher page on the Android Market
		    Sprite mHead2HeadSprite = new Sprite(10, 244, lTextureHead2HeadRegion, vertexBufferObjectManager) {
		            // Only ACTION_UP opens the market page. Every action returns true, so a tap
		            // here never reaches the scene listener and does not start the game.
		            @Override
		            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		                switch(pSceneTouchEvent.getAction()) {
		                    case TouchEvent.ACTION_UP:
		                    	// An ACTION_VIEW intent lets Android choose the app that handles
		                    	// the market URI.
		                    	Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
		                		mApplication.startActivity(intent); 	
		                }
		                return true;
		            }
		    };
		    // Drawn at 80% opacity.
		    mHead2HeadSprite.setAlpha(0.8f);
		    
		    // Without registering, onAreaTouched would never be called.
		    registerTouchArea(mHead2HeadSprite);
		    attachChild(mHead2HeadSprite);
	    }
              
	    // Heyzap button
	    BitmapTextureAtlas heyzapTexture = new BitmapTextureAtlas(theApp.getTextureManager(), 91, 40, TextureOptions.BILINEAR);
	    ITextureRegion heyzapRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(heyzapTexture, theApp, "heyzap_checkin.png", 0, 0);
	    heyzapTexture.load();
	    // A click passes the activity to HeyzapLib.checkin.
	    mheyzapButton = new ButtonSprite(428, 10,heyzapRegion, vertexBufferObjectManager, new ButtonSprite.OnClickListener() {
	    	@Override
    		public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		HeyzapLib.checkin(mApplication);
	    	}
	    });
	    // attach the button to this menu
	    registerTouchArea(mheyzapButton);
	    attachChild(mheyzapButton);
	    
	    // BUZZ Toggle
	    BitmapTextureAtlas buzzTexture = new BitmapTextureAtlas(theApp.getTextureManager(), 80, 40, TextureOptions.BILINEAR);
	    // The 80 by 40 atlas is cut into 2 columns and 1 row, giving two 40 by 40 tiles. Tile 0
	    // shows vibrate on and tile 1 shows it off.
	    ITiledTextureRegion buzzRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buzzTexture, theApp, "buzz.png", 0, 0,2,1);
	    buzzTexture.load();
	    // Kept in a field, so the sprite exists even when it is not shown.
	    Buzz = new TiledSprite(468, 270, buzzRegion,vertexBufferObjectManager) {
	    		@Override
	            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Toggling only on action-up makes one tap flip the setting once. Returning true
				// for every action keeps the tap from starting the game.
				if(pSceneTouchEvent.isActionUp())
				{
					theApp.mBuzz = !theApp.mBuzz;
					// The tile is chosen from the new value, so the icon always matches mBuzz
					// after the flip.
					this.setCurrentTileIndex(theApp.mBuzz ? 0 : 1);
					theApp.toastOnUIThread("Vibrate for collisions is turned " + (theApp.mBuzz ? "on." : "off."));
				}
				return true;
	    }};
	    // When enableVibrate is false, the toggle is neither drawn nor touchable, and mBuzz cannot
	    // change here.
	    if(theApp.enableVibrate())
	    {
			registerTouchArea(Buzz);
			attachChild(Buzz);
	    }   
	    // joystick toggle
	 // get the correct Android joy stick image - set icon size to 40x70px
	    BitmapTextureAtlas joystickTexture = new BitmapTextureAtlas(theApp.getTextureManager(), 120, 70, TextureOptions.BILINEAR);
	    // The 120 by 70 atlas is cut into 3 columns and 1 row, giving three 40 by 70 tiles, one
	    // for each input mode.
	    ITiledTextureRegion joystickRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(joystickTexture, theApp, "button_toggle.png",0, 0, 3, 1);
	    joystickTexture.load();
	    // The listener receives the new state and stores it as the activity's input mode.
	    ButtonToggle inputToggle = new ButtonToggle(1, 10, 265, joystickRegion,vertexBufferObjectManager, new ButtonToggle.OnClickListener() {
		    @Override
			public void onClick(int pState) {
		    	theApp.mInput = pState;
		    	// State 1 means classic buttons and 0 means joystick. Any other value is reported
		    	// as finger swipe.
		    	theApp.toastOnUIThread("Game play with " + ((pState == 1) ? "classic buttons is on." : ((pState == 0) ? "Android joystick is on." : "finger swipe is on.")));
		    }
		});
	    registerTouchArea(inputToggle);
	    attachChild(inputToggle);
	}

	/**
	 * Only a touch-down leaves the title screen. Move and up events return false and do nothing.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(pSceneTouchEvent.isActionDown()) {
			mApplication.setModeScene();
			return true;
		}
		return false;
	}
	
}
