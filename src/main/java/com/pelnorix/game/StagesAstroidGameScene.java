/*
 * Runs one timed stage of the asteroid shooter on top of the base controller scene.
 * onCreateResources and onCreateScene load colour textures, the gauge, meter and popup, and build
 * the bosses and enemy pools. onStartNewGame applies the player's upgrades and starts the timers.
 * SpawnTimerHandler adds a wave every 7.5 seconds until StageTimerHandler, 65 seconds in, moves
 * mGameState to a time-over or boss state; after that an empty field ends the stage as a success,
 * while onShipFinished ends it as a failure. onGameOver fills the results object, pays credits,
 * advances the stage on a success and saves the player on a background thread, while kills and
 * shield time feed award popups and modifiers throughout.
 */
package com.pelnorix.game;

import android.opengl.GLES20;

import com.pelnorix.astroid.AstroidsActivity;
import com.pelnorix.astroid.CometPool;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.astroid.KamiKasiPool;
import com.pelnorix.astroid.LowFPSAlerter;
import com.pelnorix.astroid.SauserPool;
import com.pelnorix.enemy.Astroid;
import com.pelnorix.enemy.Comet;
import com.pelnorix.enemy.Enemy;
import com.pelnorix.enemy.KamiKasi;
import com.pelnorix.enemy.KamiLauncher;
import com.pelnorix.enemy.MotherShip;
import com.pelnorix.enemy.Sauser;
import com.pelnorix.enemy.SunBoss;
import com.pelnorix.enemy.TheBigOne;
import com.pelnorix.menu.AwardPopupInGame;
import com.pelnorix.menu.OptionsMenu;
import com.pelnorix.weapon.Bullet;
import com.pelnorix.weapon.ShotgunWeaponPackage;
import com.pelnorix.weapon.StandardWeaponPackage;
import com.pelnorix.weapon.StarBurstWeaponPackage;
import com.pelnorix.weapon.SunBeamWeaponPackage;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.RotationAtModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;

public class StagesAstroidGameScene extends AstroidGameControllerScene {

	/**
	 * These states follow the stage timer and are ranked so that the spawn timer's check below
	 * GAME_STATE_STAGE_TIME_OVER and onKilledEnemies' check at or above it cover all three.
	 */
	protected static final int GAME_STATE_STAGE_TIME_OVER = 5;
	protected static final int GAME_STATE_STAGE_BOSS = 6;
	protected static final int GAME_STATE_STAGE_BOSS_DEAD = 7;
	/**
	 * Pools for saucers, comets and kamikazes are public so other objects can reach them; bosses
	 * are single instances instead.
	 */
	public SauserPool SAUSER_POOL;
	public CometPool COMET_POOL;
	public KamiKasiPool KAMI_POOL;

	/**
	 * Each boss is built once in onCreateScene and reused; createBossWave re-enables it with fresh
	 * hit points.
	 */
	private SunBoss mSunBoss;
	private Astroid mTheBigOne;
	private MotherShip mMothership;
	private KamiLauncher mKamiLauncher;
	private TiledTextureRegion mCometTextureRegion;
	private TiledTextureRegion mKamiTexture;
	private TiledTextureRegion mMothershipTextureRegion;
	private TiledTextureRegion mKamiLauncherTextureRegion;
	private TiledTextureRegion mSunTexture;
	private ITextureRegion mNeedleTexture;
	private Sprite mNeedle;
	private ITextureRegion mMeterBarRedTexture;
	/**
	 * Health bar drawn inside the meter frame; 66 pixels is its full width, scaled by the ship's
	 * remaining hit point fraction.
	 */
	private Sprite mMeterBar;

	private AwardPopupInGame popup;
	private LowFPSAlerter mLowFPSAlerter;

	/**
	 * Spawn ticks since the stage began; it picks the pattern on multi boss stages and shortens
	 * the background music timer.
	 */
	private int mWave;

	/**
	 * Extra fraction of bullet damage: the current weapon's award modifier plus award modifier 4.
	 */
	private float awardWeaponModifier = 0f;
	/**
	 * Hit points restored every half second by lifeTimerHandler, one third of award modifier 5.
	 */
	private float mAwardLifeModifier = 0f;

