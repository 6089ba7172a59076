/*
 * Bullet whose body is a dynamic box built with density 8, no elasticity and friction 1. Only
 * disableDistance, which zeroes mDistance on the body and disables it, turns it off.
 */
package com.pelnorix.weapon;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.pelnorix.astroid.SpaceBody;
import com.pelnorix.game.AstroidGameControllerScene;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SunBeamBullet extends Bullet {

	public SunBeamBullet(float width, float height,
			VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld pPhysicsWorld, AstroidGameControllerScene spaceScene, boolean pIsEnemyBullet) {
		super(width, height, vertexBufferObjectManager, pPhysicsWorld, spaceScene, pIsEnemyBullet);
	}

	@Override
	protected SpaceBody makeSpaceBody( PhysicsWorld pPhysicsWorld ){
		return new SpaceBody(PhysicsFactory.createBoxBody(pPhysicsWorld, this, BodyDef.BodyType.DynamicBody, 
				PhysicsFactory.createFixtureDef(8, 0.0f, 1f)));
	}
	
	@Override
	public void disable(){}
	
	public void disableDistance(){
		mBulletBody.mDistance = 0;
		mBulletBody.setEnabled(false);
	}

}
