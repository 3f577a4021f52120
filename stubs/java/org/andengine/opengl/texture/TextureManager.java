/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

/** Records which textures are loaded; there is no GL to load them into. */
public class TextureManager {
	private final Set<Texture> texturesLoaded = new HashSet<Texture>();

	public synchronized boolean loadTexture(final Texture texture) {
		return this.texturesLoaded.add(texture);
	}

	public synchronized boolean unloadTexture(final Texture texture) {
		return this.texturesLoaded.remove(texture);
	}
}
