// Stand-in for AndEngine's DelayModifier (entity.modifier), written for this project.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;

/** Does nothing for its duration (a pause inside a sequence). */
public class DelayModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	public DelayModifier(final float pDuration) {
		super(pDuration);
	}

	@Override
	protected void onApply(final float pPercentage, final IEntity pEntity) {
	}
}
