/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

/**
 * The root of a scene graph. A touch goes first to the registered touch areas that contain it,
 * the last registered first; what none takes goes to the scene touch listener.
 */
public class Scene extends Entity {
	private final List<ITouchArea> touchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener onSceneTouchListener;
	private Background background;
	private boolean touchAreaBindingOnActionDownEnabled;
	private ITouchArea boundTouchArea;

	public void setBackground(final Background background) {
		this.background = background;
	}

	public Background getBackground() {
		return this.background;
	}

	public void registerTouchArea(final ITouchArea touchArea) {
		this.touchAreas.add(touchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea touchArea) {
		return this.touchAreas.remove(touchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener onSceneTouchListener) {
		this.onSceneTouchListener = onSceneTouchListener;
	}

	/** With binding on, the later events of a touch go to the area that took its ACTION_DOWN. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean enabled) {
		this.touchAreaBindingOnActionDownEnabled = enabled;
	}

	public boolean onSceneTouchEvent(final TouchEvent touchEvent) {
		final float x = touchEvent.getX();
		final float y = touchEvent.getY();
		final int action = touchEvent.getAction();
		if (this.boundTouchArea != null && action != TouchEvent.ACTION_DOWN) {
			final ITouchArea bound = this.boundTouchArea;
			if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
				this.boundTouchArea = null;
			}
			return bound.onAreaTouched(touchEvent, x - ((Entity) bound).getX(), y - ((Entity) bound).getY());
		}
		for (int i = this.touchAreas.size() - 1; i >= 0; i--) {
			final ITouchArea touchArea = this.touchAreas.get(i);
			if (touchArea.contains(x, y)
					&& touchArea.onAreaTouched(touchEvent, x - ((Entity) touchArea).getX(), y - ((Entity) touchArea).getY())) {
				if (this.touchAreaBindingOnActionDownEnabled && action == TouchEvent.ACTION_DOWN) {
					this.boundTouchArea = touchArea;
				}
				return true;
			}
		}
		return this.onSceneTouchListener != null && this.onSceneTouchListener.onSceneTouchEvent(this, touchEvent);
	}
}
