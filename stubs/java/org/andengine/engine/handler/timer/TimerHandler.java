/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/** Calls its callback each time the interval has passed; once only unless it repeats. */
public class TimerHandler implements IUpdateHandler {
	private final float timerSeconds;
	private final boolean autoReset;
	private final ITimerCallback timerCallback;
	private float secondsElapsed;
	private boolean timerCallbackTriggered;

	public TimerHandler(final float timerSeconds, final boolean autoReset, final ITimerCallback timerCallback) {
		this.timerSeconds = timerSeconds;
		this.autoReset = autoReset;
		this.timerCallback = timerCallback;
	}

	@Override
	public void onUpdate(final float secondsElapsed) {
		if (this.timerCallbackTriggered) {
			return;
		}
		this.secondsElapsed += secondsElapsed;
		if (this.secondsElapsed >= this.timerSeconds) {
			if (this.autoReset) {
				this.secondsElapsed -= this.timerSeconds;
			} else {
				this.timerCallbackTriggered = true;
			}
			this.timerCallback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		this.timerCallbackTriggered = false;
		this.secondsElapsed = 0;
	}
}
