/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.engine.options.resolutionpolicy;

/** Keeps the camera's ratio; with no drawing here it only records it. */
public class RatioResolutionPolicy {
	private final float ratio;

	public RatioResolutionPolicy(final float width, final float height) {
		this.ratio = width / height;
	}
}
