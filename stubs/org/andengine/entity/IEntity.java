// Stand-in for AndEngine (org.andengine.entity.IEntity), written for this project.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * A node of the scene graph. Positions are the top-left corner relative to the parent (y down);
 * rotation is in degrees (clockwise on screen) about the rotation centre, scale about the scale
 * centre, both in local coordinates.
 */
public interface IEntity extends IUpdateHandler {
	float getX();
	float getY();
	void setPosition(float pX, float pY);

	float getRotation();
	void setRotation(float pRotation);
	void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

	void setScale(float pScale);

	void setAlpha(float pAlpha);

	boolean isVisible();
	void setVisible(boolean pVisible);

	IEntity getParent();
	void setParent(IEntity pEntity);
	boolean hasParent();
	int getChildCount();
	IEntity getChildByIndex(int pIndex);

	/** The entity's centre in scene coordinates (its local origin for a plain entity). */
	float[] getSceneCenterCoordinates();
}
