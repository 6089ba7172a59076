// Stand-in for AndEngine's Particle (entity.particle), written for this project.
package org.andengine.entity.particle;

import org.andengine.entity.IEntity;

/** One particle: its entity, age, optional lifetime and velocity (pixels per second). */
public class Particle<T extends IEntity> {
	private final T mEntity;
	float mLifeTime;
	float mExpireTime = -1;
	float mVelocityX;
	float mVelocityY;
	boolean mDead;

	Particle(final T pEntity) {
		mEntity = pEntity;
	}

	public T getEntity() {
		return mEntity;
	}

	public float getLifeTime() {
		return mLifeTime;
	}

	/** Seconds after spawning at which the particle disappears. */
	public void setExpireTime(final float pExpireTime) {
		mExpireTime = pExpireTime;
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		mVelocityX = pVelocityX;
		mVelocityY = pVelocityY;
	}

	void revive() {
		mLifeTime = 0;
		mExpireTime = -1;
		mVelocityX = 0;
		mVelocityY = 0;
		mDead = false;
	}
}
