// Stand-in for AndEngine's ITimerCallback (engine.handler.timer), written for this project.
package org.andengine.engine.handler.timer;

/** Called by a TimerHandler when its time has passed. */
public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
