// Stand-in for AndEngine's RotationByModifier (entity.modifier), written for this project.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;

/** Turns the entity by a number of degrees relative to its rotation when the modifier starts. */
public class RotationByModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	private final float mRotation;
	private float mStartRotation;

	public RotationByModifier(final float pDuration, final float pRotation) {
		super(pDuration);
		mRotation = pRotation;
	}

	@Override
	protected void onStart(final IEntity pEntity) {
		mStartRotation = pEntity.getRotation();
	}

	@Override
	protected void onApply(final float pPercentage, final IEntity pEntity) {
		pEntity.setRotation(mStartRotation + lerp(0, mRotation, pPercentage));
	}
}
