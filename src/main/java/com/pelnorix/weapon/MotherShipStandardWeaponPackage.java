/*
 * A mothership weapon that uses a pool of enemy bullets and aims each shot at a target body
 * through FireAtBody, instead of firing down the shooter's heading. It reuses the round-robin
 * index of StandardWeaponPackage.
 */
package com.pelnorix.weapon;

import com.badlogic.gdx.physics.box2d.Body;
import com.pelnorix.game.AstroidGameControllerScene;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MotherShipStandardWeaponPackage extends StandardWeaponPackage {

	public MotherShipStandardWeaponPackage(VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, AstroidGameControllerScene spaceScene) {
		// Weapon type 2, with the trailing flag passed through to the base constructor.
		super(2 , vertexBufferObjectManager, pPhysicsWorld, spaceScene, true);
	}

	/**
	 * Takes the next bullet in pool order and wraps the index back to 0 after the last one.
	 */
	public void fireBulletAt(Body body, Body target, float radius) {
		// Get the next bullet in the list
		mBullets.get(mBulletIndex++).getSpaceBody().FireAtBody(body, target, radius, getBulletSpeed());
		// circle back around if we have to
		if(mBulletIndex >= mTotalBullets)
			mBulletIndex = 0;
	}

}
