/*
 * Enemy that spawns pooled KamiKasi from its own position on a 0.7 second tick, alternating
 * launches with a reload sound and stepping its sprite frame on every tick. It has 40 hit points
 * and inherits the KamiKasi re-aim timer. Its getSpeed() fixes that pursuit speed at 0.9, so the
 * difficulty-based speed set in KamiKasi.enable() has no effect on it.
 */
package com.pelnorix.enemy;

import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.game.StagesAstroidGameScene;
import com.pelnorix.weapon.Bullet;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public class KamiLauncher extends KamiKasi {
	private TimerHandler countDownTimerHandler;
	private int mFrame = 0;

	public KamiLauncher(final float pX, final float pY, final ITiledTextureRegion pTextureRegion,
			final VertexBufferObjectManager vertexBufferObjectManager, final PhysicsWorld pPhysicsWorld,
			final Scene spaceScene, final GameSoundManager pSoundManager,
			final ITiledTextureRegion pExplosionTextureRegion) {
		super(-500, -500, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld, spaceScene, pSoundManager,
				pExplosionTextureRegion);
		countDownTimerHandler = new TimerHandler(.7f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Ticks alternate: even frames launch a kami and odd frames play the reload sound, so one
				// launch every 1.4 s.
				switch(mFrame++ % 2)
				{
					case 0:
						launchKami();
						break;
					default:
						mSoundManager.playSound(GameSoundManager.SOUND_RELOAD);
				}
				if (mFrame > 11)
					mFrame = 0;
				// Frames run from 1 to 11 and then wrap to 0, so the texture region needs at least
				// 12 tiles.
				setCurrentTileIndex(mFrame);
			}
		});
		setHitPoints(40);
	}

	private void launchKami()
	{
		KamiKasi k = ((StagesAstroidGameScene)mSpaceScene).KAMI_POOL.obtainPoolItem();
		// enable() comes first because it resets the speed from difficulty; the 1 to 1.5 factor
		// then spreads the launched kamis, e.g. a base of 1.5 becomes 1.5 to 2.25.
		k.enable();
		k.setSpeed(k.getSpeed() * MathUtils.random(1f, 1.5f));
		mSpaceScene.mEnemies.add(k);
		// (own height + kami height) / 64 is the sum of both half-heights at 32 pixels per unit,
		// and it is passed along with this body's angle.
		k.getSpaceBody().FireDownRange(getSpaceBody().getBody().getWorldCenter(), (getHeight() + k.getHeight()) / 64f, getSpaceBody().getBody().getAngle(), 5);
		mSoundManager.playSound(GameSoundManager.SOUND_GUN_FIRE);
	}

	public float getSpeed()
	{
		return .9f;
	}

	@Override
	public void enable()
	{
		setCurrentTileIndex(0);
		// Resetting the frame makes every enable start with a launch on the first tick.
		mFrame = 0;
		super.enable();
		registerUpdateHandler(countDownTimerHandler);
	}

	@Override
	public void disable() {
		unregisterUpdateHandler(countDownTimerHandler);
		super.disable();
	}
	
	@Override
	public void onFinished()
	{
		mSoundManager.playSound(GameSoundManager.SOUND_EXPLOSION_BIG);
		super.onFinished();
	}

	@Override
	public boolean onHit(final Bullet b, float damage)
	{
		mSoundManager.playSound(GameSoundManager.SOUND_EXPLOSION_SMALL);
		makeExplosion(.5f, b);
		return super.onHit(b, damage);
	}
	
	public int getScore()
	{
		return 500;
	}
}
