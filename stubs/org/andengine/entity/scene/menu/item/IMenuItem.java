// Stand-in for AndEngine (org.andengine.entity.scene.menu.item.IMenuItem), written for this project.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.shape.IAreaShape;

public interface IMenuItem extends IAreaShape {
	int getID();
}
