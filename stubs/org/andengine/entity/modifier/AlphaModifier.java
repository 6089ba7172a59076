// Stand-in for AndEngine's AlphaModifier (entity.modifier), written for this project.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;

/** Fades the entity's alpha linearly from one value to another. */
public class AlphaModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration);
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
	}

	@Override
	protected void onApply(final float pPercentage, final IEntity pEntity) {
		pEntity.setAlpha(lerp(mFromAlpha, mToAlpha, pPercentage));
	}
}
