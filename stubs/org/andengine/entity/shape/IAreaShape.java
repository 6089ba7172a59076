// Stand-in for AndEngine (org.andengine.entity.shape.IAreaShape), written for this project.
package org.andengine.entity.shape;

public interface IAreaShape extends IShape {
	float getWidth();
	float getHeight();
	/** Width times scale X. */
	float getWidthScaled();
	/** Height times scale Y. */
	float getHeightScaled();
	void setWidth(float pWidth);
	void setHeight(float pHeight);
	void setSize(float pWidth, float pHeight);
}
