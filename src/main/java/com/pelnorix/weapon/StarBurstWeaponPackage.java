/*
 * Fires a star bullet that bursts into a ring of bullets. The first trigger pull launches the
 * star, and a second pull while it is still enabled, or its reaching range, bursts it into
 * mTotalBullets bullets around its current centre. The star is then disabled.
 */
package com.pelnorix.weapon;

import com.badlogic.gdx.math.Vector2;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.game.AstroidGameControllerScene;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class StarBurstWeaponPackage extends WeaponPackage{

	private Bullet mStarBullet;
	
	public StarBurstWeaponPackage(VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, AstroidGameControllerScene spaceScene) {
		super(3, vertexBufferObjectManager, pPhysicsWorld,spaceScene);
		// Made after the base constructor has cached 13 plain bullets, so the star is appended at
		// index 13 and is not among the first three used by the burst.
		mStarBullet = new Bullet(3, 5, vertexBufferObjectManager, pPhysicsWorld,spaceScene, isEnemyBullet());
		mStarBullet.setColor(Color.YELLOW);
		mBullets.add(mStarBullet);
		mBulletMaxDistance = 10;
	}

	@Override
	public void fireBullet(Vector2 bulletOrigin, float distanceToTipOfShip, float shotAngle) {
		if( mStarBullet.getSpaceBody().isEnabled() ){
			fireBurst(mStarBullet.getSpaceBody().getBody().getWorldCenter());
		}else{
			mSpaceScene.mSoundManager.playSound(GameSoundManager.SOUND_STARBURST_FIRE);
			mStarBullet.getSpaceBody().FireDownRange(bulletOrigin, distanceToTipOfShip, shotAngle, getBulletSpeed(), mBulletMaxDistance);
		}
	}
	
	private void fireBurst( Vector2 bulletOrigin ){
		mSpaceScene.mSoundManager.playSound(GameSoundManager.SOUND_EXPLOSION_SMALL);
		for( int x = 0; x < mTotalBullets; x++ ){
			// With mTotalBullets 3 the arc is about 2.09, and the half-arc offset gives angles
			// near 1.05, 3.14 and 5.23 across a full turn of 6.28.
			final float arc = 6.28f / mTotalBullets;
			final float shotAngle = (x * arc + 3.14f / mTotalBullets);
			mBullets.get(x).getSpaceBody().FireDownRange(bulletOrigin, 0.1f, shotAngle, getBulletSpeed(), 2);
		}
		mStarBullet.disable();
	}
	
	@Override
	public void onDistanceReached(Bullet bullet) {
		if( bullet == mStarBullet )
			fireBurst(bullet.getSpaceBody().getBody().getWorldCenter());
		super.onDistanceReached(bullet);
	}
}
