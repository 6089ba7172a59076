/*
 * Runs the classic mode of the asteroid game on top of the shared controller scene: it loads the
 * sprite textures, adds the on-screen text and spare-life icons, and drives a loop of levels,
 * lives and game over. A touch in GAME_OVER calls onStartNewGame, which resets level and lives and
 * calls newLevel. newLevel clears the enemies, spawns mLevel + 1 pooled asteroids and restarts a
 * timer that brings in the single saucer. When onKilledEnemies is called, the level goes up and
 * newLevel runs again three seconds later. Losing the last of three ships calls onGameOver, which
 * saves scores, sends player data on a background thread and shows the start prompt again.
 */
package com.pelnorix.game;

import android.opengl.GLES20;

import com.pelnorix.astroid.AstroidsActivity;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.enemy.Astroid;
import com.pelnorix.enemy.Enemy;
import com.pelnorix.enemy.Sauser;
import com.pelnorix.weapon.StandardWeaponPackage;

import java.util.ArrayList;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class ClassicAstroidGameScene extends AstroidGameControllerScene
		implements IOnSceneTouchListener {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int TOTAL_NUM_LIVES = 3;

	// ===========================================================
	// Fields
	// ===========================================================

	private ArrayList<Sprite> mSpriteLives = new ArrayList<>();
	/**
	 * Counts ships including the one in play; onShipFinished decrements it and ends the game when
	 * it reaches zero.
	 */
	private int mLives = TOTAL_NUM_LIVES;
	/**
	 * One-shot spawn timer for the saucer. newLevel registers it, and it is unregistered when a
	 * level is cleared and at game over.
	 */
	private TimerHandler SpawnTimerHandler;

	/**
	 * Sets the asteroid count (mLevel + 1) in buildLevel and the difficulty given to each enemy in
	 * addEnemy.
	 */
	protected int mLevel = 1;
	// The Text objects that acts as the on-screen messages
	protected Text mTextPress;
	protected Text mTextGameOver;
	/**
	 * A single saucer instance, reused for every spawn; it only takes part in play while it is in
	 * mEnemies.
	 */
	private Sauser mSauser;

	// ===========================================================
	// Constructor
	// ===========================================================
	public ClassicAstroidGameScene(AstroidsActivity theApp,
			VertexBufferObjectManager vertexBufferObjectManager,
			GameSoundManager pSoundManager) {
		super(theApp, vertexBufferObjectManager, pSoundManager);
	}

	// ===========================================================

	@Override
	public void createBackground(final AstroidsActivity theApp,
			final VertexBufferObjectManager vertexBufferObjectManager) {
		BitmapTextureAtlas mBackgroundTexture = new BitmapTextureAtlas(
				theApp.getTextureManager(), 328, 174, TextureOptions.BILINEAR);
		ITextureRegion mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBackgroundTexture, theApp, "star_roid.png", 0,
						0);
		mBackgroundTexture.load();
		// The 328x174 image is stretched to fill the 528x320 screen.
		Sprite mBackground = new Sprite(0, 0, AstroidsActivity.CAMERA_WIDTH, AstroidsActivity.CAMERA_HEIGHT,
				mBackgroundRegion, vertexBufferObjectManager);
		this.attachChild(mBackground);
	}

	/**
	 * The texture regions are inherited fields, and all of them are set before
	 * super.onCreateScene() runs. The saucer and life icons created afterwards use mPhysicsWorld,
	 * the fonts and mExplosionTextureRegion from the base class.
	 */
	@Override
	public void onCreateScene() {

		// Astroids
		mAstroidBitmapTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 32, 32);
		mAstroidTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mAstroidBitmapTextureAtlas, mApplication,
						"astroid.png", 0, 0, 1, 1);
		mAstroidBitmapTextureAtlas.load();

		// Shield
		mShieldBitmapTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 32, 32, // texture atlas
															// dimensions
				TextureOptions.BILINEAR);
		mShieldTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mShieldBitmapTextureAtlas, mApplication,
						"ship_shield.png", 0, 0, 1, 1);
		mShieldBitmapTextureAtlas.load();

		// Saucer
		BitmapTextureAtlas SauserAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 32, 16);
		mSauserTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(SauserAtlas, mApplication, "sauser.png",
						0, 0, 1, 1);
		SauserAtlas.load();

		// Ship
		mShipBitmapTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 16, 24, // texture atlas
															// dimensions
				TextureOptions.BILINEAR);
		mShipTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mShipBitmapTextureAtlas, mApplication,
						"ship.png", 0, 0, 1, 1);
		mShipBitmapTextureAtlas.load();

		// ShipThrust texture
		BitmapTextureAtlas shipThrustBitmapTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 16, 16, // texture atlas
															// dimensions
				TextureOptions.BILINEAR);
		// One column and two rows split the 16x16 atlas into two 16x8 tiles.
		mShipThrustTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(shipThrustBitmapTextureAtlas,
						mApplication, "thrust_bw.png", 0, 0, 1, 2);
		shipThrustBitmapTextureAtlas.load();

		super.onCreateScene();

		// The press-to-start text
		mTextPress = new Text(10, 178, mSmallFont, "PRESS SCREEN TO START",
				new TextOptions(HorizontalAlign.CENTER),
				mVertexBufferObjectManager);
		// The width is only known once the text exists, so the x of 10 given to the constructor is
		// replaced to centre the text.
		mTextPress.setPosition((AstroidsActivity.CAMERA_WIDTH - mTextPress.getWidth()) / 2f, 178);
		// AlphaModifier takes duration, start and end alpha, so the loop holds full opacity for 1
		// s, then half opacity for 0.5 s, and repeats.
		mTextPress.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new AlphaModifier(1, 1, 1),
						new AlphaModifier(.5f, 0.5f, 0.5f))));
		// Standard alpha blending, so the changing alpha shows against the background.
		mTextPress.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		this.attachChild(mTextPress);
		// The game over text
		mTextGameOver = new Text(164, 124, mFont, "GAME OVER",
				new TextOptions(HorizontalAlign.CENTER),
				mVertexBufferObjectManager);
		// Centred on both axes; the 164, 124 given to the constructor is overwritten.
		mTextGameOver.setPosition(
				(AstroidsActivity.CAMERA_WIDTH / 2f) - mTextGameOver.getWidth() / 2f,
				(AstroidsActivity.CAMERA_HEIGHT / 2f) - mTextGameOver.getHeight() / 2f);
		this.attachChild(mTextGameOver);

		// Created off screen at -100, -100 and kept out of mEnemies until the spawn timer fires.
		mSauser = new Sauser(-100, -100, mSauserTextureRegion,
				mVertexBufferObjectManager, mPhysicsWorld, this, mSoundManager,
				mExplosionTextureRegion);
		// Two icons stand for the spare ships. Index 0 sits at CAMERA_WIDTH - 36 and index 1 at
		// CAMERA_WIDTH - 54; the 18 px step leaves a 2 px gap between the 16 px icons.
		for (int x = 0; x < TOTAL_NUM_LIVES - 1; x++) {
			Sprite life = new Sprite(AstroidsActivity.CAMERA_WIDTH - (x + 2) * 18, 10, 16, 24,
					this.mShipTextureRegion, mVertexBufferObjectManager);
			mSpriteLives.add(life);
			this.attachChild(life);
		}

		// Built without auto-reset, so after firing it stays idle until reset() is called. The
		// first countdown is 15 s; each firing replaces the interval for later countdowns.
		SpawnTimerHandler = new TimerHandler(15, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// The next countdown starts when onEnemyFinished resets the timer after this
				// saucer is finished. reset() keeps the interval set here, so later levels also
				// use the random value.
				mEnemies.add(mSauser);
				mSauser.enable();
				float seconds = mSauser.getRandomDifficultyFractionModifier(10, 30);
				Debug.d("time is " + seconds);
				SpawnTimerHandler.setTimerSeconds(seconds);
			}
		});
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Before the physics world exists, touches return false and are not consumed.
		if ((this.mPhysicsWorld != null)
				&& (pSceneTouchEvent.isActionDown())) {
			// Only GAME_OVER starts a game. In other states a press is consumed but ignored.
			if (mGameState == GAME_OVER)
				this.onStartNewGame();
			return true;
		} else
			return false;

	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		// The finger control takes every touch, so after game over this scene's own listener gets
		// the touch first and starts the next game.
		if (mGameState == GAME_OVER && getChildScene() == mFingerScreenControl)
			return onSceneTouchEvent(this, pSceneTouchEvent);
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}

	@Override
	public void onStartNewGame() {
		// The base reset runs first; this class's level, lives and text state are then set over
		// it.
		super.onStartNewGame();

		mLevel = 1;
		mTextGameOver.setVisible(false);
		mTextPress.setVisible(false);
		for (Sprite s : mSpriteLives) {
			s.setVisible(true);
		}

		mLives = TOTAL_NUM_LIVES;

		newLevel();

		mApplication.setAdVisible(false);

	}

	@Override
	protected void onWeaponsPackageCreate() {
		// Only slot 0 is filled here, with white bullets.
		weaponsPackages[0] = new StandardWeaponPackage(
				mVertexBufferObjectManager, mPhysicsWorld, this);
		weaponsPackages[0].setBulletsColor(Color.WHITE);
	}

	@Override
	protected void onShipHit(float percentLeft) {
		// Any hit leaving less than full strength ends the ship, so 0.99 finishes it just as 0
		// does.
		if (percentLeft < 1)
			onShipFinished();
	}

	@Override
	protected void onShipFinished() {
		// BETWEEN_SHIPS is set before super.onShipFinished() runs, so the base already sees that
		// state.
		mGameState = BETWEEN_SHIPS;
		super.onShipFinished();
		// Pre-decrement from 3 gives 2, and a respawn follows. Only the step from 1 to 0 ends the
		// game, so a game has three ships.
		if (--mLives == 0)
			onGameOver(false);
		else {
			// A new one-shot timer each time; three seconds later newLife brings the ship back.
			this.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					newLife();
				}
			}));
		}
	}

	private void newLevel() {
		mGameState = GAME_STARTED;
		mTextLevel.setText("LEVEL " + mLevel);
		mTextLevel.setPosition((AstroidsActivity.CAMERA_WIDTH - mTextLevel.getWidth()) / 2f, 0);
		// Every remaining enemy, the saucer included, is disabled before the list is cleared, so
		// none stays active in the next level.
		for (Enemy body : mEnemies) {
			body.disable();
		}
		mEnemies.clear();
		buildLevel();
		// Restarts the saucer countdown from its full current interval; onKilledEnemies or
		// onGameOver has unregistered the handler before this point.
		SpawnTimerHandler.reset();
		this.registerUpdateHandler(SpawnTimerHandler);
		backgroundMusicTimerHandler.setTimerSeconds(2f);
	}

	private void buildLevel() {
		// Level 1 spawns 2 asteroids and level 5 spawns 6.
		for (int x = 0; x < mLevel + 1; x++) {
			Astroid a = ASTROID_POOL[0].obtainPoolItem();
			addEnemy(a);
		}
	}

	@Override
	public void addEnemy(Enemy e) {
		// Level 1 gives 1.8 + 0.02 = 1.82, and level 10 gives 2.0. The saucer is added straight to
		// mEnemies, so it does not pass through here.
		e.setDifficultLevel(1.8f + mLevel * .02f);
		Debug.w("Add enemy with " + e.getDifficultLevel());
		super.addEnemy(e);
	}

	private void newLife() {
		mGameState = GAME_STARTED;
		// Runs after mLives has been decremented. With 2 lives left, icon 1 (the leftmost) is
		// hidden; with 1 left, icon 0 is hidden. The bounds check keeps get() in range.
		if (mLives > 0 && mLives <= mSpriteLives.size())
			mSpriteLives.get(mLives - 1).setVisible(false);
		setDefenceOn(3);
		getShip().resetShip();
	}

	@Override
	protected void onKilledEnemies() {
		// Stops saucer spawns while waiting between levels.
		this.unregisterUpdateHandler(SpawnTimerHandler);
		mSoundManager.playSound(GameSoundManager.SOUND_SUCCESS);
		mLevel++;
		mGameState = BETWEEN_LEVEL;
		this.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				newLevel();
			}
		}));
	}

	@Override
	protected void onEnemyHit(Enemy e) {
		// Every hit zeroes the hit points, so one hit destroys any enemy.
		e.setHitPoints(0);
	}

	@Override
	protected void onEnemyFinished(Enemy body) {
		super.onEnemyFinished(body);
		// Starts the countdown to the next saucer spawn.
		if (body instanceof Sauser) {
			SpawnTimerHandler.reset();
		}
		// The guard avoids a zero-second music interval after the last enemy is gone. Four enemies
		// left give 2 s and one gives 0.5 s.
		if (mEnemies.size() > 0) {
			backgroundMusicTimerHandler.setTimerSeconds(mEnemies.size() * .5f);
		}
	}

	@Override
	public void onGameOver(boolean isSuccess) {
		super.onGameOver(isSuccess);
		// Credits are the score times the award modifier for 7, cut down to a long.
		mPlayerObject.addToCredits((long) (mPlayerObject
				.getAwardModifier(7) * mScore));
		mPlayerObject.setHighScore(mScore);
		mPlayerObject.setHighLevel(mLevel);
		mPlayerObject.saveClassicSettings();
		// The network call and its processing run on their own thread so the game loop does not
		// wait; nothing joins this thread.
		Thread thd = new Thread(new Runnable() {

			@Override
			public void run() {
				String newPlayerData = mApplication.getWebService()
						.updatePlayer(mPlayerObject.savePlayerToJSONString());
				mApplication.getWebService().ProcessReturn(mApplication,
						newPlayerData);
			}
		});
		thd.start();
		// remove() returns true only if the saucer was in play, so only then is it disabled.
		if (mEnemies.remove(mSauser))
			mSauser.disable();
		mTextGameOver.setVisible(true);
		mTextPress.setVisible(true);
		this.unregisterUpdateHandler(SpawnTimerHandler);
		mApplication.setAdVisible(true);

	}

}
