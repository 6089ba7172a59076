/*
 * Saucer enemy that moves in a random straight line, changes direction at random intervals and
 * fires one bullet in a random direction every second. enable() places it on a random perimeter
 * point, picks a heading and registers both timers. disable() unregisters the timers and turns the
 * weapons package off.
 */
package com.pelnorix.enemy;

import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.game.AstroidGameControllerScene;
import com.pelnorix.weapon.StandardWeaponPackage;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public class Sauser extends Enemy {
	/**
	 * Shared across instances, so the looping saucer sound plays once however many saucers are enabled.
	 */
	private static int sauserEnabledCount = 0;
	
	TimerHandler fireDelayTimerHandler;
	TimerHandler countDownTimerHandler;

	public Sauser(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld pPhysicsWorld, final AstroidGameControllerScene spaceScene,
			GameSoundManager pSoundManager,
			ITiledTextureRegion pExplosionTextureRegion) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld,
				spaceScene, pSoundManager, pExplosionTextureRegion);
		
		mWeaponsPackage = new StandardWeaponPackage(2, vertexBufferObjectManager,
				pPhysicsWorld, spaceScene, true);
		// The bullet speed is set once at construction, so a pooled saucer keeps the bullet speed
		// that matched the difficulty at that time.
		mWeaponsPackage.setBulletSpeed(getDifficultLevel() + 4);
		
		fireDelayTimerHandler = new TimerHandler(1f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// The angle is random over the full circle, and height / 64 is half the sprite
				// height in physics units, passed along with the body's center.
				mWeaponsPackage.fireBullet(mBody.getBody().getWorldCenter(), getHeight() / 64f, MathUtils.random(0f, 6.28f));
				mSoundManager.playSound(GameSoundManager.SOUND_ENEMY_FIRE);
			}
		});

		// After each direction change the timer re-rolls its own period, so turns come at
		// irregular intervals rather than on a fixed rhythm.
		countDownTimerHandler = new TimerHandler(getRandomDifficultyFractionModifier(2, 4), true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						setDirectionRandom();
						countDownTimerHandler.setTimerSeconds(getRandomDifficultyFractionModifier(2, 4));
					}
				});
	}

	@Override
	public void enable() {
		setRandomPerimeter();
		setDirectionRandom();
		registerUpdateHandler(countDownTimerHandler);
		registerUpdateHandler(fireDelayTimerHandler);
		if (sauserEnabledCount++ == 0)
			mSoundManager.playSoundLooping(GameSoundManager.SOUND_SAUSER);

		super.enable();
	}

	@Override
	public void disable() {
		unregisterUpdateHandler(fireDelayTimerHandler);
		unregisterUpdateHandler(countDownTimerHandler);
		if(--sauserEnabledCount == 0)
			mSoundManager.stopSound(GameSoundManager.SOUND_SAUSER);
		mWeaponsPackage.disable();
		super.disable();
	}

	public void onFinished() {
		mSoundManager.playSound(GameSoundManager.SOUND_EXPLOSION_BIG);
		super.onFinished();
	}

	public void setDirectionRandom() {
		// Angular velocity and angle are cleared after the new heading is set, so the saucer does
		// not keep spinning or stay tilted.
		super.setDirectionRandom(getRandomDifficultyModifier(.5f, .7f));
		mBody.getBody().setAngularVelocity(0);
		mBody.getBody().setTransform(mBody.getBody().getWorldCenter(), 0);
	}
	
	public int getScore()
	{
		return 100;
	}
}
