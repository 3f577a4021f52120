/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	private boolean looping;

	public void setLooping(final boolean looping) {
		this.looping = looping;
	}

	public boolean isLooping() {
		return this.looping;
	}
}
