// Stand-in for the AppLovin ad SDK's AppLovinAdSize: only the banner size the game asks for.
package com.applovin.sdk;

public class AppLovinAdSize {
	public static final AppLovinAdSize BANNER = new AppLovinAdSize("BANNER");

	private final String mLabel;

	private AppLovinAdSize(String label) {
		mLabel = label;
	}

	@Override
	public String toString() {
		return mLabel;
	}
}
