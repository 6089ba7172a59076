// Stand-in for the AppLovin ad SDK's interstitial: showing one is only logged.
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

public class AppLovinInterstitialAd {
	public static void show(Context context) {
		Log.d("AppLovin", "interstitial shown");
	}
}
