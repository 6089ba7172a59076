// Stand-in for the AppLovin ad SDK's banner view: a plain, empty View; loading an ad is only logged.
package com.applovin.adview;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
	private final AppLovinAdSize mSize;

	public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
		super(context);
		mSize = size;
	}

	public void loadNextAd() {
		Log.d("AppLovin", "loadNextAd " + mSize);
	}
}
