/*
 * Builds the in-game control layer of an asteroid-style scene. It holds a centred announcement
 * text and three alternative touch overlays: an analog joystick with a fire button, a row of
 * on-screen buttons, and a whole-screen finger control. setChildController picks one of the
 * overlays from mApplication.mInput. Each overlay turns touches into calls to the empty hooks
 * onDirection, onLeft, onRight, onThrust, onDefend and onFire, which subclasses override to act.
 * onCreateResources must run before onCreateScene, because the builders read mKnobTextureRegion
 * and mSmallFont and onCreateScene attaches mStageAnnounce.
 */
package com.pelnorix.game;

import javax.microedition.khronos.opengles.GL10;

import com.pelnorix.astroid.AstroidsActivity;
import com.pelnorix.menu.AstroidBackgroundScene;

import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class GameControllerScene
	extends AstroidBackgroundScene
	implements IOnSceneTouchListener
{
	protected AstroidsActivity mApplication;
	protected VertexBufferObjectManager mVertexBufferObjectManager;
	
	/**
	 * Button overlay, used as the child scene when mInput is 1.
	 */
	protected Scene mButtonOnScreenControl;
	
	private BitmapTextureAtlas mOnScreenControlTexture;
	private ITextureRegion mKnobTextureRegion;
	private ITextureRegion mOnScreenControlBaseTextureRegion;
	/**
	 * Joystick overlay, used when mInput is 0; it is itself a Scene, so it holds its own touch
	 * areas.
	 */
	protected AnalogOnScreenControl mAnalogOnScreenControl;
	/**
	 * Finger overlay, used for any mInput other than 0 or 1.
	 */
	protected Scene mFingerScreenControl;

	protected Font mSmallFont;
	/**
	 * Created hidden, with room for 30 characters, and shown only while announce runs its fade
	 * sequence.
	 */
	private Text mStageAnnounce;
	
	public GameControllerScene(final AstroidsActivity theApp, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(theApp, vertexBufferObjectManager);
		mApplication = theApp;
		mVertexBufferObjectManager = vertexBufferObjectManager;
	}
	
	public AstroidsActivity getApplication() {
		return mApplication;
	}

	public void onCreateResources()
	{
		// The knob image is loaded into a 64x64 atlas at (0, 0), and this region is shared by the
		// joystick knob and every button sprite in all overlays.
		final BitmapTextureAtlas knobTextureAtlas = new BitmapTextureAtlas(mApplication.getTextureManager(), 64, 64, TextureOptions.BILINEAR);
		mKnobTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(knobTextureAtlas, mApplication, "onscreen_control_knob.png", 0, 0);
		knobTextureAtlas.load();

		mSmallFont = mApplication.getGameFontManager().getSmallFont();

		// Starts with empty text; announce sets the text and moves it to the centre, so the
		// position given here is only the starting value. Z-index 200 ranks it above children with
		// a lower z-index whenever the children are sorted.
		mStageAnnounce = new Text(164, 124, mApplication.getGameFontManager().getRegularFont(),
				"", 30, new TextOptions(HorizontalAlign.CENTER), mVertexBufferObjectManager);
		mStageAnnounce.setVisible(false);
		mStageAnnounce.setColor(Color.WHITE);
		mStageAnnounce.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mStageAnnounce.setZIndex(200);
	}

	/**
	 * Value 0 gives the joystick, 1 gives the buttons, and anything else gives the finger control.
	 * Calling this again after mInput changes replaces the current child scene with the newly
	 * chosen overlay.
	 */
	public void setChildController(){
		setChildScene(mApplication.mInput == 0 ? mAnalogOnScreenControl 
				: mApplication.mInput == 1 ? mButtonOnScreenControl
				: mFingerScreenControl);
	}
	
	/**
	 * setChildController must come last: before the builders run, the overlay fields are still
	 * null.
	 */
	public void onCreateScene()
	{
		attachChild(mStageAnnounce);
		
		buildJoystickScene();
		
		buildButtonScene();
		
		buildFingerScene();
		
		// With binding on, a touch area on this scene that gets an action-down keeps getting that
		// pointer's move and up events.
		setTouchAreaBindingOnActionDownEnabled(true);

		setChildController();
	}

	private void buildJoystickScene() {
		this.mOnScreenControlTexture = new BitmapTextureAtlas(mApplication.getTextureManager(), 128, 128, TextureOptions.BILINEAR);
		this.mOnScreenControlBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOnScreenControlTexture, mApplication, "onscreen_control_base.png", 0, 0);
		this.mOnScreenControlTexture.load();

		// The base sits at (4, 200). The listener is updated every 0.1 seconds, and 200 ms is the
		// longest press that counts as a click.
		this.mAnalogOnScreenControl = new AnalogOnScreenControl(4, 200, mApplication.camera, this.mOnScreenControlBaseTextureRegion, mKnobTextureRegion, 0.1F, 200, mVertexBufferObjectManager, new AnalogOnScreenControl.IAnalogOnScreenControlListener()
		{
			@Override
			public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl, final float pValueX, final float pValueY)
			{
				// The x value is passed through as the turn amount. Thrust needs y below -0.3: a y
				// of -0.5 gives true, while -0.2 or any positive y gives false. Every update sends
				// both values, so letting the knob return to centre clears thrust.
				onDirection(pValueX);
				onThrust(pValueY < -0.3);
			}

			// Clicks on the knob are ignored.
			@Override
			public void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl) {
				
			}
		});
		mAnalogOnScreenControl.getControlBase().setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mAnalogOnScreenControl.getControlBase().setAlpha(0.5f);
		// (0, 128) is the bottom-left corner of the 128-pixel base, so the 0.75 scale shrinks the
		// base toward that corner. The knob is scaled to match and then re-centred by the refresh
		// call.
		mAnalogOnScreenControl.getControlBase().setScaleCenter(0, 128);
		mAnalogOnScreenControl.getControlBase().setScale(.75f);
		mAnalogOnScreenControl.getControlKnob().setScale(.75f);
		mAnalogOnScreenControl.refreshControlKnobPosition();
		
		// FIRE label, placed 16 px above its knob sprite. The sprite must be registered as a touch
		// area on the overlay scene to receive touches.
		mAnalogOnScreenControl.attachChild(new Text(474, 240, mSmallFont,
				"FIRE", mVertexBufferObjectManager));
		Sprite knobFire = new Sprite(464, 256, mKnobTextureRegion, mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Press starts firing and release stops it. Returning true marks every event on
				// the sprite, move included, as handled.
				if (pSceneTouchEvent.isActionDown()){
					onFire(true);
				}
				if (pSceneTouchEvent.isActionUp()){
					onFire(false);
				}
				return true;
			}
		};
		knobFire.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		knobFire.setAlpha(0.5f);
		mAnalogOnScreenControl.registerTouchArea(knobFire);
		mAnalogOnScreenControl.attachChild(knobFire);
	}
	
	/**
	 * The whole-screen listener remembers where each touch went down, since the move branch
	 * measures drift from that point.
	 */
	private void buildFingerScene() {
		mFingerScreenControl = new Scene();
		mFingerScreenControl.setBackgroundEnabled(false);
		mFingerScreenControl.setOnSceneTouchListener(new IOnSceneTouchListener() {
			
			private float mXTouch;
			private float mYTouch;

			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
				boolean eventHandled = false;
				if (pSceneTouchEvent.isActionDown()){
					mXTouch = pSceneTouchEvent.getX();
					mYTouch = pSceneTouchEvent.getY();
					// A press aims at the touched scene point and starts firing at once.
					onDirection(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
					onFire(true);
					eventHandled = true;
				}
				else if (pSceneTouchEvent.isActionMove()){
					// Moving more than 10 px on either axis from the down point switches to
					// thrusting straight ahead. For example, a touch down at (100, 100) that moves
					// to (105, 112) drifts 12 px in y, so it thrusts. The down point is not
					// updated, so the rest of the drag keeps thrusting.
					if (Math.abs(mXTouch - pSceneTouchEvent.getX()) > 10 
							|| Math.abs(mYTouch - pSceneTouchEvent.getY()) > 10){
						onDirection(0);
						onThrust(true);
					}
					eventHandled = true;
				}
				else if (pSceneTouchEvent.isActionUp()){
					onFire(false);
					onDirection(0);
					onThrust(false);
					eventHandled = true;
				}
				
				return eventHandled;
			}
		});
		// Only control in the finger overlay besides the full-screen listener: pressing it raises
		// defend, and releasing it lowers defend.
		Sprite knobDefend = new Sprite(464, 256, mKnobTextureRegion, mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()){
					onDefend(true);
				}
				if (pSceneTouchEvent.isActionUp()){
					onDefend(false);
				}
				return true;
			}
		};
		mFingerScreenControl.registerTouchArea(knobDefend);
		mFingerScreenControl.attachChild(knobDefend);
	}
	
	/**
	 * Each button is a label text placed 16 px above a knob sprite at y 256. From the left they
	 * are LEFT at x 0, RIGHT at x 64, DEFEND at 264, THRUST at 364 and FIRE at 464. Every sprite
	 * sends true on press and false on release, and is drawn at half alpha with standard alpha
	 * blending.
	 */
	private void buildButtonScene() {
		mButtonOnScreenControl = new Scene();
		mButtonOnScreenControl.setBackgroundEnabled(false);
		mButtonOnScreenControl.attachChild(new Text(10, 240, mSmallFont,
				"LEFT", mVertexBufferObjectManager));
		Sprite knobLeft = new Sprite(0, 256, mKnobTextureRegion, mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()){
					onLeft(true);
				}
				if (pSceneTouchEvent.isActionUp()){
					onLeft(false);
				}
				return true;
			}
		};
		knobLeft.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		knobLeft.setAlpha(0.5f);
		mButtonOnScreenControl.registerTouchArea(knobLeft);
		mButtonOnScreenControl.attachChild(knobLeft);
			
		mButtonOnScreenControl.attachChild(new Text(70, 240, mSmallFont,
				"RIGHT", mVertexBufferObjectManager));
		Sprite knobRight = new Sprite(64, 256, mKnobTextureRegion, mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()){
					onRight(true);
				}
				if (pSceneTouchEvent.isActionUp()){
					onRight(false);
				}
				return true;
			}
		};
		knobRight.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		knobRight.setAlpha(0.5f);
		mButtonOnScreenControl.registerTouchArea(knobRight);
		mButtonOnScreenControl.attachChild(knobRight);

		mButtonOnScreenControl.attachChild(new Text(364, 240, mSmallFont,
				"THRUST", mVertexBufferObjectManager));
		Sprite knobThrust = new Sprite(364, 256, mKnobTextureRegion, mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()){
					onThrust(true);
				}
				if (pSceneTouchEvent.isActionUp()){
					onThrust(false);
				}
				return true;
			}
		};
		knobThrust.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		knobThrust.setAlpha(0.5f);
		mButtonOnScreenControl.registerTouchArea(knobThrust);
		mButtonOnScreenControl.attachChild(knobThrust);

		mButtonOnScreenControl.attachChild(new Text(264, 240, mSmallFont,
				"DEFEND", mVertexBufferObjectManager));
		Sprite knobDefend = new Sprite(264, 256, mKnobTextureRegion, mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()){
					onDefend(true);
				}
				if (pSceneTouchEvent.isActionUp()){
					onDefend(false);
				}
				return true;
			}
		};
		knobDefend.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		knobDefend.setAlpha(0.5f);
		mButtonOnScreenControl.registerTouchArea(knobDefend);
		mButtonOnScreenControl.attachChild(knobDefend);

		mButtonOnScreenControl.attachChild(new Text(474, 240, mSmallFont,
				"FIRE", mVertexBufferObjectManager));
		Sprite knobFire = new Sprite(464, 256, mKnobTextureRegion, mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()){
					onFire(true);
				}
				if (pSceneTouchEvent.isActionUp()){
					onFire(false);
				}
				return true;
			}
		};
		knobFire.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		knobFire.setAlpha(0.5f);
		mButtonOnScreenControl.registerTouchArea(knobFire);
		mButtonOnScreenControl.attachChild(knobFire);
	}
	
	/**
	 * Hooks with empty defaults, so each overlay works without a subclass. This form gets the
	 * scene coordinates of a finger-control press.
	 */
	public void onDirection(float x, float y){
	}
	
	/**
	 * Gets the joystick's x value, or 0 from the finger control to stop turning.
	 */
	public void onDirection(float turnPercent){
	}
	
	public void onLeft(boolean isPressed) {
	}

	public void onRight(boolean isPressed) {
	}

	public void onDefend(boolean isPressed) {
	}

	public void onThrust(boolean isPressed) {
	}

	public void onFire(boolean isPressed) {
	}

	/**
	 * Returns false, so this listener consumes no touches.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return false;
	}
	
	/**
	 * White is the default colour.
	 */
	public void announce(String statement){
		announce(statement, Color.WHITE);
	}
	
	public void announce(String statement, Color pColor){
		mStageAnnounce.setText(statement);
		mStageAnnounce.setColor(pColor);
		// The position is computed after setText, so it uses the new text's size. For example, a
		// 480-wide camera and a 200-wide text give x = (480 - 200) / 2 = 140.
		mStageAnnounce.setPosition((AstroidsActivity.CAMERA_WIDTH - mStageAnnounce.getWidth()) / 2,
				(AstroidsActivity.CAMERA_HEIGHT - mStageAnnounce.getHeight()) / 2);
		mStageAnnounce.setVisible(true);
		// The text fades in over 1 second, holds for 1 second and fades out over 1 second. When
		// the sequence ends it is hidden again. A sequence still running from an earlier
		// announcement is dropped first, so it cannot hide this one.
		mStageAnnounce.clearEntityModifiers();
		mStageAnnounce.registerEntityModifier(new SequenceEntityModifier(
				new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						// Hiding the text at the end leaves it invisible until the next announce,
						// even though its alpha is already 0.
						mStageAnnounce.setVisible(false);
					}
				},
				new AlphaModifier(1.0f, 0.0f, 1.0f),
				new DelayModifier(1.0f),
				new AlphaModifier(1.0f, 1.0f, 0.0f)));
	}
	
}
