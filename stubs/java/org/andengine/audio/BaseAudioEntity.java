/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.audio;

/** A sound or a piece of music: it remembers whether it plays; there is no audio output. */
public abstract class BaseAudioEntity {
	private boolean playing;
	private boolean paused;
	private boolean released;

	public void play() {
		if (this.released) {
			throw new IllegalStateException(getClass().getSimpleName() + " is already released");
		}
		this.playing = true;
		this.paused = false;
	}

	public void pause() {
		this.paused = this.playing;
		this.playing = false;
	}

	public void stop() {
		this.playing = false;
		this.paused = false;
	}

	public void release() {
		stop();
		this.released = true;
	}

	public boolean isPlaying() {
		return this.playing;
	}

	public boolean isPaused() {
		return this.paused;
	}

	public boolean isReleased() {
		return this.released;
	}
}
