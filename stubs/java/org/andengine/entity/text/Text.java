/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A line of text in a font, holding at most the number of characters given at construction. Its
 * size is estimated from the font's line height (half of it per character).
 */
public class Text extends Entity {
	private final IFont font;
	private final int charactersMaximum;
	private final TextOptions textOptions;
	private CharSequence text;

	public Text(final float x, final float y, final IFont font, final CharSequence text, final int charactersMaximum,
			final TextOptions textOptions, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, 0, 0);
		this.font = font;
		this.charactersMaximum = charactersMaximum;
		this.textOptions = textOptions;
		setText(text);
	}

	public void setText(final CharSequence text) {
		if (text.length() > this.charactersMaximum) {
			throw new IllegalArgumentException("Text of " + text.length() + " characters exceeds its capacity of "
					+ this.charactersMaximum + ": " + text);
		}
		this.text = text;
		this.width = text.length() * this.font.getLineHeight() / 2;
		this.height = this.font.getLineHeight();
	}

	public CharSequence getText() {
		return this.text;
	}

	public IFont getFont() {
		return this.font;
	}

	@Override
	public String toString() {
		return super.toString() + " \"" + this.text + "\"";
	}
}
