/*
 * Weapon with one red beam bullet of damage 2.5, created disabled, fired down range from just
 * ahead of the ship and switched off through disableDistance at its range.
 */
package com.pelnorix.weapon;

import com.badlogic.gdx.math.Vector2;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.game.AstroidGameControllerScene;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class SunBeamWeaponPackage extends WeaponPackage {

	private SunBeamBullet mSunBeamBullet;
	
	public SunBeamWeaponPackage(VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, AstroidGameControllerScene spaceScene ) {
		super(1, vertexBufferObjectManager, pPhysicsWorld,spaceScene);
	}
	
	@Override
	protected void setBulletCache( int setTotalBullets ){
		mBullets.clear();
		mBullets.add(this.onCreateBullet(0, 0));
	}
	
	@Override
	public Bullet onCreateBullet( float width, float height ){
		// The width and height arguments are ignored. With mTotalBullets 1 the height is 1 × 0.3 ×
		// 8 + 8 = 10.4.
		mSunBeamBullet = new SunBeamBullet( 4, (mTotalBullets * 0.3f * 8) + 8, mVertexBufferObjectManager, mPhysicsWorld, mSpaceScene, false );
		mSunBeamBullet.setColor(Color.RED);
		mSunBeamBullet.setDamage(2.5f);
		mSunBeamBullet.disableDistance();
		return mSunBeamBullet;
	}
	
	@Override
	public void fireBullet( Vector2 bulletOrigin, float distanceToTipOfShip, float shotAngle ){
		mSpaceScene.mSoundManager.playSound(GameSoundManager.SOUND_SUNBEAM_FIRE);
		mSunBeamBullet.getSpaceBody().FireDownRange(bulletOrigin, distanceToTipOfShip + mTotalBullets / 32f, shotAngle, getBulletSpeed(), mBulletMaxDistance);
	}
	
	public void onBulletHit( Bullet bullet ){
	}
	
	@Override
	public void onDistanceReached(Bullet bullet) {
		// Uses disableDistance because SunBeamBullet.disable does nothing.
		mSunBeamBullet.disableDistance();
	}
}
