/*
 * Builds a translucent pause overlay with three round buttons that hand control back to the
 * activity. It stacks a dimming layer over the whole camera, a tinted dialog panel, and menu,
 * reset and play sprites loaded from one shared texture atlas. Each button pulses on touch-down
 * and calls one activity method on touch-up, so the activity decides which scene comes next. The
 * scene draws no background of its own, so the game stays visible underneath.
 */
package com.pelnorix.menu;

import com.pelnorix.astroid.AstroidsActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class PauseScene extends MenuScene {

	private ITextureRegion mMenuTextureRegion;
	private ITextureRegion mResetTextureRegion;
	private ITextureRegion mPlayTextureRegion;

	public PauseScene(final AstroidsActivity theApp, final Camera mCamera,
			VertexBufferObjectManager mVBOManager) {
		super(mCamera);

		// A black layer over the full camera at 30% alpha dims the paused game without hiding it.
		final Rectangle background = new Rectangle(0, 0, AstroidsActivity.CAMERA_WIDTH, AstroidsActivity.CAMERA_HEIGHT, mVBOManager);
		background.setColor(Color.BLACK);
		background.setAlpha(0.3f);
		this.attachChild(background);

		final Rectangle Dialog = new Rectangle(100, 100, 328, 120, mVBOManager);
		Dialog.setColor(new Color(0.28f, 0.27f, 0.42f));
		Dialog.setAlpha(0.4f);
		this.attachChild(Dialog);

		// One 192x64 atlas holds all three button images side by side at x = 0, 64 and 128, so
		// each image must fit a 64x64 cell or it would overlap its neighbour.
		BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(theApp.getTextureManager(), 192, 64);

		mMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, theApp,
				"RoundMenuButton.png", 0, 0);
		mResetTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, theApp,
				"RoundResetButton.png", 64, 0);
		mPlayTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, theApp,
				"RoundPlayButton.png", 128, 0);

		mBitmapTextureAtlas.load();

		// Centre of the 528x320 screen, offset by half the button size
		int PosX = (int) (264f - (mMenuTextureRegion.getWidth() / 2)), PosY = (int) (160f - (mMenuTextureRegion
				.getHeight() / 2));

		// Buttons sit 80 pixels apart with the reset button in the middle; for a 64-pixel button
		// PosX is 232, which puts menu at 152 and play at 312.
		final Sprite menuButton = new Sprite(PosX - 80, PosY, mMenuTextureRegion, mVBOManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Touch-down only plays feedback, a 0.2-second grow to 110% followed by a
				// 0.2-second shrink back; the action itself waits for touch-up.
				if (pSceneTouchEvent.isActionDown()) {
					this.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 1, 1.1f),
							new ScaleModifier(0.2f, 1.1f, 1f)));
				}
				if (pSceneTouchEvent.isActionUp()) {
					theApp.setModeScene();
				}
				// Returning true marks the event as handled, so it is not passed on to other touch
				// areas or to the scene.
				return true;
			}
		};

		// Registering the touch area is what routes touches to onAreaTouched; attaching the sprite
		// only draws it.
		registerTouchArea(menuButton);
		this.attachChild(menuButton);

		final Sprite resetButton = new Sprite(PosX, PosY, mResetTextureRegion, mVBOManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 1, 1.1f),
							new ScaleModifier(0.2f, 1.1f, 1f)));
				}
				if (pSceneTouchEvent.isActionUp()) {
					theApp.setMenuScene();
				}
				return true;
			}
		};

		registerTouchArea(resetButton);
		this.attachChild(resetButton);

		final Sprite playButton = new Sprite(PosX + 80, PosY, mPlayTextureRegion, mVBOManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 1, 1.1f),
							new ScaleModifier(0.2f, 1.1f, 1f)));
				}
				if (pSceneTouchEvent.isActionUp()) {
					theApp.unPauseGame();
				}
				return true;
			}
		};

		registerTouchArea(playButton);
		this.attachChild(playButton);

		// With the background disabled the scene does not clear the screen, so the scene beneath
		// shows through the translucent layers.
		setBackgroundEnabled(false);
	}
}
