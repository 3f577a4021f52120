/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.input.touch;

import android.view.MotionEvent;

/** A touch in scene (camera) coordinates. */
public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

	private final int action;
	private final float x;
	private final float y;

	public TouchEvent(final int action, final float x, final float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}

	public int getAction() {
		return this.action;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}
}
