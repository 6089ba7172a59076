/*
 * Player ship as an AnimatedSprite tied to a Box2D body by a PhysicsConnector, with its tile frame
 * tracking the share of hit points left. The constructor builds the body through the overridable
 * onCreateBody, attaches the ship and a thrust sprite, and ends disabled; enable or resetShip
 * shows it again, and setWeaponsPackage must come first. Thrust and automatic fire run as
 * repeating TimerHandlers registered on the sprite. Subclasses change behaviour through enable,
 * disable, onHit, fireBullet, shouldDie, getDefenceActiveTime and playHitSound.
 */
package com.pelnorix.Ship;

import android.opengl.GLES20;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.astroid.SpaceBody;
import com.pelnorix.game.AstroidGameControllerScene;
import com.pelnorix.weapon.WeaponPackage;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Ship extends AnimatedSprite {

	/**
	 * Tolerance in radians on each side of the target angle; for a target of 1.0, isAtAngle
	 * accepts 0.9 to 1.1.
	 */
	private static final double ANGLE_PRECISION = 0.1;

	protected float mHitPoints = 0f;
	/**
	 * Starts nonzero; onHit and setHitPoints divide by it before any setTotalHitPoints call.
	 */
	protected float mTotalHitPoints = 0.1f;

	/**
	 * This and the thrust modifier below are set by initShipUpgrade and added to the base turn
	 * speed of 2 and the base thrust force of 1.5.
	 */
	private float mTurnModifier = 0f;
	private float mThrustModifier = 0f;

	// ===================================
	// =========TIMER HANDLERS============
	// ===================================
	private TimerHandler FireTimerHandler;
	
	// ===================================
	// =========CLASS COMPONENTS==========
	// ===================================
	
	protected AstroidGameControllerScene mSpaceScene;
	/**
	 * Null until setWeaponsPackage is called. update checks for null, but enable and fireBullet
	 * dereference it, so it must be set before either is called.
	 */
	private WeaponPackage mWeaponsPackage;
	private ITextureRegion mTextureRegion;
	protected GameSoundManager mSoundManager;
	private SpaceBody mShipBody;

	// ===================================
	// =========CLASS VARIABLES===========
	// ===================================

	private AnimatedSprite mThrust;
	private TimerHandler ThrustTimerHandler;

	private double mGoToAngle;

	// ===================================
	// =========Class Methods ============
	// ===================================
	public Ship(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, Scene spaceScene, GameSoundManager pSoundManager, TiledTextureRegion pShipThrustTextureRegion, ITextureRegion pParticleTextureRegion) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager);

		mSpaceScene = (AstroidGameControllerScene) spaceScene;
		mTextureRegion = pParticleTextureRegion;
		mSoundManager = pSoundManager;
		
		// Repeats every 0.15 s while registered. enable resets the period from the weapon's bullet
		// count, and fireBullet registers the handler for continuous fire.
		FireTimerHandler = new TimerHandler(0.15f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				 mWeaponsPackage.fireBullet(mShipBody.getBody().getWorldCenter(), getHeight() / 64f, mShipBody.getBody().getAngle());
			}
		});
		
		// onCreateBody is overridable and runs inside this constructor, before subclass field
		// initialisers, so overrides must not read subclass fields.
		mShipBody = onCreateBody(pPhysicsWorld);
		mShipBody.getBody().setBullet(true);
		mShipBody.getBody().setUserData(this);
		mSpaceScene.attachChild(this);

		// The thrust flame is a child sprite placed at the ship's bottom edge, offset on x by
		// (width − 18) / 2, so it moves and turns with the ship.
		mThrust = new AnimatedSprite((getWidth() - 18) / 2f, getHeight(), pShipThrustTextureRegion, vertexBufferObjectManager);
		this.attachChild(mThrust);
		mThrust.animate(200);
		mThrust.setVisible(false);

		// The connector copies the body's position and rotation onto this sprite on each physics
		// update.
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, mShipBody.getBody(), true, true));
		// The ship starts hidden with its body disabled until enable or resetShip is called.
		disable();

		// While registered, every 0.1 s this pushes the body along its angle with force 1.5 +
		// mThrustModifier at its centre; the pooled vector is recycled after each use.
		ThrustTimerHandler = new TimerHandler(.1f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				Vector2 thrustVector = Vector2Pool.obtain();
				SpaceBody.vectorFromAngle(thrustVector, mShipBody.getBody().getAngle(), 1.5f + mThrustModifier);
				mShipBody.getBody().applyForce(thrustVector, mShipBody.getBody().getWorldCenter(), true);
				Vector2Pool.recycle(thrustVector);
			}
		});
	}

	public SpaceBody onCreateBody(PhysicsWorld pPhysicsWorld) {
		FixtureDef boxFixtureDef = PhysicsFactory.createFixtureDef(1, 0.1f, 3);
		return new SpaceBody(createTriangleBody(pPhysicsWorld, this, BodyDef.BodyType.DynamicBody, boxFixtureDef));
	}

	public void update() {
		if (mWeaponsPackage != null) {
			mWeaponsPackage.update();
		}
		mShipBody.moveBodyAcrossScreen();
		// checkRotation runs only when the application's mInput is 2; otherwise update leaves the
		// angular velocity alone.
		if (mSpaceScene.getApplication().mInput == 2) {
			checkRotation();
		}
	}

	/**
	 * Hides the ship, stops the thrust force, sound and flame, disables the body and stops
	 * continuous fire. Each subclass calls this after its own cleanup.
	 */
	public void disable() {
		setVisible(false);
		applyThrust(false);
		mShipBody.setEnabled(false);
		applyThrust(false);
		unregisterUpdateHandler(FireTimerHandler);
	}

	public void enable() {
		// The fire period spreads 1.5 s over the weapon's bullets, e.g. 10 bullets give 0.15 s; a
		// count of 0 makes the period infinite.
		FireTimerHandler.setTimerSeconds(1.5f / mWeaponsPackage.getTotalBullets());
		setVisible(true);
		mShipBody.setEnabled(true);
	}

	public void resetShip() {
		enable();
		// The last tile is the full-health frame in setHitPoints' mapping. mHitPoints is assigned
		// directly here, so the tile has to be set by hand.
		setCurrentTileIndex(getTileCount() - 1);
		mHitPoints = mTotalHitPoints;
		mShipBody.reset(8f, 4.7f);
	}

	public SpaceBody getSpaceBody() {
		return mShipBody;
	}

	public void rotRight(boolean move) {
		// Turns at 2 + mTurnModifier rad/s, e.g. 2.3 with rotSpeed 2; false stops all rotation.
		mShipBody.getBody().setAngularVelocity(move ? 2f + mTurnModifier : 0);
	}

	public void rotLeft(boolean move) {
		mShipBody.getBody().setAngularVelocity(move ? -2f - mTurnModifier : 0);
	}

	public void setAngularRot(float move) {
		// move scales the full turn speed and its sign picks the direction, e.g. 0.5 with
		// mTurnModifier 0.3 gives 1.15.
		mShipBody.getBody().setAngularVelocity((2f + mTurnModifier) * move);
	}

	/**
	 * Java % keeps the sign of the dividend, so negative angles get 2π added to land in [0, 2π).
	 * This method only starts the turn; checkRotation stops it.
	 */
	public void setAngularRotTo(double angle) {
		mGoToAngle = angle % (Math.PI * 2);
		if (mGoToAngle < 0) {
			mGoToAngle = mGoToAngle + Math.PI * 2;
		}

		double shipAngle = mShipBody.getBody().getAngle() % (Math.PI * 2);
		if (shipAngle < 0) {
			shipAngle = shipAngle + Math.PI * 2;
		}

		// turn the shorter way round, across the 0/2PI wrap if needed
		if (mGoToAngle - shipAngle > Math.PI) {
			// Example: with target 6.0 and ship 0.2, the gap of 5.8 exceeds π, so the ship turns
			// negative through 0 and covers about 0.48.
			setAngularRot(-1);
		}
		else if (shipAngle - mGoToAngle > Math.PI) {
			this.setAngularRot(1);
		}
		else {
			// When the gap is within π, the ship turns straight toward the target, e.g. ship 1.0
			// and target 2.0 turns positive.
			setAngularRot(shipAngle > mGoToAngle ? -1 : 1);
		}
	}

	private void checkRotation() {
		double shipAngle = mShipBody.getBody().getAngle() % (Math.PI * 2);
		if (shipAngle < 0) {
			shipAngle = shipAngle + Math.PI * 2;
		}

		if (isAtAngle(shipAngle)) {
			// The ship halts wherever it is inside the ±0.1 window, so it can end up to 0.1 rad
			// off the target.
			mShipBody.getBody().setAngularVelocity(0);
		}

	}

	private boolean isAtAngle(double shipAngle) {
		return shipAngle > mGoToAngle - ANGLE_PRECISION && shipAngle < mGoToAngle + ANGLE_PRECISION;

	}

	/**
	 * onThrust is a Boolean and is unboxed here, so null throws NullPointerException.
	 */
	public void applyThrust(Boolean onThrust) {
		if (onThrust) {
			mSoundManager.playSound(GameSoundManager.SOUND_SHIP_THRUST);
			mThrust.setVisible(true);
			unregisterUpdateHandler(ThrustTimerHandler);
			registerUpdateHandler(ThrustTimerHandler);
		}
		else {
			unregisterUpdateHandler(ThrustTimerHandler);
			mSoundManager.stopSound(GameSoundManager.SOUND_SHIP_THRUST);
			mThrust.setVisible(false);
		}
	}
	
	public boolean shouldDie(){
		return true;
	}

	public boolean fireBullet(boolean continueFire) {
		// Weapons that allow continuous fire start or stop the repeating timer; other weapons fire
		// only the single shot below.
		if(mWeaponsPackage.canFireContinuous()){
			if (continueFire) {
				registerUpdateHandler(FireTimerHandler);
			}
			else {
				unregisterUpdateHandler(FireTimerHandler);
			}
		}

		if (continueFire) {
			// Fires one shot at once from the body's centre at its angle, with getHeight() / 64 as
			// the second argument.
			mWeaponsPackage.fireBullet(mShipBody.getBody().getWorldCenter(), getHeight() / 64f, mShipBody.getBody().getAngle());
		}
		return true;
	}

	public WeaponPackage getWeaponsPackage() {
		return mWeaponsPackage;
	}

	public void setWeaponsPackage(WeaponPackage weaponPackage) {
		mWeaponsPackage = weaponPackage;
	}

	public void setShipBody(SpaceBody mShipBody) {
		this.mShipBody = mShipBody;
	}

	public SpaceBody getShipBody() {
		return mShipBody;
	}

	public long getDefenceActiveTime() {
		return 0;
	}

	/**
	 * Hit points may go below 0. Example: 4 of 10 hit by 3 leaves 1 and returns 0.1.
	 */
	public float onHit(float damage) {
		this.setHitPoints(this.mHitPoints - damage);
		return mHitPoints / mTotalHitPoints;
	}

	public void initShipUpgrade(float rotSpeed, float dampening, float acceleration, float defence) {
		// Example: dampening 5, rotSpeed 2 and acceleration 2 give linear damping 0.5, turn speed
		// 2.3 and thrust 2.5.
		getShipBody().getBody().setLinearDamping(dampening * 0.1f);
		this.mTurnModifier = rotSpeed * 0.15f;
		this.mThrustModifier = acceleration * 0.5f;
	}

	public void setHitPoints(float mHitPoints) {
		this.mHitPoints = mHitPoints;
		// The frame follows health: with 5 tiles and 3 of 10 hit points, (4 × 3) / 10 = 1.2
		// truncates to tile 1. Hit points below 0 show tile 0.
		this.setCurrentTileIndex(Math.max(0, (int) (((getTileCount() - 1) * mHitPoints) / mTotalHitPoints)));
	}

	public float getHitPoints() {
		return mHitPoints;
	}

	public float getTotalHitPoints() {
		return mTotalHitPoints;
	}

	public void setTotalHitPoints(float f) {
		this.mTotalHitPoints = f;
	}

	public void setTileIndex(int currentTileIndex) {
		this.setCurrentTileIndex(Math.min(currentTileIndex, getTileCount() - 1));
	}

	public void playHitSound() {
		mSoundManager.playSound(GameSoundManager.SOUND_METAL_HIT);
	}

	private static Body createTriangleBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float halfWidth = pAreaShape.getWidthScaled() * 0.5f / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		final float halfHeight = pAreaShape.getHeightScaled() * 0.5f / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

		final float top = -halfHeight;
		final float bottom = halfHeight;

		final float left = -halfWidth;
		final float right = halfWidth;

		// Apex at the top centre and base along the bottom edge, with top at −halfHeight in the
		// body's local frame.
		final Vector2[] vertices = { new Vector2(0, top), new Vector2(right, bottom), new Vector2(left, bottom) };

		return PhysicsFactory.createPolygonBody(pPhysicsWorld, pAreaShape, vertices, pBodyType, pFixtureDef);
	}

	public void explode() {

		final CircleOutlineParticleEmitter particleEmitter = new CircleOutlineParticleEmitter(this.getX(), this.getY(), 1);

		final SpriteParticleSystem particleSystem = new SpriteParticleSystem(particleEmitter, 1000, 1000, 20, mTextureRegion, this.getVertexBufferObjectManager());

		particleSystem.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0));
		particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-50, 50, -50, 50));
		particleSystem.addParticleInitializer(new RotationParticleInitializer<Sprite>(0.0f, 360.0f));
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(3));

		particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(2.5f, 3f, 1, 0));

		this.mSpaceScene.attachChild(particleSystem);

		// TODO fix explosion so this is not need to delete particle system
		this.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// After 3 s, the detach and unregister are queued onto the update thread instead
				// of running inside the callback, which removes the particle system from the
				// scene.
				mSpaceScene.getApplication().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						mSpaceScene.detachChild(particleSystem);
						unregisterUpdateHandler(pTimerHandler);
					}
				});
			}
		}));
	}
}
