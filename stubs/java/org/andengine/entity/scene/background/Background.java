/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {
	private final Color color;

	public Background(final float red, final float green, final float blue) {
		this.color = new Color(red, green, blue);
	}

	public Color getColor() {
		return this.color;
	}
}
