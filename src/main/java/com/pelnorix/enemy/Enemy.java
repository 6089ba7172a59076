package com.pelnorix.enemy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.astroid.SpaceBody;
import com.pelnorix.game.AstroidGameControllerScene;
import com.pelnorix.weapon.Bullet;
import com.pelnorix.weapon.StandardWeaponPackage;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;
import org.andengine.util.color.Color;
import org.andengine.util.math.MathUtils;

/**
 * Pooled sprite with a physics body, a fading health meter and an optional explosion. Size runs
 * from 0 (largest) to 2 (smallest).
 */
public class Enemy extends AnimatedSprite{
	//What level in the program is this? The higher the more difficult
	protected float mDifficultLevel = 1; 
	//Total Hit points, this is what is shown on the meter
	protected float mTotalHitPoints = 1f;
	/**
	 * Replaced by mTotalHitPoints on every enable.
	 */
	protected float mHitPoints = 0.5f;
	
	//This pool is used for spawning and recycling objects
	public GenericPool myPool = null;

	//Handles vector physics
	protected SpaceBody mBody;
	protected AstroidGameControllerScene mSpaceScene;
	//Handles weapons
	protected StandardWeaponPackage mWeaponsPackage;
	//Provide explosion animation for death sequence 
	private AnimatedSprite mExplosion;
	//Used to share audio
	protected GameSoundManager mSoundManager;

	//Modifiers for lifemeter fade in/out
	private AlphaModifier mLifeMeterBarModifier;
	//Lining for life meter bar
	private Rectangle mLifeMeter;
	private AlphaModifier mLifeMeterModifier;
	protected int mSize = 0;
	private Rectangle mLifeMeterBar;

	/**
	 * Constructs an enemy at the position specified, with physics
	 * 
	 * @param pX : The x origin
	 * @param pY : the y origin
	 * @param pTextureRegion : the texture to use
	 * @param vertexBufferObjectManager : A manager instance, needed to create a graphic
	 * @param pPhysicsWorld : A physics engine instance, needed to control the main engine
	 * @param scene : The game scene to attach to
	 * @param pSize : The size of the object from the scale 0-2, 0 Being the largest, and 2 being the smallest
	 */
	public Enemy(float pX,
			float pY,
			ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld pPhysicsWorld,
			Scene scene,
			int pSize, 
			GameSoundManager pSoundManager,
			ITiledTextureRegion pExplosionTextureRegion){
		super(pX,pY,pTextureRegion,vertexBufferObjectManager);
		mSoundManager = pSoundManager;
		// The scene must be an AstroidGameControllerScene, or this cast throws.
		mSpaceScene =  (AstroidGameControllerScene) scene;
		// mSpaceScene is set above because onAttachChild uses it. Overrides called from this
		// constructor run before subclass field initializers.
		onAttachChild();
		this.setCullingEnabled(true);
		mSize = pSize;
		// mSize is assigned first because setSize reads it.
		setSize();
		onRegisterBody(pPhysicsWorld);

		// An onRegisterBody override may leave mBody null; otherwise the body's user data points
		// back to this enemy.
		if(mBody != null){
			mBody.getBody().setUserData(this);
		}
		if(pExplosionTextureRegion != null){
			// The explosion lives on the scene, not this sprite, and waits offscreen until used.
			mExplosion = new AnimatedSprite(-200f,-200f, 64f, 64f, pExplosionTextureRegion, vertexBufferObjectManager);
			scene.attachChild(mExplosion);
		}

		// The 16x4 backing frames a 14x2 bar inset by 1; full health is 14 wide.
		mLifeMeter = new Rectangle(0, -2, 16, 4, vertexBufferObjectManager);
		mLifeMeter.setColor(Color.BLACK);
		mLifeMeter.setAlpha(0.8f);
		mSpaceScene.attachChild(mLifeMeter);

		mLifeMeterBar = new Rectangle(1, -1, 14, 2, vertexBufferObjectManager);
		mLifeMeterBar.setColor(Color.RED);
		mSpaceScene.attachChild(mLifeMeterBar);
		mLifeMeterBar.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mLifeMeter.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		//Add fade out effect
		mLifeMeterBarModifier = new AlphaModifier(1.5f, 1f, 0f);
		// Both fade from alpha 1 to 0 over 1.5 seconds.
		mLifeMeterModifier = new AlphaModifier(1.5f, 1f, 0f);

		// The meter starts hidden; while the bar's alpha is 0 the connector skips repositioning
		// it.
		mLifeMeterBar.setAlpha(0);
		mLifeMeter.setAlpha(0);
	}
	
	public Enemy(float pX,
			float pY,
			ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld pPhysicsWorld,
			Scene pScene, 
			GameSoundManager pSoundManager, 
			ITiledTextureRegion pExplosionTextureRegion){
		this(pX, pY, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld, pScene, 0, pSoundManager,pExplosionTextureRegion);
	}
	
