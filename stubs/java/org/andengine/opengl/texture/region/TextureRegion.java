/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.Texture;

public class TextureRegion {
	private final Texture texture;
	private final float width;
	private final float height;

	public TextureRegion(final Texture texture, final float x, final float y, final float width, final float height) {
		this.texture = texture;
		this.width = width;
		this.height = height;
	}

	public Texture getTexture() {
		return this.texture;
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}
}
