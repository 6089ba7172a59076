// Stand-in for AndEngine's ScaleModifier (entity.modifier), written for this project.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;

/** Scales the entity uniformly from one scale to another. */
public class ScaleModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	private final float mFromScale;
	private final float mToScale;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration);
		mFromScale = pFromScale;
		mToScale = pToScale;
	}

	@Override
	protected void onApply(final float pPercentage, final IEntity pEntity) {
		pEntity.setScale(lerp(mFromScale, mToScale, pPercentage));
	}
}
