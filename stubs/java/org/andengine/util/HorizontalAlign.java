/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
