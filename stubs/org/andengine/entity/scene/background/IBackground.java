// Stand-in for AndEngine (org.andengine.entity.scene.background.IBackground), written for this project.
package org.andengine.entity.scene.background;

import org.andengine.engine.handler.IUpdateHandler;

public interface IBackground extends IUpdateHandler {
}
