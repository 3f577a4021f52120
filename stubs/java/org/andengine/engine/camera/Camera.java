/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.engine.camera;

public class Camera {
	private final float x;
	private final float y;
	private final float width;
	private final float height;

	public Camera(final float x, final float y, final float width, final float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}
}
