/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public interface IEntityModifier {
	void onUpdate(float secondsElapsed, Entity entity);

	boolean isFinished();
}