	public Enemy(float pX,
			float pY,
			ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld pPhysicsWorld,
			Scene pScene, 
			GameSoundManager pSoundManager){
		this(pX, pY, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld, pScene, 0, pSoundManager,null);
	}
	
	public void onAttachChild(){
		mSpaceScene.attachChild(this);
	}
	
	public void onRegisterBody(PhysicsWorld pPhysicsWorld){
		mBody = new SpaceBody(onCreateBodyFixtureDef(pPhysicsWorld));
		pPhysicsWorld.registerPhysicsConnector(
				new PhysicsConnector(this, mBody.getBody(), true, true){
					@Override
					public void onUpdate(float pSecondsElapsed){ 
						super.onUpdate(pSecondsElapsed);
						if(mLifeMeterBar.getAlpha() != 0) //If it's shown onscreen...
							updateMeter();
					}});
	}
	
	protected void updateMeter(){
		// Centers the meter on the sprite: the 14-wide bar is offset by 7 and the 16-wide backing
		// by 8.
		mLifeMeterBar.setPosition(getX() + this.getWidth() / 2f - 7,getY());
		mLifeMeter.setPosition(getX() + this.getWidth() / 2f - 8, getY() - 1f);
	}
	
	public Body onCreateBodyFixtureDef(PhysicsWorld pPhysicsWorld){
		return  PhysicsFactory.createBoxBody(
				pPhysicsWorld, 
				this, 
				BodyDef.BodyType.DynamicBody, 
				PhysicsFactory.createFixtureDef(1f, 0.2f, 3f));}

	/**
	 * Returns the size of this asteroid, which is an integer between 0 and 2 inclusive.
	 * 0 Being large, while 2 is small.
	 * @return The size of this asteroid.
	 */
	public int getSize(){
		return mSize;
	}

	/**
	 * Scales the sprite by its size (0 is big, 2 is small), giving scales 1.0, .75, .5
	 */
	public void setSize(){
		float scale = (4f - mSize)  / 4f;
		this.setScale(scale);
	}
	/**
	 * 
	 * @return The physics engine as a body for this astroid
	 */
	public SpaceBody getSpaceBody(){
		return mBody;
	}
	
	/**
	 * Enables the enemy from the spacebody, and prepares it for firing.
	 */
	public void enable(){
		// Every enable restores full hit points and a full-width bar.
		mHitPoints = mTotalHitPoints;
		mLifeMeterBar.setWidth(14);
		mBody.setEnabled(true);
		setVisible(true);
	}
	
	/**
	 * Wraps the body across the screen edges before the update cycle.
	 */
	public void update(){
		this.mBody.moveBodyAcrossScreen();
	}
	
	/**
	 * Helper function for sending the enemy from the spacebody off screen and pooling it
	 */
	public void disable(){
		// setEnabled(false) parks the body at -200; it is then moved to -400 with no velocity. The
		// pool gets the item only after it is hidden and parked.
		setVisible(false);

		//Send it offscreen
		mBody.setEnabled(false);
		Vector2 thrustVector = Vector2Pool.obtain(-400f, -400f);
		mBody.getBody().setTransform(thrustVector, 0);
		thrustVector.x = 0;
		thrustVector.y = 0;
		mBody.getBody().setLinearVelocity(thrustVector);
		Vector2Pool.recycle(thrustVector);

		//If we are using a pool, return this item to the pool
		if(myPool != null)
			this.myPool.recyclePoolItem(this);
	}
	
	/**
	 * Returns the type of enemy this is.
	 * @return int determining if item is astroid or not
	 */
	public int getType(){
		return 0;
	}

	/**
	 * Handles events when the bullet hits this enemy, performs damage to it.
	 * @param pBullet - The bullet in use
	 * @param pDamage - The damage being applied to the object that was hit
	 * 
	 * @return True if the enemy was destroyed by the attack.
	 */
	public boolean onHit(Bullet pBullet, float pDamage) {
		mHitPoints -= pDamage;
		// The bullet is disabled whether or not this hit kills; hitObject and the meter run only
		// on a survivable hit.
		onBulletDisable(pBullet);
		if(mHitPoints <= 0){
			this.onFinished();
			return true;
		}
		else{
			pBullet.hitObject(pDamage);
			showHealthMeter();
			return false;
		}
	}

	/**
	 * Prepares and disposes of bullets when they hit this enemy.
	 * @param pBullet : The bullet that hit the enemy
	 */
	public void onBulletDisable(Bullet pBullet){
		pBullet.disable();
	}

	protected void showHealthMeter(){
		// The width scales with remaining health: 2 of 3 hit points gives 14 * 2 / 3, about 9.33.
		mLifeMeterBar.setWidth(mHitPoints * 14f / mTotalHitPoints);
		// Fade out of view; a fade still running from an earlier hit is not registered twice.
		mLifeMeter.unregisterEntityModifier(mLifeMeterBarModifier);
		mLifeMeterBar.unregisterEntityModifier(mLifeMeterModifier);
		mLifeMeter.registerEntityModifier(mLifeMeterBarModifier);
		mLifeMeterBar.registerEntityModifier(mLifeMeterModifier);
		// Resetting restarts the fade from full alpha on every hit.
		mLifeMeterBarModifier.reset();
		mLifeMeterModifier.reset();
	}

