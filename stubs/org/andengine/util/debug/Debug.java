// Stand-in for AndEngine (org.andengine.util.debug.Debug), written for this project.
package org.andengine.util.debug;

import android.util.Log;

/** Logging helpers writing to android.util.Log under the tag "AndEngine". */
public class Debug {
	private static final String TAG = "AndEngine";

	public static void d(final String pMessage) { Log.d(TAG, String.valueOf(pMessage)); }
	public static void d(final String pTag, final String pMessage) { Log.d(pTag, String.valueOf(pMessage)); }
	public static void w(final String pMessage) { Log.w(TAG, String.valueOf(pMessage)); }
	public static void e(final Throwable pThrowable) { Log.e(TAG, String.valueOf(pThrowable), pThrowable); }
}
