/*
 * A pooled projectile: a sprite linked to a Box2D body, created once off-screen, disabled, and
 * then enabled and launched through its SpaceBody by the weapon packages. Each bullet owns a small
 * explosion sprite attached to the same scene, which waits at (-200,-200) until hitObject plays it
 * at the bullet's centre. update() gives player-upgrade homing by nudging the bullet towards the
 * first enemy in range.
 */
package com.pelnorix.weapon;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.pelnorix.astroid.GameTextureManager;
import com.pelnorix.astroid.SpaceBody;
import com.pelnorix.enemy.Enemy;
import com.pelnorix.game.AstroidGameControllerScene;
import com.pelnorix.game.ClassicAstroidGameScene;
import com.pelnorix.menu.OptionsMenu;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class Bullet extends AnimatedSprite {
	
	/**
	 * Default damage. The shotgun lowers it to 0.5.
	 */
	private float mDamage = 1.0f;
	private boolean isEnemyBullet = false;
	private AstroidGameControllerScene mSpaceScene;
	protected SpaceBody mBulletBody;
	private AnimatedSprite mExplosion;
	/**
	 * Counts guidance checks, so homing only runs on every Nth call to update.
	 */
	private long counter = 0;
	private boolean guidanceOn = true;
	
	public Bullet(float pWidth, float pHeight, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, AstroidGameControllerScene spaceScene, boolean pEnemyBullet)
	{
		// Starts at (-100,-100), off-screen, until it is fired.
		super(-100, -100, pWidth, pHeight, spaceScene.getApplication().getGameTextureManager().getTiledImageTexture(GameTextureManager.IMAGE_BULLET), vertexBufferObjectManager);
		
		// Bullet explosion
		mExplosion = new AnimatedSprite(-200, -200, 64, 64, spaceScene.getApplication().getGameTextureManager().getTiledImageTexture(GameTextureManager.IMAGE_COLOR_EXPLOSION), vertexBufferObjectManager);
		// Initial explosion scale. hitObject replaces it on each hit.
		mExplosion.setScale(0.2f);
		spaceScene.attachChild(mExplosion);
		
		isEnemyBullet = pEnemyBullet;
			
		this.mSpaceScene = spaceScene;
		
		// Only player bullets outside ClassicAstroidGameScene are tinted pink. Enemy and
		// classic-mode bullets keep the texture colour.
		if(!isEnemyBullet && !(spaceScene instanceof ClassicAstroidGameScene))
		{
			// ships bullet's are pink
			this.setColor(Color.PINK);
		}
		
		mBulletBody = makeSpaceBody(pPhysicsWorld);
		mBulletBody.getBody().setBullet(true);    //Since this is a small object continuously in motion, improve reliability of Bullet collision detection
		// Storing the Bullet as user data lets code that holds only the body get back to this
		// object.
		mBulletBody.getBody().setUserData(this);
		
		// Connect
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, this.mBulletBody.getBody(), true, true));
		
		// Add to is game
		spaceScene.attachChild(this);
		
		//disable
		disable();
		
		// Cycles the bullet frames every 100 ms, looping.
		animate(100);
	}
	
	/**
	 * Called from the constructor, so a subclass override runs before that subclass's own field
	 * initialisers.
	 */
	protected SpaceBody makeSpaceBody(PhysicsWorld pPhysicsWorld)
	{
		// A box body sized from this sprite, with density 0.2, elasticity 0.1 and friction 0.1.
		Body body = PhysicsFactory.createBoxBody(pPhysicsWorld, this, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(0.2f, 0.1f, 0.1f));
		return new SpaceBody(body);
	}
 
    public void update() {
    	// Homing needs the guidance upgrade above level 1. The check runs every (20 - 2*level)
    	// calls; at level 3 that is every 14th call, with a lock-on range of 1 + 3*0.3 = 1.9.
    	// counter only advances when the earlier conditions pass.
    	if(guidanceOn && mSpaceScene.mPlayerObject.getUpgradeLevel(OptionsMenu.GUIDANCE) > 1 && counter++ % (20-(mSpaceScene.mPlayerObject.getUpgradeLevel(OptionsMenu.GUIDANCE)*2)) == 0)
    	{
    		// Enemies are scanned in list order. Only the first one inside the lock-on range gets
    		// a force on each check.
    		for (Enemy e : mSpaceScene.mEnemies)
		{
    			if(Guidance.isLockOn(this.mBulletBody.getBody(), e.getSpaceBody().getBody(), (1.0f + mSpaceScene.mPlayerObject.getUpgradeLevel(OptionsMenu.GUIDANCE)*0.3f)))
    			{
    				// turn that bug hunting bullet around!
    				Guidance.applyGuidanceForce(mBulletBody.getBody(), e.getSpaceBody().getBody());
    				break;
    			}
		}
    	}
    }

	// External methods, for game
	public SpaceBody getSpaceBody() {
		return mBulletBody;
	}
	
	// physics
	public void enable()
	{
		// Re-enabling turns guidance back on, so turnGuidanceOff only lasts until the next enable.
		guidanceOn = true;
		// Only switches the body on. Launching is left to the SpaceBody fire methods.
		this.mBulletBody.setEnabled(true);
	}
	
	// physics
	public void disable()
	{
		// mDistance is cleared before the body is switched off, so the next firing starts from
		// zero.
		mBulletBody.mDistance = 0.0f;
		this.mBulletBody.setEnabled(false);
	}
	
	// damage
	public void setDamage(float damage)
	{
		mDamage = damage;
	}

	public float getDamage()
	{
		return mDamage;
	}
	
	public void setEnemyBullet(boolean enemyBullet)
	{
		isEnemyBullet = enemyBullet;
	}
	
	public boolean isEnemyBullet()
	{
		return isEnemyBullet;
	}
	
	/**
	 * Lasts only until the next enable().
	 */
	public void turnGuidanceOff()
	{
		guidanceOn = false;
	}
	
	
	/**
	 * The explosion scale grows with pScale: 0.1 + pScale * 0.01, so pScale 10 gives 0.2.
	 */
	public void hitObject(float pScale)
    {
		mExplosion.setScale(0.1f+(pScale*0.01f));
    	makeExplosion();
    }
	
	/**
	 * An overload that centres one shape on another. For a 64-wide explosion on an 8-wide bullet
	 * at x=100, x = 100 + 4 - 32 = 72.
	 */
	public void setPosition(RectangularShape pEntity,RectangularShape pOtherEntity)
	{
		pEntity.setPosition(pOtherEntity.getX()+(pOtherEntity.getWidth()/2)-pEntity.getWidth()/2, pOtherEntity.getY()+(pOtherEntity.getHeight()/2)-pEntity.getHeight()/2);
	}
	
	protected void makeExplosion()
	{
		// explosion...
    	setPosition(mExplosion,this);
    	// 40 ms per frame, with a loop count of 0 so the animation plays once.
    	mExplosion.animate(40,0,new IAnimationListener(){
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
			}
			@Override
			public void onAnimationFrameChanged(
					AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
					int pNewFrameIndex) {
			}
			@Override
			public void onAnimationLoopFinished(
					AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {
			}
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// Parks the explosion off-screen again, ready for the next hit.
				mExplosion.setPosition(-200, -200);
			}
    		
    	});
	}
}
