/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	private final String assetPath;
	private boolean looping;

	Music(final String assetPath) {
		this.assetPath = assetPath;
	}

	public void setLooping(final boolean looping) {
		this.looping = looping;
	}

	public boolean isLooping() {
		return this.looping;
	}

	@Override
	public String toString() {
		return this.assetPath;
	}
}
