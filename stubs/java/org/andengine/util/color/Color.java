/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.util.color;

public class Color {
	public static final Color WHITE = new Color(1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color RED = new Color(1, 0, 0);

	private float red;
	private float green;
	private float blue;

	public Color(final float red, final float green, final float blue) {
		set(red, green, blue);
	}

	public void set(final float red, final float green, final float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public float getRed() {
		return this.red;
	}

	public float getGreen() {
		return this.green;
	}

	public float getBlue() {
		return this.blue;
	}
}
