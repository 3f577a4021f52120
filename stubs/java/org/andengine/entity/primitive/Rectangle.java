/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends Entity {
	public Rectangle(final float x, final float y, final float width, final float height,
			final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height);
	}
}
