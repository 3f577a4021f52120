/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Changes an entity's alpha from one value to another over its duration. */
public class AlphaModifier implements IEntityModifier {
	private final float duration;
	private final float fromAlpha;
	private final float toAlpha;
	private float secondsElapsed;

	public AlphaModifier(final float duration, final float fromAlpha, final float toAlpha) {
		this.duration = duration;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	@Override
	public void onUpdate(final float secondsElapsed, final Entity entity) {
		this.secondsElapsed = Math.min(this.duration, this.secondsElapsed + secondsElapsed);
		entity.setAlpha(this.fromAlpha + (this.toAlpha - this.fromAlpha) * this.secondsElapsed / this.duration);
	}

	@Override
	public boolean isFinished() {
		return this.secondsElapsed >= this.duration;
	}
}
