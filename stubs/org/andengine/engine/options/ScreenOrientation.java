// Stand-in for AndEngine (org.andengine.engine.options.ScreenOrientation), written for this project.
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED, PORTRAIT_FIXED;
}
