/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** An image of the size of its texture region. A plain sprite takes no touches. */
public class Sprite extends Entity implements ITouchArea {
	private TextureRegion textureRegion;

	public Sprite(final float x, final float y, final TextureRegion textureRegion,
			final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, textureRegion.getWidth(), textureRegion.getHeight());
		this.textureRegion = textureRegion;
	}

	public TextureRegion getTextureRegion() {
		return this.textureRegion;
	}

	protected void setTextureRegion(final TextureRegion textureRegion) {
		this.textureRegion = textureRegion;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent touchEvent, final float touchAreaLocalX, final float touchAreaLocalY) {
		return false;
	}

	@Override
	public String toString() {
		return super.toString() + " " + this.textureRegion.getTexture();
	}
}
