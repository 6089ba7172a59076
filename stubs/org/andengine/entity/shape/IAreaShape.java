// Stand-in for AndEngine (org.andengine.entity.shape.IAreaShape), written for this project.
package org.andengine.entity.shape;

public interface IAreaShape extends IShape {
	float getWidth();
	float getHeight();
	/** Width times scale X. */
	float getWidthScaled();
	/** Height times scale Y. */
	float getHeightScaled();
}