	/**
	 * Kills and defence time still needed in this run before the next weapon or shield award;
	 * seeded from the player's remaining progress, then set to the full goal after each award.
	 */
	private int toWeaponAward = 0;
	private int toShieldAward = 0;
	/**
	 * Kills since the last weapon award, credited to the weapon when an award triggers or at game
	 * over.
	 */
	private int totalKills = 0;

	public StagesAstroidGameScene(AstroidsActivity theApp,
			VertexBufferObjectManager vertexBufferObjectManager,
			GameSoundManager pSoundManager) {
		super(theApp, vertexBufferObjectManager, pSoundManager);
	}

	@Override
	public AnimatedSprite createAstroid(
			VertexBufferObjectManager vertexBufferObjectManager, int xStart, int yStart,
			int xEnd, int yEnd, float scaleStart, float scaleEnd, float time) {
		// Asteroids here are scaled to a third of the base scale and are drawn translucent.
		AnimatedSprite astroid = super.createAstroid(vertexBufferObjectManager,
				xStart, yStart, xEnd, yEnd, scaleStart / 3, scaleEnd / 3, time);
		astroid.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		astroid.setAlpha(0.6f);
		return astroid;
	}

	@Override
	public void onCreateResources() {

		// Base loading runs first; the atlases below then replace the inherited asteroid, ship,
		// saucer, particle, thrust and shield regions, so this order matters.
		super.onCreateResources();

		mAstroidBitmapTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 256, 96);
		mAstroidTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mAstroidBitmapTextureAtlas, mApplication,
						"astroid_color_tile.png", 0, 0, 8, 3);

		// Each atlas has to be loaded before sprites that use its regions are drawn.
		mAstroidBitmapTextureAtlas.load();

		mShipBitmapTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 180, 32,
				TextureOptions.BILINEAR);
		mShipTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mShipBitmapTextureAtlas, mApplication,
						"ship_color.png", 0, 0, 10, 1);

		mShipBitmapTextureAtlas.load();

		final BitmapTextureAtlas SauserAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 32, 16);
		mSauserTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(SauserAtlas, mApplication,
						"sauser_color.png", 0, 0, 1, 1);

		SauserAtlas.load();

		BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 4, 8, TextureOptions.BILINEAR);
		mParticleTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas, mApplication,
						"ship_color_particle.png", 0, 0);

		mBitmapTextureAtlas.load();

		final BitmapTextureAtlas shipThrustBitmapTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 180, 32,
				TextureOptions.BILINEAR);
		mShipThrustTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(shipThrustBitmapTextureAtlas,
						mApplication, "thrust.png", 0, 0, 1, 3);
		shipThrustBitmapTextureAtlas.load();

		mShieldBitmapTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 32, 32,
				TextureOptions.BILINEAR);
		mShieldTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mShieldBitmapTextureAtlas, mApplication,
						"ship_shield_color.png", 0, 0, 1, 1);
		mShieldBitmapTextureAtlas.load();

	}

	@Override
	public void onCreateScene() {

		// Registered before super so frame rate is watched from the start. On low frame rate it
		// removes the background asteroid, stops animation and unregisters itself, so it fires
		// once; onStartNewGame registers it again.
		registerUpdateHandler(mLowFPSAlerter = new LowFPSAlerter(30, 5,
				new LowFPSAlerter.ILowFPSAlert() {
					@Override
					public void lowFPS(LowFPSAlerter lowFPSAlerter, float pFPS) {
						removeAstroid();
						shouldAnimate = false;
						unregisterUpdateHandler(lowFPSAlerter);
					}

				}));

		super.onCreateScene();

		final BitmapTextureAtlas CometAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 128, 128);
		mCometTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(CometAtlas, mApplication,
						"comet_head.png", 0, 0, 4, 1);
		CometAtlas.load();

		final BitmapTextureAtlas CometTailAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 128, 96);
		final TiledTextureRegion CometTailTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(CometTailAtlas, mApplication,
						"comet_tail.png", 0, 0, 4, 1);
		CometTailAtlas.load();

		BitmapTextureAtlas mGaugeTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 128, 32,
				TextureOptions.BILINEAR);
		ITextureRegion gaugeTexture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mGaugeTextureAtlas, mApplication,
						"Scale.png", 0, 0);
		mGaugeTextureAtlas.load();

		BitmapTextureAtlas KamiTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 16, 24, TextureOptions.BILINEAR);
		mKamiTexture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(KamiTextureAtlas, mApplication,
						"kami.png", 0, 0, 1, 1);
		KamiTextureAtlas.load();

		BitmapTextureAtlas MothershipTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 64, 64, TextureOptions.BILINEAR);
		mMothershipTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(MothershipTextureAtlas, mApplication,
						"mothership2.png", 0, 0, 1, 2);
		MothershipTextureAtlas.load();

		BitmapTextureAtlas LauncherTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 216, 288, TextureOptions.BILINEAR);
		mKamiLauncherTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(LauncherTextureAtlas, mApplication,
						"kamilauncher.png", 0, 0, 3, 4);
		LauncherTextureAtlas.load();

		BitmapTextureAtlas SunTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 128, 32, TextureOptions.BILINEAR);
		mSunTexture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(SunTextureAtlas, mApplication,
						"sun.png", 0, 0, 4, 1);
		SunTextureAtlas.load();

		Sprite gauge = new Sprite(400, 0, gaugeTexture,
				mVertexBufferObjectManager);

		attachChild(gauge);

		BitmapTextureAtlas mNeedleTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 64, 16, TextureOptions.BILINEAR);
		mNeedleTexture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mNeedleTextureAtlas, mApplication,
						"needle.png", 0, 0);
		mNeedleTextureAtlas.load();

		// The needle is placed 7 pixels left of the gauge's x and 68 pixels down.
		mNeedle = new Sprite(400 - 7, 68, mNeedleTexture,
				mVertexBufferObjectManager);

		attachChild(mNeedle);

		// Meter frame at (150, 278 minus 3); the red bar below sits 3 pixels inside it on both
		// axes.
		attachChild(new Sprite(150, 275, mMeterTexture,
				mVertexBufferObjectManager));

		BitmapTextureAtlas mMeterBarTextureAtlas = new BitmapTextureAtlas(
				mApplication.getTextureManager(), 72, 16, TextureOptions.BILINEAR);
		mMeterBarRedTexture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMeterBarTextureAtlas, mApplication,
						"meter_bar.png", 0, 0);
		mMeterBarTextureAtlas.load();

		mMeterBar = new Sprite(153, 278, mMeterBarRedTexture,
				mVertexBufferObjectManager);

		attachChild(mMeterBar);

		// Bosses wait at (-500, -500), outside the camera, until createBossWave enables them.
		mSunBoss = new SunBoss(-500, -500, mSunTexture,
				mVertexBufferObjectManager, mPhysicsWorld, this, mSoundManager,
				mExplosionTextureRegion);

		mTheBigOne = new TheBigOne(-500, -500, mAstroidTextureRegion,
				mVertexBufferObjectManager, mPhysicsWorld, this, mSoundManager,
				mExplosionTextureRegion);

		mMothership = new MotherShip(-500, -500, mMothershipTextureRegion,
				mVertexBufferObjectManager, mPhysicsWorld, this, mSoundManager,
				mExplosionTextureRegion);

		mKamiLauncher = new KamiLauncher(-500, -500,
				mKamiLauncherTextureRegion, mVertexBufferObjectManager,
				mPhysicsWorld, this, mSoundManager, mExplosionTextureRegion);

		SAUSER_POOL = new SauserPool(mSauserTextureRegion,
				mVertexBufferObjectManager, mPhysicsWorld, this, mSoundManager,
				mExplosionTextureRegion);

		KAMI_POOL = new KamiKasiPool(mKamiTexture, mVertexBufferObjectManager,
				mPhysicsWorld, this, mSoundManager, mExplosionTextureRegion);

		COMET_POOL = new CometPool(mCometTextureRegion,
				mVertexBufferObjectManager, mPhysicsWorld, this, mSoundManager,
				mExplosionTextureRegion, CometTailTextureRegion);

		// Attached last, so the award popup draws over the gauge and meter.
		popup = new AwardPopupInGame(mApplication);
		attachChild(popup);

	}

	@Override
	public void onStartNewGame() {

		// Both ships get the same rotation, brake, acceleration and defence upgrades.
		mFireShip.initShipUpgrade(mPlayerObject.getUpgradeLevel(OptionsMenu.ROTATION),
				mPlayerObject.getUpgradeLevel(OptionsMenu.BRAKE),
				mPlayerObject.getUpgradeLevel(OptionsMenu.ACCEL),
				mPlayerObject.getUpgradeLevel(OptionsMenu.DEFENSE));
		mDefenceShip.initShipUpgrade(mPlayerObject.getUpgradeLevel(OptionsMenu.ROTATION),
				mPlayerObject.getUpgradeLevel(OptionsMenu.BRAKE),
				mPlayerObject.getUpgradeLevel(OptionsMenu.ACCEL),
				mPlayerObject.getUpgradeLevel(OptionsMenu.DEFENSE));

		// Bullet speed is the upgrade level plus 3 and bullet count the level plus 2, so level 0
		// gives speed 3 and 2 bullets.
		mFireShip.getWeaponsPackage().setBulletSpeed(
				mPlayerObject.getBulletSpeedUpgradeLevel() + 3);
		mFireShip.getWeaponsPackage().setTotalBullets(
				mPlayerObject.getBulletUpgradeLevel() + 2);
		// Weapon slot 1 gets a newly created first bullet and base damage of 2 plus the bullet
		// upgrade level.
		if (mWeaponsPackageIndex == 1) {
			mFireShip.getWeaponsPackage().getBullets().set(0, mFireShip.getWeaponsPackage().onCreateBullet(0, 0));
			mFireShip.getWeaponsPackage().setBulletDamage(
					2 + mPlayerObject.getBulletUpgradeLevel());
		}
		mFireShip.getWeaponsPackage().isGuidance = true;
		// Two hit points plus one per defence level.
		mFireShip.setTotalHitPoints(2.f + mPlayerObject.getUpgradeLevel(OptionsMenu.DEFENSE));

		// Drops every handler from the previous run, including the life regen and the low-FPS
		// alerter. The alerter, physics world and timers must be registered again after super.
		clearUpdateHandlers();
		registerUpdateHandler(mLowFPSAlerter);

		super.onStartNewGame();

		registerUpdateHandler(mPhysicsWorld);
		registerUpdateHandler(SpawnTimerHandler);
		registerUpdateHandler(StageTimerHandler);

		// Rewinds both timers so the 65 second stage clock and 7.5 second spawn clock count from
		// this start.
		StageTimerHandler.reset();
		SpawnTimerHandler.reset();

		// The needle restarts its sweep and the bar returns to its full 66 pixels.
		mNeedle.registerEntityModifier(mRotNeedle);
		mRotNeedle.reset();
		mMeterBar.setWidth(66);

		mApplication.mResultsObject.reset();
		// Example: weapon modifier 0.3 plus modifier 4 of 0.2 gives 0.5, so bullets deal 1.5 times
		// their base damage.
		awardWeaponModifier = mPlayerObject
				.getAwardModifier(mWeaponsPackageIndex)
				+ mPlayerObject.getAwardModifier(4);
		// Life regen runs only when award modifier 5 is positive; modifier 0.3 restores 0.1 hit
		// points every half second.
		mAwardLifeModifier = mPlayerObject.getAwardModifier(5) / 3;
		if (mAwardLifeModifier > 0) {
			registerUpdateHandler(lifeTimerHandler);
		}
		// Shield power step is 0.25 at award modifier 0 and 0.4 at modifier 1.
		mShieldPowerInc = 0.25f + 0.15f * mPlayerObject.getAwardModifier(6);

		totalKills = 0;

		// With a goal of 100 and 80 points already earned, 20 kills in this run trigger the next
		// weapon award.
		toWeaponAward = (int) (mPlayerObject
				.getGoalForNextLevel(mWeaponsPackageIndex) - mPlayerObject
				.getPointsForNextLevel(mWeaponsPackageIndex));
		toShieldAward = (int) (mPlayerObject.getGoalForNextLevel(6) - mPlayerObject
				.getPointsForNextLevel(6));

		mTextLevel.setText("STAGE " + mPlayerObject.getCurrentStage());
		// Centres the stage label horizontally at the top edge.
		mTextLevel.setPosition(AstroidsActivity.CAMERA_WIDTH / 2 - mTextLevel.getWidth() / 2, 0);
		mWave = 0;

		backgroundMusicTimerHandler.setTimerSeconds(1.5f);

		announce("STAGE " + mPlayerObject.getCurrentStage(), Color.YELLOW);

		if (mPlayerObject.getCurrentStage() == 1) {
			mApplication
					.showMessage("Welcome to Stage 1 of Angry Space Defender.  Enjoy your first defense package of hyperspace.  Touch the screen anywhere to jump to that spot or hit Defend to jump to random point.");
		}
		if (mPlayerObject.getCurrentStage() == 2) {
			mApplication
					.showMessage("Congratulations on completing Stage 1 of Angry Space Defender.  Don't forget to spend your credits on bullet speed.  It makes tracking targets much easier.");
		}
		if (mPlayerObject.getCurrentStage() == 3) {
			mApplication
					.showMessage("Enemies will get stronger with each stage.  Make sure to upgrade your Warhead to take them out in one shot!");
		}
		if (mPlayerObject.getCurrentStage() == 4) {
			mApplication
					.showMessage("The more you use your weapon, the stronger it will get.  Make sure to use all weapons to receive an extra damage bonus!");
		}

		if (mPlayerObject.getCurrentStage() > 4) {
			mApplication.showMessage("Good Luck and may the Brightwave be with you!");
		}
		
		// One-shot timer that spawns the first wave 2 seconds in, while mWave is still 0; later
		// waves come from SpawnTimerHandler.
		registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				createNewWave(mPlayerObject.getCurrentStage());
			}
		}));

	}

	@Override
	protected void onWeaponsPackageCreate() {
		weaponsPackages[0] = new StandardWeaponPackage(
				mVertexBufferObjectManager, mPhysicsWorld, this);
		weaponsPackages[1] = new SunBeamWeaponPackage(mVertexBufferObjectManager,
				mPhysicsWorld, this);
		weaponsPackages[2] = new ShotgunWeaponPackage(mVertexBufferObjectManager,
				mPhysicsWorld, this);
		weaponsPackages[3] = new StarBurstWeaponPackage(
				mVertexBufferObjectManager, mPhysicsWorld, this);
	}

	/**
	 * Picks a boss from point modulo 50: 10 gives TheBigOne, 20 the mothership, 30 the kami
	 * launcher, 40 the sun boss, and 0 spawns nothing. Hit points are 25 plus half the stage, e.g.
	 * 30 on stage 10. The boss is added to mEnemies directly, so addEnemy's hit point and
	 * difficulty scaling does not apply.
	 */
	private void createBossWave(int point) {
		Enemy e = null;
		switch (point % 50) {
		case 0:
			return;
		case 10:
			e = mTheBigOne;
			break;
		case 20:
			e = mMothership;
			break;
		case 30:
			e = mKamiLauncher;
			break;
		case 40:
			e = mSunBoss;
			break;
		}
		e.setHitPoints(25.0f + (float) mPlayerObject.getCurrentStage() / 2);
		e.enable();
		mEnemies.add(e);
		announce("BOSS WAVE", Color.YELLOW);
	}

	private void createNewWave(int point) {
		if (point % 50 == 0) {
			// Wave 0 announces and then falls through into the mixed group of one asteroid,
			// saucer, comet and kamikaze, as odd waves do. Even waves call createBossWave(mWave *
			// 5), so waves 2, 4, 6 and 8 bring TheBigOne, the mothership, the kami launcher and
			// the sun boss.
			switch (mWave) {
			case 0:
				announce("MULTI BOSS STAGE", Color.YELLOW);
			case 1:
			case 3:
			case 5:
			case 7:
				addEnemy(ASTROID_POOL[0].obtainPoolItem());
				addEnemy(SAUSER_POOL.obtainPoolItem());
				addEnemy(COMET_POOL.obtainPoolItem());
				addEnemy(KAMI_POOL.obtainPoolItem());
				break;
			default:
				createBossWave(mWave * 5);
			}
		} else {
			// Integer division: stages 1 to 49 give 0 and 51 to 99 give 1, capped at 5 from stage
			// 251. At modifier 1, case 0 spawns 4 asteroids, case 1 spawns 3 and the others 2
			// each.
			int waveModifier = Math.min((point - 1) / 50, 5);
			// Both bounds are inclusive, so one of six cases is chosen.
			switch (MathUtils.random(0, 5)) {
			case 0:
				for (int x = 0; x < waveModifier * 2 + 2; x++) {
					addEnemy(ASTROID_POOL[2].obtainPoolItem());
				}
				break;
			case 1:
				for (int x = 0; x < waveModifier * 2 + 1; x++) {
					addEnemy(ASTROID_POOL[1].obtainPoolItem());
				}
				break;
			case 2:
				for (int x = 0; x < waveModifier + 1; x++) {
					addEnemy(ASTROID_POOL[0].obtainPoolItem());
				}
				break;
			case 3:
				for (int x = 0; x < waveModifier + 1; x++) {
					addEnemy(SAUSER_POOL.obtainPoolItem());
				}
				break;
			case 4:
				for (int x = 0; x < waveModifier + 1; x++) {
					addEnemy(COMET_POOL.obtainPoolItem());
				}
				break;
			case 5:
				for (int x = 0; x < waveModifier + 1; x++) {
					addEnemy(KAMI_POOL.obtainPoolItem());
				}
				break;
			case 6:
				// should never happen
				if (!mEnemies.contains(mSunBoss)) {
					addEnemy(mSunBoss);
					mSunBoss.enable();
				}
				break;
			}
		}

	}

	@Override
	public void addEnemy(Enemy e) {

		// Hit points are 0.5 plus stage times 0.1 times scaleX, e.g. 0.8 on stage 3 at scale 1.
		// Difficulty is 1.5 + ((stage - 1) % 50) * 0.05 + stage * 0.003, e.g. 1.609 on stage 3;
		// the modulo term restarts every 50 stages while the last term keeps growing.
		e.setHitPoints(0.5f + mPlayerObject.getCurrentStage() * 0.1f
				* e.getScaleX());
		e.setDifficultLevel(1.5f + (mPlayerObject.getCurrentStage() - 1) % 50
				* 0.05f + mPlayerObject.getCurrentStage() * 0.003f);
		Debug.w("Add enemy with " + e.getDifficultLevel());
		super.addEnemy(e);
	}

	@Override
	protected float getDamageToEnemy(Bullet b) {
		// Example: bullet damage 2 with warhead level 1 gives 0.7 + 0.6 = 1.3, and a modifier of
		// 0.5 raises it to 1.95.
		float damage = (0.7f + b.getDamage() * mPlayerObject.getUpgradeLevel(OptionsMenu.WARHEAD)
				* 0.3f);
		return (awardWeaponModifier * damage + damage);
	}

	@Override
	protected void onEnemyFinished(Enemy body) {
		// On stages not divisible by 50, any boss death marks the boss dead; on multiples of 50
		// only the sun boss, the boss of wave 8, does.
		if ((body == mTheBigOne || body == mMothership || body == mKamiLauncher || body == mSunBoss)
				&& mPlayerObject.getCurrentStage() % 50 != 0) {
			mGameState = GAME_STATE_STAGE_BOSS_DEAD;
		}
		if ((body == mSunBoss && mPlayerObject.getCurrentStage() % 50 == 0)) {
			mGameState = GAME_STATE_STAGE_BOSS_DEAD;
		}
		if (body instanceof Astroid) {
			mApplication.mResultsObject.AstroidKills++;
		} else if (body instanceof Comet) {
			mApplication.mResultsObject.CometKills++;
		} else if (body instanceof Sauser) {
			mApplication.mResultsObject.SauserKills++;
		} else if (body instanceof KamiKasi) {
			mApplication.mResultsObject.KamiKills++;
		}
		// When the needed kills are reached, they are credited to the weapon, the counter restarts
		// against the full next goal, and the damage modifier is re-read with the new award level.
		if (++totalKills >= toWeaponAward) {
			mPlayerObject.addToWeaponKills(mWeaponsPackageIndex, totalKills);
			totalKills = 0;
			toWeaponAward = (int) mPlayerObject
					.getGoalForNextLevel(mWeaponsPackageIndex);
			popup.show(mWeaponsPackageIndex);
			mSoundManager.playSound(GameSoundManager.SOUND_POWER_UP);
			awardWeaponModifier = mPlayerObject
					.getAwardModifier(mWeaponsPackageIndex)
					+ mPlayerObject.getAwardModifier(4);

		}
		// The base handling runs after the counts and awards above.
		super.onEnemyFinished(body);
	}

	@Override
	protected void onShipHit(float percentLeft) {
		// Scales the 66 pixel bar by the remaining fraction, e.g. 0.5 gives 33, clamped at 0.
		mMeterBar.setWidth(Math.max(66 * percentLeft, 0));
		super.onShipHit(percentLeft);
	}

	@Override
	protected void onShipFinished() {
		super.onShipFinished();
		announce("FAILURE", Color.RED);

		mApplication.mResultsObject.Life = 0;
		onGameOver(false);
		gameEndPause();
	}

	@Override
	protected void onKilledEnemies() {
		// Clearing the field before the stage timer fires does not end the stage; the time-over,
		// boss and boss-dead states all do.
		if (mGameState >= GAME_STATE_STAGE_TIME_OVER) {
			mSoundManager.playSound(GameSoundManager.SOUND_SUCCESS);
			announce("SUCCESS!", Color.GREEN);
			onGameOver(true);
			gameEndPause();
		}
	}

	@Override
	public void onGameOver(boolean isSuccess) {
		mApplication.mResultsObject.Success = isSuccess;
		// Life is the remaining hit point fraction on a success, e.g. 1.5 of 3 gives 0.5 and a
		// bonus of 500; a failure gives 0.
		mApplication.mResultsObject.Life = isSuccess ? Math.max(mFireShip.getHitPoints() / mFireShip.getTotalHitPoints(), 0) : 0;
		mApplication.mResultsObject.Score = mScore;
		mApplication.mResultsObject.Bonus = (long) (mApplication.mResultsObject.Life * 1000);
		// Award modifier 7 scales bonus plus score: 0.1 with bonus 500 and score 2000 gives 250.
		mApplication.mResultsObject.extraBonus = (long) (mPlayerObject.getAwardModifier(7) * (mApplication.mResultsObject.Bonus + mScore));
		mApplication.mResultsObject.Stage = mPlayerObject.getCurrentStage();
		// Only a success can reach a full life fraction, since a failure sets it to 0.
		if (mApplication.mResultsObject.Life >= 1f){
			mPlayerObject.addToPerfectGames();
		}
		if (isSuccess) {
			mPlayerObject.advanceStage();
		}
		mPlayerObject.addToCredits(mApplication.mResultsObject.Bonus);
		mPlayerObject.addToCredits(mApplication.mResultsObject.extraBonus);
		mPlayerObject.addToDefenseUsedTime(mTimeUsedDefense);
		// Kills since the last award are credited here so they are not lost.
		mPlayerObject.addToWeaponKills(mWeaponsPackageIndex, totalKills);

		super.onGameOver(isSuccess);

		// Stops the needle, spawning, life regen and the stage clock so nothing runs on after the
		// end.
		mNeedle.unregisterEntityModifier(mRotNeedle);
		unregisterUpdateHandler(SpawnTimerHandler);
		unregisterUpdateHandler(lifeTimerHandler);
		unregisterUpdateHandler(StageTimerHandler);
				
		// Saving and the web service call run on a new thread rather than the scene's update
		// thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mPlayerObject.saveSettings();
				String response = mApplication.getWebService().updatePlayer(mPlayerObject.savePlayerToJSONString());
				mApplication.getWebService().ProcessReturn(mApplication,response);					
			}
		}).start();
	}

	/**
	 * Waits 3 seconds so the final announcement stays on screen, then clears enemies, disables the
	 * ship and shows the results scene.
	 */
	private void gameEndPause() {
		registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				clearEnemies();
				mShip.disable();
				mApplication.setResultsScene();
			}
		}));
	}

	private TimerHandler lifeTimerHandler = new TimerHandler(.5f, true,
			new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// Does nothing at full health; otherwise adds mAwardLifeModifier capped at the
					// total and resizes the bar, e.g. 1.0 of 3 plus 0.5 becomes 1.5 and a 33 pixel
					// bar.
					float newPoints = mShip.getHitPoints();
					float totalPoints = mShip.getTotalHitPoints();
					if (newPoints >= totalPoints) {
						return;
					}
					newPoints = Math.min(newPoints + mAwardLifeModifier, totalPoints);
					mShip.setHitPoints(newPoints);
					mMeterBar.setWidth(Math.max(66 * newPoints / totalPoints, 0));
				}
			});
	
	/**
	 * Fires once, 65 seconds into the stage, and runs again only after onStartNewGame resets it.
	 */
	private TimerHandler StageTimerHandler = new TimerHandler(65f,
			new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					unregisterUpdateHandler(lifeTimerHandler);
					// A boss already dead keeps its state. Otherwise time runs out, and every
					// tenth stage instead enters the boss state and spawns the boss chosen by
					// stage % 50, e.g. the mothership on stage 20; stage 50 enters that state with
					// no boss.
					if (mGameState != GAME_STATE_STAGE_BOSS_DEAD) {
						mGameState = GAME_STATE_STAGE_TIME_OVER;
						if (mPlayerObject.getCurrentStage() % 10 == 0) {
							mGameState = GAME_STATE_STAGE_BOSS;
							createBossWave(mPlayerObject.getCurrentStage());
						}
					}
					// If the field is already empty, the stage ends here.
					if (mEnemies.size() == 0) {
						onKilledEnemies();
					} 
				}
			});

	/**
	 * Repeats every 7.5 seconds; within the 65 second stage it ticks 8 times, taking mWave to 8.
	 */
	private TimerHandler SpawnTimerHandler = new TimerHandler(7.5f, true,
			new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {

					if (mGameState < GAME_STATE_STAGE_TIME_OVER) {
						mWave++;
						createNewWave(mPlayerObject.getCurrentStage());
						// The interval is (15 - mWave) * 0.1 seconds: 1.4 at wave 1, down to 0.7
						// at wave 8.
						backgroundMusicTimerHandler.setTimerSeconds((15 - mWave) * 0.1f);
					}
					else if (mPlayerObject.getCurrentStage() > 150
							&& mGameState == GAME_STATE_STAGE_BOSS) {
						// In boss stages after 150, waves keep coming with a shifted point: stage
						// 160 spawns as point 1 and stage 210 as point 51, with modifier 1.
						createNewWave(mPlayerObject.getCurrentStage() - 159);
					}

				}
			});


	/**
	 * Turns the needle from 45 to 135 degrees over 60 seconds about point (63, 4) of the needle
	 * sprite.
	 */
	private RotationAtModifier mRotNeedle = new RotationAtModifier(60f, 45f,
			135f, 63f, 4f);

	@Override
	public void setDefenceOff() {
		// Once defence time passes the remaining goal, the time is credited, the counter resets, a
		// shield popup shows and the next goal becomes the full one, so onGameOver does not credit
		// that time twice.
		if (mTimeUsedDefense > toShieldAward) {
			mPlayerObject.addToDefenseUsedTime(mTimeUsedDefense);
			mTimeUsedDefense = 0;
			popup.show(6);
			mSoundManager.playSound(GameSoundManager.SOUND_POWER_UP);
			toShieldAward = (int) mPlayerObject.getGoalForNextLevel(6);
		}

		super.setDefenceOff();
	}
}
