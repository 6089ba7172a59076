// Stand-in for AndEngine (org.andengine.entity.shape.IShape), written for this project.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public interface IShape extends IEntity, ITouchArea {
	VertexBufferObjectManager getVertexBufferObjectManager();

	void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination);

	int getBlendFunctionSource();

	int getBlendFunctionDestination();
}
