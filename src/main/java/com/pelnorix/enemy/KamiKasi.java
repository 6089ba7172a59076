/*
 * Homing enemy that re-aims at the player's ship every 0.2 seconds while enabled, with a speed
 * that is set from the difficulty level on each enable. The constructor builds one repeating
 * timer, enable() registers it and disable() unregisters it. Both of those calls also adjust the
 * shared count that drives the looping beast sound. Subclasses can override getSpeed() to change
 * the pursuit speed, and onFire() to react after each re-aim.
 */
package com.pelnorix.enemy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.astroid.SpaceBody;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class KamiKasi extends Enemy {
	private TimerHandler countDownTimerHandler;
	/**
	 * Shared by every KamiKasi, including launchers, so the looping beast sound starts on the first
	 * enable and stops on the last disable. Each enable() needs a matching disable() or the count
	 * drifts.
	 */
	private static int EnabledCount = 0;
	private float mSpeed;

	public KamiKasi(final float pX, final float pY, final ITiledTextureRegion pTextureRegion,
			final VertexBufferObjectManager vertexBufferObjectManager, final PhysicsWorld pPhysicsWorld,
			final Scene spaceScene, final GameSoundManager pSoundManager,
			final ITiledTextureRegion pExplosionTextureRegion) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld, spaceScene, pSoundManager,
				pExplosionTextureRegion);
		// Each tick builds the vector from this body's origin to the ship's world center, turns it
		// into an angle and fires this body along it, so the heading keeps following the ship; the
		// pooled vector is recycled at the end.
		countDownTimerHandler = new TimerHandler(.2f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// The tick is skipped while the physics body is disabled, so a pooled, inactive
				// kami is not refired.
				if (getSpaceBody().isEnabled())
				{
					Body shipBody = mSpaceScene.getShip().getSpaceBody().getBody();
					Vector2 shipPosition = Vector2Pool.obtain(shipBody.getWorldCenter().x, shipBody.getWorldCenter().y);
					shipPosition.x -= getSpaceBody().getBody().getPosition().x;
					shipPosition.y -= getSpaceBody().getBody().getPosition().y;
					float radians = SpaceBody.angleFromVector(shipPosition);
					getSpaceBody().Fire(getSpaceBody().getBody().getPosition(), radians, getSpeed());
					onFire();
					Vector2Pool.recycle(shipPosition);
				}
			}
		});
	}

	public void onFire()
	{
	}

	public float getSpeed()
	{
		return mSpeed;
	}

	public void setSpeed(float newSpeed)
	{
		mSpeed = newSpeed;
	}

	@Override
	public void enable()
	{
		// Example: difficulty 0 gives 0.5 and difficulty 2 gives 1.5. This line overwrites any
		// earlier value, so callers that want another speed must call setSpeed after enable().
		mSpeed = mDifficultLevel * .5f + .5f;
		registerUpdateHandler(countDownTimerHandler);
		setRandomPerimeter();
		if (EnabledCount++ == 0)
			mSoundManager.playSoundLooping(GameSoundManager.SOUND_BEAST);
		super.enable();
	}

	@Override
	public void disable() {
		unregisterUpdateHandler(countDownTimerHandler);
		if (--EnabledCount == 0)
			mSoundManager.stopSound(GameSoundManager.SOUND_BEAST);
		super.disable();
	}

	@Override
	public void onFinished()
	{
		mSoundManager.playSound(GameSoundManager.SOUND_EXPLOSION_MEDIUM);
		super.onFinished();
	}
	
	public int getScore()
	{
		return 50;
	}
	
}
