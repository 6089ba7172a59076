// Stand-in for AndEngine (org.andengine.entity.IEntity), written for this project.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * A node of the scene graph. Positions are the top-left corner relative to the parent (y down);
 * rotation is in degrees (clockwise on screen) about the rotation centre, scale about the scale
 * centre, both in local coordinates.
 */
public interface IEntity extends IUpdateHandler {
	float getX();
	float getY();
	void setX(float pX);
	void setY(float pY);
	void setPosition(float pX, float pY);
	void setPosition(IEntity pOtherEntity);

	float getRotation();
	void setRotation(float pRotation);
	float getRotationCenterX();
	float getRotationCenterY();
	void setRotationCenterX(float pRotationCenterX);
	void setRotationCenterY(float pRotationCenterY);
	void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

	float getScaleX();
	float getScaleY();
	boolean isScaled();
	void setScale(float pScale);
	void setScale(float pScaleX, float pScaleY);
	void setScaleX(float pScaleX);
	void setScaleY(float pScaleY);
	float getScaleCenterX();
	float getScaleCenterY();
	void setScaleCenterX(float pScaleCenterX);
	void setScaleCenterY(float pScaleCenterY);
	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	float getRed();
	float getGreen();
	float getBlue();
	float getAlpha();
	Color getColor();
	void setAlpha(float pAlpha);
	void setColor(float pRed, float pGreen, float pBlue);
	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);
	void setColor(Color pColor);

	boolean isVisible();
	void setVisible(boolean pVisible);
	boolean isCullingEnabled();
	void setCullingEnabled(boolean pCullingEnabled);
	boolean isIgnoreUpdate();
	void setIgnoreUpdate(boolean pIgnoreUpdate);

	int getZIndex();
	void setZIndex(int pZIndex);
	void sortChildren();

	IEntity getParent();
	void setParent(IEntity pEntity);
	boolean hasParent();
	void attachChild(IEntity pEntity) throws IllegalStateException;
	boolean detachChild(IEntity pEntity);
	void detachChildren();
	boolean detachSelf();
	int getChildCount();
	IEntity getChildByIndex(int pIndex);

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);
	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
	void clearUpdateHandlers();

	void registerEntityModifier(IEntityModifier pEntityModifier);
	boolean unregisterEntityModifier(IEntityModifier pEntityModifier);
	void clearEntityModifiers();
	int getEntityModifierCount();

	/** Local point to scene coordinates (through every parent's position, rotation and scale). */
	float[] convertLocalToSceneCoordinates(float pX, float pY);
	/** Scene point to this entity's local coordinates. */
	float[] convertSceneToLocalCoordinates(float pX, float pY);
	/** The entity's centre in scene coordinates (its local origin for a plain entity). */
	float[] getSceneCenterCoordinates();
}
