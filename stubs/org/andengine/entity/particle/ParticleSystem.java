// Stand-in for AndEngine's ParticleSystem (entity.particle), written for this project.
package org.andengine.entity.particle;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.util.math.MathUtils;

/**
 * Spawns particle entities (attached as its children) at a rate between the minimum and maximum per
 * second, up to a maximum alive at once, at positions given by the emitter. Particles move with their
 * velocity, run the modifiers each frame and are hidden (and later reused) when they expire.
 */
public abstract class ParticleSystem<T extends IEntity> extends Entity {
	private final IParticleEmitter mParticleEmitter;
	private final float mRateMinimum;
	private final float mRateMaximum;
	private final int mParticlesMaximum;
	private final ArrayList<IParticleInitializer<T>> mParticleInitializers = new ArrayList<IParticleInitializer<T>>();
	private final ArrayList<IParticleModifier<T>> mParticleModifiers = new ArrayList<IParticleModifier<T>>();
	private final ArrayList<Particle<T>> mParticles = new ArrayList<Particle<T>>();
	private final float[] mPositionOffset = new float[2];
	private float mParticlesDue;

	protected ParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum) {
		mParticleEmitter = pParticleEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		updateParticles(pSecondsElapsed);
		super.onManagedUpdate(pSecondsElapsed);
	}

	/** Creates the entity of a new particle at the given position. */
	protected abstract T onCreateParticleEntity(float pX, float pY);

	public void addParticleInitializer(final IParticleInitializer<T> pParticleInitializer) {
		mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier<T> pParticleModifier) {
		mParticleModifiers.add(pParticleModifier);
	}

	private void updateParticles(final float pSecondsElapsed) {
		mParticleEmitter.onUpdate(pSecondsElapsed);
		int alive = 0;
		for (int i = 0; i < mParticles.size(); i++) {
			final Particle<T> particle = mParticles.get(i);
			if (particle.mDead) {
				continue;
			}
			final T entity = particle.getEntity();
			particle.mLifeTime += pSecondsElapsed;
			if (particle.mExpireTime >= 0 && particle.mLifeTime >= particle.mExpireTime) {
				particle.mDead = true;
				entity.setVisible(false);
				continue;
			}
			entity.setPosition(entity.getX() + particle.mVelocityX * pSecondsElapsed, entity.getY() + particle.mVelocityY * pSecondsElapsed);
			for (int j = 0; j < mParticleModifiers.size(); j++) {
				mParticleModifiers.get(j).onUpdateParticle(particle);
			}
			alive++;
		}
		mParticlesDue += MathUtils.random(mRateMinimum, mRateMaximum) * pSecondsElapsed;
		while (mParticlesDue >= 1 && alive < mParticlesMaximum) {
			spawnParticle();
			mParticlesDue -= 1;
			alive++;
		}
		// At the maximum this stub drops the owed spawn count, while AndEngine's subtracts only
		// what it spawned and keeps the rest, so freed slots there refill at once.
		if (alive >= mParticlesMaximum) {
			mParticlesDue = 0;
		}
	}

	private void spawnParticle() {
		mParticleEmitter.getPositionOffset(mPositionOffset);
		final float x = mPositionOffset[0];
		final float y = mPositionOffset[1];
		Particle<T> particle = null;
		for (int i = 0; i < mParticles.size() && particle == null; i++) {
			if (mParticles.get(i).mDead) {
				particle = mParticles.get(i);
			}
		}
		if (particle == null) {
			particle = new Particle<T>(onCreateParticleEntity(x, y));
			mParticles.add(particle);
			// Particle entities become children of the system here, so the entity tree updates and
			// draws them; AndEngine's ParticleSystem keeps its particles out of the child list and
			// draws them in its own draw pass.
			attachChild(particle.getEntity());
		} else {
			particle.getEntity().setPosition(x, y);
			particle.getEntity().setVisible(true);
		}
		particle.revive();
		for (int i = 0; i < mParticleInitializers.size(); i++) {
			mParticleInitializers.get(i).onInitializeParticle(particle);
		}
		for (int i = 0; i < mParticleModifiers.size(); i++) {
			mParticleModifiers.get(i).onInitializeParticle(particle);
		}
	}
}
