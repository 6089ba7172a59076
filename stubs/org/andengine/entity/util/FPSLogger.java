// Stand-in for AndEngine's FPSLogger (entity.util), written for this project.
package org.andengine.entity.util;

import android.util.Log;

/** Logs the average frame rate every few seconds. */
public class FPSLogger extends AverageFPSCounter {
	public FPSLogger() {
		super();
	}

	@Override
	protected void onHandleAverageDurationElapsed(final float pFPS) {
		Log.d("AndEngine", String.format(java.util.Locale.US, "FPS: %.2f", pFPS));
	}
}
