// Stand-in for AndEngine (org.andengine.engine.options.resolutionpolicy.IResolutionPolicy), written for this project.
package org.andengine.engine.options.resolutionpolicy;

/** How the render view is sized; only kept, since nothing is drawn. */
public interface IResolutionPolicy {
}
