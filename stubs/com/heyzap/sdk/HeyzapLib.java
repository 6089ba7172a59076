// Stand-in for the Heyzap check-in SDK: a check-in is only logged, with its message when given.
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;

public class HeyzapLib {
	public static void checkin(Context context) {
		Log.d("Heyzap", "checkin");
	}

	public static void checkin(Context context, String message) {
		Log.d("Heyzap", "checkin: " + message);
	}
}
