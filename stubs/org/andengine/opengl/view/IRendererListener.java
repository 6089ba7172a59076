// Stand-in for AndEngine (org.andengine.opengl.view.IRendererListener), written for this project.
package org.andengine.opengl.view;

/** Told by the RenderSurfaceView when its size changes. */
public interface IRendererListener {
	void onSurfaceChanged(int pWidth, int pHeight);
}
