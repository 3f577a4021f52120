/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Holds the camera, the managers and the current scene. Its update tick runs on the main looper:
 * first the runnables given to runOnUpdateThread, then the scene's handlers and modifiers. Nothing
 * is drawn.
 */
public class Engine {
	private static final long TICK_MILLISECONDS = 20;

	private final EngineOptions engineOptions;
	private final TextureManager textureManager = new TextureManager();
	private final FontManager fontManager = new FontManager();
	private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager soundManager = new SoundManager();
	private final MusicManager musicManager = new MusicManager();
	private final List<Runnable> updateThreadRunnables = new ArrayList<Runnable>();
	/**
	 * Updates run here on the main looper through this handler, unlike AndEngine, whose engine
	 * runs its updates on a separate update thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			onTickUpdate();
			Engine.this.handler.postDelayed(this, TICK_MILLISECONDS);
		}
	};
	private Scene scene;

	public Engine(final EngineOptions engineOptions) {
		this.engineOptions = engineOptions;
	}

	public void start() {
		this.handler.removeCallbacks(this.tick);
		this.handler.postDelayed(this.tick, TICK_MILLISECONDS);
	}

	public void stop() {
		this.handler.removeCallbacks(this.tick);
	}

	private void onTickUpdate() {
		final List<Runnable> runnables;
		synchronized (this.updateThreadRunnables) {
			runnables = new ArrayList<Runnable>(this.updateThreadRunnables);
			this.updateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		if (this.scene != null) {
			// Each tick hands the scene a fixed 0.02 seconds, however late the handler fires,
			// unlike AndEngine, which passes the time actually elapsed since the previous update.
			this.scene.onUpdate(TICK_MILLISECONDS / 1000f);
		}
	}

	public void runOnUpdateThread(final Runnable runnable) {
		synchronized (this.updateThreadRunnables) {
			this.updateThreadRunnables.add(runnable);
		}
	}

	/** Hands a touch on the game view to the scene, scaled from view to camera coordinates. */
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		if (this.scene == null) {
			return false;
		}
		final Camera camera = getCamera();
		final float x = motionEvent.getX() * camera.getWidth() / view.getWidth();
		final float y = motionEvent.getY() * camera.getHeight() / view.getHeight();
		return this.scene.onSceneTouchEvent(new TouchEvent(motionEvent.getActionMasked(), x, y));
	}

	public Camera getCamera() {
		return this.engineOptions.getCamera();
	}

	public void setScene(final Scene scene) {
		this.scene = scene;
	}

	public Scene getScene() {
		return this.scene;
	}

	public TextureManager getTextureManager() {
		return this.textureManager;
	}

	public FontManager getFontManager() {
		return this.fontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.vertexBufferObjectManager;
	}

	public SoundManager getSoundManager() {
		return this.soundManager;
	}

	public MusicManager getMusicManager() {
		return this.musicManager;
	}
}
