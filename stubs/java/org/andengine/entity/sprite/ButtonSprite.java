/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite with a normal and a pressed image. It takes a touch that goes down on it, and clicks
 * when that touch goes up on it.
 */
public class ButtonSprite extends Sprite {
	public interface OnClickListener {
		void onClick(ButtonSprite buttonSprite, float touchAreaLocalX, float touchAreaLocalY);
	}

	private final TextureRegion normalTextureRegion;
	private final TextureRegion pressedTextureRegion;
	private OnClickListener onClickListener;
	private boolean pressed;

	public ButtonSprite(final float x, final float y, final TextureRegion normalTextureRegion,
			final TextureRegion pressedTextureRegion, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, normalTextureRegion, vertexBufferObjectManager);
		this.normalTextureRegion = normalTextureRegion;
		this.pressedTextureRegion = pressedTextureRegion;
	}

	public void setOnClickListener(final OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private void setPressed(final boolean pressed) {
		this.pressed = pressed;
		setTextureRegion(pressed ? this.pressedTextureRegion : this.normalTextureRegion);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent touchEvent, final float touchAreaLocalX, final float touchAreaLocalY) {
		final boolean inside = contains(touchEvent.getX(), touchEvent.getY());
		switch (touchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				setPressed(true);
				break;
			case TouchEvent.ACTION_MOVE:
				setPressed(this.pressed && inside);
				break;
			case TouchEvent.ACTION_UP:
				final boolean click = this.pressed && inside;
				setPressed(false);
				if (click && this.onClickListener != null) {
					this.onClickListener.onClick(this, touchAreaLocalX, touchAreaLocalY);
				}
				break;
			default:
				setPressed(false);
				break;
		}
		return true;
	}
}
