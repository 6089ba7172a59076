/*
 * A shotgun weapon that fires its whole bullet pool at once in a fan around the aim angle. Each
 * pellet is cyan, half scale, does half damage, and has a shorter range of 3.2.
 */
package com.pelnorix.weapon;

import com.badlogic.gdx.math.Vector2;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.game.AstroidGameControllerScene;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class ShotgunWeaponPackage extends WeaponPackage {

	public ShotgunWeaponPackage(VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, AstroidGameControllerScene spaceScene) {
		super(3 , vertexBufferObjectManager, pPhysicsWorld, spaceScene);
		// The maximum range passed to FireDownRange for every pellet.
		this.mBulletMaxDistance = 3.2f;
	}

	@Override
	public Bullet onCreateBullet(float pWidth, float pHeight) {
		// Every pellet uses the fixed 4 by 8 size, whatever size is passed in.
		Bullet b = new Bullet(4.0f, 8.0f, mVertexBufferObjectManager, mPhysicsWorld, mSpaceScene, false);
		b.setScale(0.5f);
		b.setColor(Color.CYAN);
		b.setDamage(0.5f);
		return b;
	}
	
	
	@Override
	public void fireBullet(Vector2 pXYMyLocation, float pVectorFromCOG, float pAngle)
	{
		// play the shotgun weapon sound
		mSpaceScene.mSoundManager.playSound(GameSoundManager.SOUND_SHOTGUN_FIRE);
		// Fires every pooled bullet on each call. With 5 bullets the angles are pAngle -0.12,
		// -0.06, 0, +0.06 and +0.12, so the fan stays centred on the aim.
		for(int x=0;x<mTotalBullets;x++)
		{
			// spread the shots evenly around the aim angle, 0.06 radians apart
			float angleOfShot = pAngle - (((mTotalBullets-1)*0.06f)/2) +  (x*0.06f);
		
			mBullets.get(x).getSpaceBody().FireDownRange(pXYMyLocation, pVectorFromCOG, angleOfShot, getBulletSpeed(), this.mBulletMaxDistance);
		}		
	}

}
