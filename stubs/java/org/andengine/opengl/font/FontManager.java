/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.opengl.font;

import java.util.HashSet;
import java.util.Set;

/** Records which fonts are loaded. */
public class FontManager {
	private final Set<Font> fontsLoaded = new HashSet<Font>();

	public synchronized void loadFont(final Font font) {
		this.fontsLoaded.add(font);
	}

	public synchronized void unloadFont(final Font font) {
		this.fontsLoaded.remove(font);
	}
}
