/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float secondsElapsed);

	void reset();
}
