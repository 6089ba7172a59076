// Stand-in for AndEngine's AlphaParticleModifier (entity.particle.modifier), written for this project.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/** Sets the start alpha at spawn, then fades linearly between the two particle ages (seconds). */
public class AlphaParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	private final float mFromTime;
	private final float mToTime;
	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaParticleModifier(final float pFromTime, final float pToTime, final float pFromAlpha, final float pToAlpha) {
		mFromTime = pFromTime;
		mToTime = pToTime;
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.getEntity().setAlpha(mFromAlpha);
	}

	@Override
	public void onUpdateParticle(final Particle<T> pParticle) {
		final float age = pParticle.getLifeTime();
		if (age >= mFromTime && age <= mToTime) {
			final float span = mToTime - mFromTime;
			final float percentage = span > 0 ? (age - mFromTime) / span : 1;
			pParticle.getEntity().setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * percentage);
		} else if (age > mToTime) {
			pParticle.getEntity().setAlpha(mToAlpha);
		}
	}
}
