/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.Texture;
import org.andengine.util.color.Color;

/** A font of a typeface, size and colour, drawn into a texture. */
public class Font implements IFont {
	private final FontManager fontManager;
	private final Texture texture;
	private final Typeface typeface;
	private final float size;
	private final boolean antiAlias;
	private final Color color;

	public Font(final FontManager fontManager, final Texture texture, final Typeface typeface, final float size,
			final boolean antiAlias, final Color color) {
		this.fontManager = fontManager;
		this.texture = texture;
		this.typeface = typeface;
		this.size = size;
		this.antiAlias = antiAlias;
		this.color = color;
	}

	/** The colour as an Android ARGB int. */
	public Font(final FontManager fontManager, final Texture texture, final Typeface typeface, final float size,
			final boolean antiAlias, final int color) {
		this(fontManager, texture, typeface, size, antiAlias, new Color(android.graphics.Color.red(color) / 255f,
				android.graphics.Color.green(color) / 255f, android.graphics.Color.blue(color) / 255f));
	}

	public Color getColor() {
		return this.color;
	}

	@Override
	public float getLineHeight() {
		return this.size;
	}

	@Override
	public void unload() {
		this.fontManager.unloadFont(this);
	}
}
