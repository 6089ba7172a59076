// Stand-in for AndEngine (org.andengine.util.HorizontalAlign), written for this project.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER;
}
