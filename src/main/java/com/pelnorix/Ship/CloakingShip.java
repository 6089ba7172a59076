/*
 * Half-transparent ship variant with a box body limited to collision bit 2. Firing ends the
 * scene's defence instead of shooting, and its defence time is 4.
 */
package com.pelnorix.Ship;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.astroid.SpaceBody;

import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CloakingShip extends Ship {
	public CloakingShip(float pX, float pY,
			ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, Scene spaceScene, GameSoundManager pSoundManager, TiledTextureRegion pShipThrustTextureRegion,
			ITextureRegion pParticleTextureRegion) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld, spaceScene, pSoundManager, pShipThrustTextureRegion, pParticleTextureRegion);
		setAlpha(.5f);
	}

	/**
	 * Ship's constructor calls this override, so the box replaces the triangle body. The fixture
	 * has density 1, elasticity 0.5 and friction 0.5, is not a sensor, and uses category 2, mask 2
	 * and group 0. By Box2D's filter rule it touches only fixtures whose category includes bit 2
	 * and whose mask includes bit 2.
	 */
	public SpaceBody onCreateBody(PhysicsWorld pPhysicsWorld) {
		FixtureDef boxFixtureDef = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f, false, (short)2, (short)2, (short)0);
		return new SpaceBody(PhysicsFactory.createBoxBody(pPhysicsWorld, this, BodyDef.BodyType.DynamicBody, boxFixtureDef));
	}

	@Override
	public void enable() {
		super.enable();
		// The hyperspace sound plays for the whole cloak and is stopped in disable().
		mSoundManager.playSound(GameSoundManager.SOUND_HYPERSPACE);
	}

	@Override
	public void disable() {
		mSoundManager.stopSound(GameSoundManager.SOUND_HYPERSPACE);
		super.disable();
	}

	@Override
	public boolean fireBullet(boolean continueFire) {
		// Returns false where Ship returns true, and no bullet is fired.
		mSpaceScene.setDefenceOff();
		return false;
	}

	@Override
	public long getDefenceActiveTime() {
		return 4;
	}
}
