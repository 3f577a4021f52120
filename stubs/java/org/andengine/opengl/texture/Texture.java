/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.opengl.texture;

public abstract class Texture {
	protected final TextureManager textureManager;
	protected final TextureOptions textureOptions;

	protected Texture(final TextureManager textureManager, final TextureOptions textureOptions) {
		this.textureManager = textureManager;
		this.textureOptions = textureOptions;
	}

	public abstract int getWidth();

	public abstract int getHeight();

	public void load() {
		this.textureManager.loadTexture(this);
	}

	public void unload() {
		this.textureManager.unloadTexture(this);
	}
}
