/*
 * Base for the game activity: it holds a list of scenes, appended and cleared by subclasses, and
 * treats the last entry as the current one. Key events go to the current scene first and fall back
 * to normal activity handling when the scene returns false or there is none. Pause stops and
 * resume restarts the current scene's music.
 */
package jp.gr.teammoko.game.multi.namaikisister;

import android.view.KeyEvent;

import java.util.ArrayList;

import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Base activity of every scene. It keeps the scenes shown (the last one is current) and hands the
 * key events and pause/resume to the current scene.
 */
public abstract class MultiSceneActivity extends SimpleBaseGameActivity {
	private ResourceUtil mResourceUtil;
	private final ArrayList<KeyListenScene> mSceneArray = new ArrayList<KeyListenScene>();

	@Override
	protected void onCreateResources() {
		// Until this engine callback runs, getResourceUtil returns null.
		mResourceUtil = ResourceUtil.getInstance(this);
	}

	public ResourceUtil getResourceUtil() {
		return mResourceUtil;
	}

	public void appendScene(KeyListenScene scene) {
		mSceneArray.add(scene);
	}

	protected void clearScenes() {
		mSceneArray.clear();
	}

	private KeyListenScene getCurrentScene() {
		// An empty list gives null; dispatchKeyEvent, onPause and onResume each check for it.
		return mSceneArray.isEmpty() ? null : mSceneArray.get(mSceneArray.size() - 1);
	}

	// 初期シーンに戻る
	public abstract void backToInitial();

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		KeyListenScene scene = getCurrentScene();
		if (scene != null && scene.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		KeyListenScene scene = getCurrentScene();
		if (scene != null) {
			scene.stopMusic();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		KeyListenScene scene = getCurrentScene();
		if (scene != null) {
			scene.restartMusic();
		}
	}
}
