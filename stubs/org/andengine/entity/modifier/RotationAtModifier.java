// Stand-in for AndEngine's RotationAtModifier (entity.modifier), written for this project.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** A RotationModifier that first moves the entity's rotation centre to the given local point. */
public class RotationAtModifier extends RotationModifier {
	private final float mRotationCenterX;
	private final float mRotationCenterY;

	public RotationAtModifier(final float pDuration, final float pFromRotation, final float pToRotation, final float pRotationCenterX, final float pRotationCenterY) {
		super(pDuration, pFromRotation, pToRotation);
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	@Override
	protected void onStart(final IEntity pEntity) {
		pEntity.setRotationCenter(mRotationCenterX, mRotationCenterY);
	}
}
