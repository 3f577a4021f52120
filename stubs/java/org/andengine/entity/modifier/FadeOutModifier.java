/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.entity.modifier;

public class FadeOutModifier extends AlphaModifier {
	public FadeOutModifier(final float duration) {
		super(duration, 1, 0);
	}
}
