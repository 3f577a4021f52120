/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	private final boolean fullscreen;
	private final ScreenOrientation screenOrientation;
	private final RatioResolutionPolicy resolutionPolicy;
	private final Camera camera;

	public EngineOptions(final boolean fullscreen, final ScreenOrientation screenOrientation,
			final RatioResolutionPolicy resolutionPolicy, final Camera camera) {
		this.fullscreen = fullscreen;
		this.screenOrientation = screenOrientation;
		this.resolutionPolicy = resolutionPolicy;
		this.camera = camera;
	}

	public Camera getCamera() {
		return this.camera;
	}
}
