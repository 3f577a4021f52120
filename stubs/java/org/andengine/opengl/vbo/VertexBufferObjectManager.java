/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.opengl.vbo;

/** Nothing is drawn, so there are no buffers to manage. */
public class VertexBufferObjectManager {
}
