// Stand-in for AndEngine (org.andengine.engine.handler.IUpdateHandler), written for this project.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
