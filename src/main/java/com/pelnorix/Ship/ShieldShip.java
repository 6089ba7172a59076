/*
 * Ship variant with a circular body that takes no damage and plays the shield sound from enable
 * until disable. Partway through its defence time it blinks. Firing ends the scene's defence
 * instead of shooting, and hits play the bounce sound.
 */
package com.pelnorix.Ship;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.astroid.SpaceBody;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ShieldShip extends Ship{

	/**
	 * Delay is getDefenceActiveTime() / 3 = 3 / 3 = 1 s, followed by two fades to half opacity and
	 * back over 0.6 s and 0.4 s, so the blink ends 2 s after enable.
	 */
	private SequenceEntityModifier mDelayShipBlink = new SequenceEntityModifier(
			new DelayModifier(getDefenceActiveTime() / 3f),
			new AlphaModifier(0.3f, 1.0f, 0.5f),
			new AlphaModifier(0.3f, 0.5f, 1.0f),
			new AlphaModifier(0.2f, 1.0f, 0.5f),
			new AlphaModifier(0.2f, 0.5f, 1.0f));
	
	public ShieldShip(float pX, float pY,
			ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, Scene spaceScene, GameSoundManager pSoundManager, TiledTextureRegion pShipThrustTextureRegion,
			ITextureRegion pParticleTextureRegion) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld, spaceScene, pSoundManager, pShipThrustTextureRegion, pParticleTextureRegion);
	}
	
	@Override
	public SpaceBody onCreateBody(PhysicsWorld pPhysicsWorld) {
		// Called from Ship's constructor in place of the triangle. The circle is sized from this
		// sprite and has density 1, elasticity 0.1 and friction 3.
		return new SpaceBody(PhysicsFactory.createCircleBody(pPhysicsWorld, this, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(1, 0.1f, 3)));
	}

	@Override
	public boolean fireBullet(boolean continueFire){
		mSpaceScene.setDefenceOff();
		return false;
	}
	
	@Override
	public void enable() {
		mSoundManager.playSound(GameSoundManager.SOUND_SHIELD);
		registerEntityModifier(mDelayShipBlink);
		// Rewinds the sequence so a later enable replays it from the delay.
		mDelayShipBlink.reset();
		super.enable();
	}
	
	@Override
	public void disable() {
		mSoundManager.stopSound(GameSoundManager.SOUND_SHIELD);
		unregisterEntityModifier(mDelayShipBlink);
		super.disable();
	}
	
	@Override
	public float onHit(float damage){
		// The damage argument is dropped, so hit points never fall here and the current fraction
		// is returned unchanged.
		return mHitPoints / mTotalHitPoints;
	}
	
	@Override
	public void playHitSound() {
		// Shield hits use the bounce sound in place of Ship's metal hit.
		mSoundManager.playSound(GameSoundManager.SOUND_BOUNCE);
	}
	
	@Override
	public long getDefenceActiveTime() {
		return 3;
	}
}
