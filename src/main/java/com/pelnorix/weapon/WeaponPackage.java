/*
 * Owns one weapon's bullet cache, built at construction, and drives it each frame. The update
 * method checks every enabled bullet's range and hands over-range bullets to onDistanceReached. It
 * then moves the bullet and, when isGuidance is set, lets it steer. Subclasses change the cache,
 * the firing pattern and the range handling by overriding setBulletCache, onCreateBullet,
 * fireBullet and onDistanceReached. The base fireBullet does nothing.
 */
package com.pelnorix.weapon;

import com.badlogic.gdx.math.Vector2;
import com.pelnorix.game.AstroidGameControllerScene;

import java.util.ArrayList;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * A weapon package contains a series of bullets for the weapon.
 */
public class WeaponPackage {

	static final float BULLET_SPEED = 6;
	/**
	 * Number of bullets both constructors place in the cache, independent of the totalBullets
	 * argument kept in mTotalBullets.
	 */
	static final int TOTAL_BULLETS = 13;
	
	protected float mBulletMaxDistance = 9;
	final protected ArrayList<Bullet> mBullets = new ArrayList<Bullet>();
	private float mBulletSpeed = BULLET_SPEED;
	protected int mTotalBullets = TOTAL_BULLETS;
	private boolean isEnemyBullet = false;
	public boolean isGuidance = false;
	
	VertexBufferObjectManager mVertexBufferObjectManager;
	PhysicsWorld mPhysicsWorld;
	AstroidGameControllerScene mSpaceScene;

	/**
	 * The enemy flag is stored before setBulletCache, so the bullets created there carry it.
	 * Overridden setBulletCache and onCreateBullet run before any subclass constructor body.
	 */
	public WeaponPackage(int totalBullets, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, AstroidGameControllerScene spaceScene, boolean enemyBullet ) {
		isEnemyBullet = enemyBullet;
		mVertexBufferObjectManager = vertexBufferObjectManager;
		mPhysicsWorld = pPhysicsWorld;
		mSpaceScene = spaceScene;
		mTotalBullets = totalBullets;
		setBulletCache(TOTAL_BULLETS);
	}
	
	public WeaponPackage(int totalBullets, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, AstroidGameControllerScene spaceScene) {
		isEnemyBullet = false;
		mVertexBufferObjectManager = vertexBufferObjectManager;
		mPhysicsWorld = pPhysicsWorld;
		mSpaceScene = spaceScene;
		mTotalBullets = totalBullets;
		setBulletCache(TOTAL_BULLETS);
	}
	
	protected void setBulletCache( int setTotalBullets ){
		for( int x = 0; x < setTotalBullets; x++  )
		{
			mBullets.add(this.onCreateBullet(4, 8));
		}
	}
	
	public void setBulletDamage(float damage){
		for( Bullet b : mBullets ){
			b.setDamage(damage);
		}
	}
	
	public void setBulletsColor( Color pColor ){
		for( Bullet b : mBullets ){
			b.setColor(pColor);
		}
	}
	
	
	public Bullet onCreateBullet( float width, float height ){
		return new Bullet( width, height, mVertexBufferObjectManager, mPhysicsWorld, mSpaceScene, isEnemyBullet );
	}
	
	public void onDistanceReached(Bullet bullet) {
		bullet.disable();
	}
	
	public void disable(){
		for( Bullet b : mBullets ){
			b.disable();
		}
	}
	
	public void update(){

		for( Bullet b : mBullets ){
			if( b.getSpaceBody().isEnabled() ){
				// The bullet is still moved this frame after onDistanceReached, even if that call
				// disabled it.
				if( b.getSpaceBody().isOverDistance() ){
					onDistanceReached(b);
				}
				b.getSpaceBody().moveBodyAcrossScreen();
				if( isGuidance )
					b.update();
			}
		}
	}
	
	public ArrayList<Bullet> getBullets(){
		// Returns the live list, so callers see and can change the cache itself.
		return mBullets;
	}
	
	public void fireBullet( Vector2 bulletOrigin, float distanceToTipOfShip, float shotAngle ){};
	public void setBulletSpeed(float speed) {mBulletSpeed = speed;}
	public float getBulletSpeed(){return mBulletSpeed;}
	public void setTotalBullets( int number ){mTotalBullets = number;};
	public float getTotalBullets(){return mTotalBullets;}
	public void setEnemyBullet( boolean isEnemyBullet ){ this.isEnemyBullet = isEnemyBullet; }
	public boolean isEnemyBullet(){ return isEnemyBullet; }
	
	public boolean canFireContinuous(){ return false; }
}
