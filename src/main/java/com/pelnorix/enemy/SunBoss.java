/*
 * Boss that slides in from the left edge, stops once it passes pixel x 264, then pulls the
 * player's ship toward itself while throwing comets at it. Two repeating timers do the work. Every
 * 0.3 seconds a pull is applied to the ship if it is within 9 units. Every 3 seconds a pooled
 * comet is enabled, fired from the sun's body toward the ship and added to the enemy list. Its
 * body is kinematic, so only the velocity set in enable() and cleared in update() moves it.
 */
package com.pelnorix.enemy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.astroid.SpaceBody;
import com.pelnorix.game.StagesAstroidGameScene;
import com.pelnorix.weapon.Bullet;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SunBoss extends Enemy {
	private TimerHandler sunGravityTimerHandler;
	private TimerHandler spawnTimerHandler;

	public SunBoss(final float pX, final float pY, final ITiledTextureRegion pTextureRegion,
			final VertexBufferObjectManager vertexBufferObjectManager, final PhysicsWorld pPhysicsWorld,
			final Scene spaceScene, final GameSoundManager pSoundManager,
			final ITiledTextureRegion pExplosionTextureRegion) {
		super(-500, -500, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld, spaceScene, -1, pSoundManager,
				pExplosionTextureRegion);
		setHitPoints(40);
		animate(200);
		sunGravityTimerHandler = new TimerHandler(.3f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				Body shipBody = mSpaceScene.getShip().getSpaceBody().getBody();
				Vector2 shipPosition = shipBody.getWorldCenter();
				Vector2 towardSun = Vector2Pool.obtain(mBody.getBody().getWorldCenter().x - shipPosition.x, 
						mBody.getBody().getWorldCenter().y - shipPosition.y);
				// The force size is 9 minus the distance, e.g. 3 units away gives 6 and 8.5 gives
				// 0.5; at 9 or more no force is applied.
				final double magnitude = SpaceBody.getMagnitude(towardSun);
				// pull the ship toward the sun, stronger the closer it is
				if (magnitude < 9)
				{
					float radians = SpaceBody.angleFromVector(towardSun);
					SpaceBody.vectorFromAngle(towardSun, radians, 9f - (float) magnitude);
					shipBody.applyForce(towardSun, shipPosition, true);
				}
				// Only the pooled vector is recycled; shipPosition is the body's own world-center
				// vector.
				Vector2Pool.recycle(towardSun);
			}
		});
		spawnTimerHandler = new TimerHandler(3f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				Comet c = ((StagesAstroidGameScene)mSpaceScene).COMET_POOL.obtainPoolItem();
				c.enable();
				c.getSpaceBody().FireAtBodyRandom(mBody.getBody(), mSpaceScene.getShip().getSpaceBody().getBody(), getWidth() / 50, 2.5f);
				mSpaceScene.mEnemies.add(c);
			}
		});
	}

	@Override
	public Body onCreateBodyFixtureDef(PhysicsWorld pPhysicsWorld) {
		// The sprite is scaled by 1.5 before the circle body is created from it; as a kinematic
		// body it is not pushed by forces or collisions.
		setScale(1.5f);
		return PhysicsFactory.createCircleBody(pPhysicsWorld, this, BodyDef.BodyType.KinematicBody,
				PhysicsFactory.createFixtureDef(15, .5f, .10f));
	}

	@Override
	public boolean onHit(final Bullet b, float damage)
	{
		mSoundManager.playSound(GameSoundManager.SOUND_EXPLOSION_SMALL);
		makeExplosion(.5f, b);
		return super.onHit(b, damage);
	}
	
	@Override
	public void onFinished()
	{
		super.onFinished();
		mSoundManager.playSound(GameSoundManager.SOUND_EXPLOSION_BIG);
	}

	@Override
	public void enable()
	{
		registerUpdateHandler(sunGravityTimerHandler);
		registerUpdateHandler(spawnTimerHandler);
		// The boss starts at (0, 5) physics units, moving right at 1 unit per second until
		// update() halts it.
		mBody.getBody().setTransform(new Vector2(0, 5), 0);
		mBody.getBody().setLinearVelocity(1f, 0f);
		super.enable();
	}
	
	@Override
	public void update()
	{
		// Once the sprite's x passes 264 pixels the velocity is zeroed, so the boss stays where it
		// is from then on.
		if (getX() > 264f)
			mBody.getBody().setLinearVelocity(0f, 0f);
	}

	@Override
	public void disable() {
		unregisterUpdateHandler(spawnTimerHandler);
		unregisterUpdateHandler(sunGravityTimerHandler);
		super.disable();
	}
	
	public int getScore()
	{
		return 400;
	}
	
	@Override
	public int getType()
	{
		return 6;
	}
}
