/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.entity.modifier;

public class FadeInModifier extends AlphaModifier {
	public FadeInModifier(final float duration) {
		super(duration, 0, 1);
	}
}
