// Stand-in for AndEngine's IParticleEmitter (entity.particle.emitter), written for this project.
package org.andengine.entity.particle.emitter;

import org.andengine.engine.handler.IUpdateHandler;

/** Gives the position at which the next particle appears. */
public interface IParticleEmitter extends IUpdateHandler {
	/** Writes x into pOffset[0] and y into pOffset[1]. */
	void getPositionOffset(float[] pOffset);
}
