/*
 * A single-shot weapon that launches one pooled bullet per call down the given angle. It walks the
 * pool in a circle, so after the last bullet the first one is reused.
 */
package com.pelnorix.weapon;

import com.badlogic.gdx.math.Vector2;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.game.AstroidGameControllerScene;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class StandardWeaponPackage extends WeaponPackage {
   
	/**
	 * The next bullet to fire. It is shared with MotherShipStandardWeaponPackage and kept in the
	 * range 0 to mTotalBullets - 1.
	 */
	protected int mBulletIndex = 0;
 	
	public StandardWeaponPackage(int pWeaponType, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, AstroidGameControllerScene spaceScene) {
		super(pWeaponType ,vertexBufferObjectManager, pPhysicsWorld, spaceScene);
	}
	
	/**
	 * The fifth argument is passed unchanged to the base constructor.
	 */
	public StandardWeaponPackage(int pWeaponType, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, AstroidGameControllerScene spaceScene, boolean careAboutNumberOfBullets) {
		super(pWeaponType ,vertexBufferObjectManager, pPhysicsWorld, spaceScene, careAboutNumberOfBullets);
	}
	
	/**
	 * The default weapon type is 3.
	 */
	public StandardWeaponPackage(VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, AstroidGameControllerScene spaceScene) {
		super(3 ,vertexBufferObjectManager, pPhysicsWorld, spaceScene);
	}
		
	/**
	 * With 4 bullets, successive shots use indices 0, 1, 2, 3, 0. The bullet chosen is always the
	 * one fired longest ago, whether or not it is still flying.
	 */
	@Override
	public void fireBullet(Vector2 pXYMyLocation, float pVectorFromCOG, float pAngle)
	{
		// play the astroid weapon sound
		mSpaceScene.mSoundManager.playSound(GameSoundManager.SOUND_STANDARD_FIRE);
		
		// Get the next bullet in the list
		mBullets.get(mBulletIndex++).getSpaceBody().FireDownRange(pXYMyLocation, pVectorFromCOG, pAngle, getBulletSpeed(), mBulletMaxDistance);
		// circle back around if we have to
		if(mBulletIndex >= mTotalBullets)
			mBulletIndex = 0;
	}

	/**
	 * Always returns true.
	 */
	@Override
	public boolean canFireContinuous() {
		return true;
	}
}
