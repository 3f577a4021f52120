/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler timerHandler);
}
