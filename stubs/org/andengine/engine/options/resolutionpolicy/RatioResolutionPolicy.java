// Stand-in for AndEngine (org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy), written for this project.
package org.andengine.engine.options.resolutionpolicy;

/** Keeps the view at the given aspect ratio (kept only). */
public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		this.mRatio = pWidthRatio / pHeightRatio;
	}
}
