// Stand-in for AndEngine (org.andengine.opengl.vbo.VertexBufferObjectManager), written for this project.
package org.andengine.opengl.vbo;

/** Nothing is rendered, so there are no buffers to manage; it is only handed around. */
public class VertexBufferObjectManager {
}
