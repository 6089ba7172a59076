// Stand-in for AndEngine (org.andengine.entity.shape.IShape), written for this project.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IShape extends IEntity, ITouchArea {
	void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination);
}
