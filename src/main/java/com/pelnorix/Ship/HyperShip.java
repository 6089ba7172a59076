/*
 * Yellow-tinted ship variant that reports false from shouldDie, fires nothing and ignores damage.
 * On enable it plays the hyperspace sound and fades in from half to full opacity over 1 s; disable
 * stops both.
 */
package com.pelnorix.Ship;

import android.opengl.GLES20;

import com.pelnorix.astroid.GameSoundManager;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class HyperShip extends Ship {

	private SequenceEntityModifier mAlphaBlink;
	
	public HyperShip(float pX, float pY,
			ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, Scene spaceScene, GameSoundManager pSoundManager, TiledTextureRegion pShipThrustTextureRegion,
			ITextureRegion pParticleTextureRegion) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld, spaceScene, pSoundManager, pShipThrustTextureRegion, pParticleTextureRegion);
		
		setColor(Color.YELLOW);
		setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// A single 1 s fade from alpha 0.5 to 1, which enable resets and replays.
		mAlphaBlink = new SequenceEntityModifier(new AlphaModifier(1f, 0.5f, 1f));

	}
	
	@Override
	public boolean shouldDie(){
		return false;
	}

	@Override
	public boolean fireBullet(boolean continueFire) {
		
		// Returns false without firing, and unlike CloakingShip and ShieldShip it does not call
		// setDefenceOff.
		return false;
	}

	@Override
	public void enable() {
		super.enable();
		mSoundManager.playSound(GameSoundManager.SOUND_HYPERSPACE);
		registerEntityModifier(mAlphaBlink);
		// A fade that finished on an earlier enable plays again from the start.
		mAlphaBlink.reset();
	}
	
	@Override
	public void disable() {
		mSoundManager.stopSound(GameSoundManager.SOUND_HYPERSPACE);
		unregisterEntityModifier(mAlphaBlink);
		super.disable();
	}
	
	@Override
	public float onHit(float damage){
		// Damage is ignored: hit points stay unchanged and the current fraction is returned, e.g.
		// 8 of 10 gives 0.8.
		return mHitPoints / mTotalHitPoints;
	}
	
	@Override
	public long getDefenceActiveTime() {
		return 1;
	}
	
}
