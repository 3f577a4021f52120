/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

/** The game view: draws nothing, and hands its touches to the engine. */
public class RenderSurfaceView extends View {
	private Engine engine;

	public RenderSurfaceView(final Context context) {
		super(context);
	}

	public RenderSurfaceView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRenderer(final Engine engine) {
		this.engine = engine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent motionEvent) {
		return this.engine != null && this.engine.onTouch(this, motionEvent);
	}
}
