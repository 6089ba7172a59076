// Stand-in for AndEngine's RotationModifier (entity.modifier), written for this project.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;

/** Rotates the entity from one angle to another (degrees). */
public class RotationModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	private final float mFromRotation;
	private final float mToRotation;

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		super(pDuration);
		mFromRotation = pFromRotation;
		mToRotation = pToRotation;
	}

	@Override
	protected void onApply(final float pPercentage, final IEntity pEntity) {
		pEntity.setRotation(lerp(mFromRotation, mToRotation, pPercentage));
	}
}
