/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.opengl.font;

public interface IFont {
	float getLineHeight();

	void unload();
}
