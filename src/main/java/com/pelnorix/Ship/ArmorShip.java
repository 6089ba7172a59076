/*
 * Ship variant drawn with a red tint and alpha blending that passes only half of each hit's damage
 * on to Ship. Enabling it restarts a blink timed from its defence time. Disabling it removes the
 * blink and a one-shot timer that turns the scene's defence off.
 */
package com.pelnorix.Ship;

import android.opengl.GLES20;

import com.pelnorix.astroid.GameSoundManager;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class ArmorShip extends Ship {

	/**
	 * Waits getDefenceActiveTime() / 3 = 6 / 3 = 2 s, then fades to half opacity and back twice,
	 * over 0.6 s and then 0.4 s, ending fully opaque 3 s after it starts.
	 */
	SequenceEntityModifier mDelayShipBlink = new SequenceEntityModifier(
			new DelayModifier(getDefenceActiveTime() / 3f),
			new AlphaModifier(0.3f, 1.0f, 0.5f),
			new AlphaModifier(0.3f, 0.5f, 1.0f),
			new AlphaModifier(0.2f, 1.0f, 0.5f),
			new AlphaModifier(0.2f, 0.5f, 1.0f));

	TimerHandler countDownTimerHandler;

	public ArmorShip(float pX, float pY,
			ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, Scene spaceScene, GameSoundManager pSoundManager, TiledTextureRegion pShipThrustTextureRegion,
			ITextureRegion pParticleTextureRegion) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld,
				spaceScene, pSoundManager, pShipThrustTextureRegion,
				pParticleTextureRegion);
		setColor(Color.RED);
		setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// Fires once, 0.2 s after it is registered, and calls setDefenceOff on the scene.
		countDownTimerHandler = new TimerHandler(0.2f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					mSpaceScene.setDefenceOff();
				}
			});
	}

	@Override
	public void enable() {
		super.enable();
		registerEntityModifier(mDelayShipBlink);
		// Reset rewinds the sequence so each enable blinks from the delay again instead of keeping
		// a finished sequence.
		mDelayShipBlink.reset();
	}

	@Override
	public float onHit(float damage) {
		// Example: 10 damage removes 5 hit points, and Ship.onHit returns the fraction that
		// remains.
		return super.onHit(damage / 2f);
	}

	@Override
	public void disable() {
		unregisterEntityModifier(mDelayShipBlink);
		unregisterUpdateHandler(countDownTimerHandler);
		super.disable();
	}

	@Override
	public long getDefenceActiveTime() {
		return 6;
	}
}
