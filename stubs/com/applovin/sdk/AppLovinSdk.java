// Stand-in for the AppLovin ad SDK's AppLovinSdk: no network, no ads; the calls are logged.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
	private static AppLovinSdk sInstance;

	private AppLovinSdk() {
	}

	public static void initializeSdk(Context context) {
		Log.d("AppLovin", "initializeSdk");
		getInstance(context);
	}

	public static synchronized AppLovinSdk getInstance(Context context) {
		if (sInstance == null) sInstance = new AppLovinSdk();
		return sInstance;
	}
}
