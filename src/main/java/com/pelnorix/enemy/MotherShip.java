/*
 * Boss that crosses in from the right edge and runs a 12-step cycle on a 0.5 second timer: two
 * shield phases, one shot from each end of the hull and a saucer launch. While the shield frame
 * (tile 1) is shown, onHit() ignores damage, so the shield steps of the cycle decide when the boss
 * can be hurt. Two weapon packages fire the shots, and their bullet speed is set from the
 * difficulty on each enable.
 */
package com.pelnorix.enemy;

import com.badlogic.gdx.math.Vector2;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.game.StagesAstroidGameScene;
import com.pelnorix.weapon.Bullet;
import com.pelnorix.weapon.MotherShipStandardWeaponPackage;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public class MotherShip extends Enemy {
	private static final int TOTAL_WEAPONS = 2;
	private MotherShipStandardWeaponPackage[] mShipWeaponsPackage = new MotherShipStandardWeaponPackage[TOTAL_WEAPONS + 1];
	private TimerHandler countDownTimerHandler;
	private int counter = 0;

	public MotherShip(final float pX, final float pY, final ITiledTextureRegion pTextureRegion,
			final VertexBufferObjectManager vertexBufferObjectManager, final PhysicsWorld pPhysicsWorld,
			final Scene spaceScene, final GameSoundManager pSoundManager,
			final ITiledTextureRegion pExplosionTextureRegion) {
		super(-500, -500, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld, spaceScene, pSoundManager,
				pExplosionTextureRegion);
		mShipWeaponsPackage[0] = new MotherShipStandardWeaponPackage(vertexBufferObjectManager,
				pPhysicsWorld, mSpaceScene);
		mShipWeaponsPackage[1] = new MotherShipStandardWeaponPackage(vertexBufferObjectManager,
				pPhysicsWorld, mSpaceScene);
		countDownTimerHandler = new TimerHandler(.5f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Resets the body's angle to 0 on every tick so the hull stays level.
				mBody.getBody().setTransform(mBody.getBody().getWorldCenter(), 0);
				// The 12 steps span 6 seconds. The shield is up on steps 0 to 1 and 5 to 7, and
				// the guns fire on steps 3 and 4 while it is down. A saucer leaves on step 10, and
				// the other steps do nothing.
				switch (counter++ % 12) {
				case 0:
					mSoundManager.playSound(GameSoundManager.SOUND_SHIELD);
					setCurrentTileIndex(1);
					break;
				case 10:
					launchSauser();
					break;
				case 2:
					setCurrentTileIndex(0);
					mSoundManager.stopSound(GameSoundManager.SOUND_SHIELD);
					break;
				case 5:
					mSoundManager.playSound(GameSoundManager.SOUND_SHIELD);
					setCurrentTileIndex(1);
					break;
				case 8:
					setCurrentTileIndex(0);
					mSoundManager.stopSound(GameSoundManager.SOUND_SHIELD);
					break;
				case 3:
					// width / 64 is half the sprite width in physics units, so this point is the
					// left end of the hull. If the ship is to the left, package 0 fires an aimed
					// shot; otherwise a shot goes out at a random angle between 3.14 and 6.28
					// radians.
					Vector2 foreGunPosition = Vector2Pool.obtain(mBody.getBody().getPosition().x - (getWidth() / 64f),
							mBody.getBody().getWorldCenter().y);
					if (mSpaceScene.getShip().getX() < getX())
						mShipWeaponsPackage[0].fireBulletAt(mBody.getBody(), mSpaceScene.getShip().getSpaceBody()
							.getBody(), getWidth() / 60f);
					else
						mShipWeaponsPackage[0].fireBullet(foreGunPosition,
							getHeight() / 64f, MathUtils.random(3.14f, 6.28f));
					Vector2Pool.recycle(foreGunPosition);
					mSoundManager.playSound(GameSoundManager.SOUND_ENEMY_FIRE);
					break;
				case 4:
					// This mirrors step 3 at the right end of the hull. If the ship is to the
					// left, package 1 fires at a random angle between 0 and 3.14 radians;
					// otherwise package 0 fires an aimed shot. The pooled vector is recycled
					// either way.
					Vector2 aftGunPosition = Vector2Pool.obtain(mBody.getBody().getPosition().x + (getWidth() / 64f),
							mBody.getBody().getWorldCenter().y);
					if (mSpaceScene.getShip().getX() < getX())
						mShipWeaponsPackage[1].fireBullet(aftGunPosition,
								getHeight() / 64f, MathUtils.random(0f, 3.14f));
					else
						mShipWeaponsPackage[0].fireBulletAt(mBody.getBody(), mSpaceScene.getShip().getSpaceBody()
								.getBody(), getWidth() / 60f);
					Vector2Pool.recycle(aftGunPosition);
					mSoundManager.playSound(GameSoundManager.SOUND_ENEMY_FIRE);
					break;
				}
			}
		});
	}
	
	private void launchSauser()
	{
		// The pixel position is divided by the pixel-to-meter ratio to give the physics position.
		// The saucer is enabled first, then fired from there at angle 0 with speed 3, and added to
		// the scene's enemy list.
		Vector2 shipCenter  = Vector2Pool.obtain(getX() / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, getY() / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
		Sauser sauser = ((StagesAstroidGameScene)mSpaceScene).SAUSER_POOL.obtainPoolItem();
		sauser.enable();
		sauser.getSpaceBody().Fire(shipCenter, 0, 3);
		mSpaceScene.mEnemies.add(sauser);
		Vector2Pool.recycle(shipCenter);
	}

	@Override
	public void enable()
	{
		super.enable();
		for(int i = 0; i < TOTAL_WEAPONS; i++)
			mShipWeaponsPackage[i].setBulletSpeed(mDifficultLevel + 1);
		// Enters from the right edge at pixel x 527 (527 / 32 physics units), y 5, and drifts left at
		// 1.5 per second.
		mBody.getBody().setTransform(new Vector2(527 / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, 5), 0);
		mBody.getBody().setLinearVelocity(-1.5f, 0f);
		registerUpdateHandler(countDownTimerHandler);
	}
	
	@Override
	public void disable()
	{
		unregisterUpdateHandler(countDownTimerHandler);
		super.disable();
	}

	@Override
	public void onFinished() {
		mSoundManager.playSound(GameSoundManager.SOUND_BOSS_DEATH);
		super.onFinished();
	}

	public int getScore() {
		return 300;
	}

	@Override
	public boolean onHit(final Bullet b, float damage)
	{
		// Tile 0 means the shield is down, so the hit is applied. With the shield up, the bullet's
		// guidance is switched off and false is returned without any damage.
		if (getCurrentTileIndex() == 0)
		{
			mSoundManager.playSound(GameSoundManager.SOUND_EXPLOSION_SMALL);
			makeExplosion(.5f, b);
			return super.onHit(b, damage);
		}
		b.turnGuidanceOff();
		return false;
	}
}
