// Stand-in for AndEngine's IEntityModifier (entity.modifier), written for this project.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

/** A modifier that acts on an entity; registered with IEntity.registerEntityModifier. */
public interface IEntityModifier extends IModifier<IEntity> {
	interface IEntityModifierListener extends IModifier.IModifierListener<IEntity> {
	}
}