	/**
	 * Called by the body when the enemy's life is 0 or below.
	 */
	public void onFinished() {
		makeExplosion();
		disable();
	}
	
	protected void makeExplosion(){
		makeExplosion(this.getScaleX(), this);
	}

	/**
	 * Centers Entity on the passed in Entity
	 * @param pEntity : The entity to move
	 * @param pOtherEntity : The origin entity to center to.
	 */
	public void setPosition(RectangularShape pEntity, RectangularShape pOtherEntity){
		pEntity.setPosition(pOtherEntity.getX() + pOtherEntity.getWidth()/2f - pEntity.getWidth() / 2f, pOtherEntity.getY() + pOtherEntity.getHeight() / 2 - pEntity.getHeight() /2);
	}

	protected void makeExplosion(float pScale, RectangularShape pObject){
		if(mExplosion != null){
			//Get the center point of the object
			this.setPosition(mExplosion, pObject);
			mExplosion.setScale(pScale);

			//Animate the explosion
			mExplosion.animate(40, 0, new IAnimationListener(){
				@Override
				public void onAnimationStarted(AnimatedSprite pAnimatedSprite,int pInitialLoopCount) { }

				@Override
				public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,int pOldFrameIndex, int pNewFrameIndex) { }

				@Override
				public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,int pRemainingLoopCount, int pInitialLoopCount) { }

				@Override
				public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
					// Parks the explosion offscreen once its frames finish.
					mExplosion.setPosition(-200, -200);
				}
			});
		}
	}

	/**
	 * Starts an Astroid in a random direction of set velocity.
	 * @param pVelocity : Velocity to move astroid
	 */
	public void setDirectionRandom(float pVelocity){
		Vector2 trajectory = Vector2Pool.obtain(); //Vector to determine trajectory of bullet
		// Random heading in radians across nearly a full turn.
		float heading = MathUtils.random(0f, 6.28f); //Random angle
		SpaceBody.vectorFromAngle(trajectory, heading, pVelocity);
		// Fires from the current center, so only the velocity and angle change; range 0 means
		// unlimited.
		getSpaceBody().Fire(getSpaceBody().getBody().getWorldCenter(), trajectory, heading, 0); // Now set
		Vector2Pool.recycle(trajectory);
	}

	/**
	 * Sets the enemy in a random position along the edge of the screen.
	 */
	public void setRandomPerimeter(){
		Vector2 placement = Vector2Pool.obtain(0, 0);
		// Spawns only on the edges at y = 0 or x = 0. 527/32 is about 16.47 and 319/32 about 9.97,
		// which stay inside the 16.5 by 10 wrap bounds.
		if(MathUtils.random(0, 1) == 0){//Along the x axis
			placement.x =  MathUtils.random(0, 527) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		}else{//Along the y axis
			placement.y = MathUtils.random(0, 319) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;	
		}
		getSpaceBody().getBody().setTransform(placement, MathUtils.random(0, 627)/100f);
		Vector2Pool.recycle(placement);
	}

	/**
	 * Returns a random value between mDifficultLevel * MinEdge and mDifficultLevel * MaxEdge
	 * @param MinEdge
	 * @param MaxEdge
	 * @return MathUtils.random(mDifficultLevel * MinEdge, mDifficultLevel * MaxEdge) 
	 */
	public float getRandomDifficultyModifier(float MinEdge, float MaxEdge){
		// Example: difficulty 2 with edges 0.6 and 0.8 gives a value from 1.2 to 1.6.
		return MathUtils.random(mDifficultLevel * MinEdge, mDifficultLevel * MaxEdge);
	}
	/**
	 * Returns a random value between MinEdge and MaxEdge divided by mDifficultLevel
	 * @param MinEdge
	 * @param MaxEdge
	 * @return MathUtils.random(MinEdge, MaxEdge) / mDifficultLevel
	 */
	public float getRandomDifficultyFractionModifier(float MinEdge, float MaxEdge){
		return MathUtils.random(MinEdge, MaxEdge) /  mDifficultLevel;
	}

	public void setDifficultLevel(float pDifficultLevel) {
		mDifficultLevel = pDifficultLevel;
	}

	public float getDifficultLevel(){
		return mDifficultLevel;
	}

	/**
	 * Only sets the total; current hit points take it at the next enable.
	 */
	public void setHitPoints(float f) {
		mTotalHitPoints = f;
	}

	public float getHitPoints(){
		return mHitPoints;
	}
	
	public int getScore(){
		return 0;
		
	}
	
	public float getDamage(){
		return 1.0f;
	}
}
