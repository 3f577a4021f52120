package jp.gr.teammoko.game.multi.namaikisister;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as Android does and plays it through the game view, as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startFeedServer() throws Exception {
		FeedServer.start();
	}

	protected SPUtil sp() {
		return SPUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
	}

	protected MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle(100);
		return activity;
	}

	protected void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, for up to five seconds of real time. */
	protected void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle(50);
		}
	}

	protected Scene scene() {
		return activity.getEngine().getScene();
	}

	protected List<Entity> entities() {
		List<Entity> list = new ArrayList<Entity>();
		for (int i = 0; i < scene().getChildCount(); i++) {
			list.add(scene().getChildByIndex(i));
		}
		return list;
	}

	/** The sprite on the scene showing this asset, or null. */
	protected Sprite sprite(String asset) {
		for (Entity entity : entities()) {
			if (entity instanceof Sprite && asset.equals(((Sprite) entity).getTextureRegion().getTexture().toString())) {
				return (Sprite) entity;
			}
		}
		return null;
	}

	protected List<String> texts() {
		List<String> list = new ArrayList<String>();
		for (Entity entity : entities()) {
			if (entity instanceof Text) {
				list.add(((Text) entity).getText().toString());
			}
		}
		return list;
	}

	protected Text text(String prefix) {
		for (Entity entity : entities()) {
			if (entity instanceof Text && ((Text) entity).getText().toString().startsWith(prefix)) {
				return (Text) entity;
			}
		}
		return null;
	}

	/** A tap (down and up) at a point of the camera, then a short run of the engine. */
	protected void tap(float x, float y) {
		View view = activity.findViewById(R.id.gameView);
		float vx = x * view.getWidth() / 480f;
		float vy = y * view.getHeight() / 800f;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, vx, vy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, vx, vy, 0));
		idle(100);
	}

	protected void tap(String asset) {
		Sprite sprite = sprite(asset);
		assertNotNull(asset + " is not on " + entities(), sprite);
		tap(sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
	}

	/** A tap where no button is, then time for the score animation. */
	protected void tapScene() {
		tap(240, 740);
		idle(1500);
	}

	/** What one event showed while it was tapped through to the title. */
	protected static class Played {
		final List<String> lines = new ArrayList<String>();
		final List<Text> lineTexts = new ArrayList<Text>();
		final List<String> images = new ArrayList<String>();
		int score;
		String levelUp;
	}

	/** Taps the scene until the title comes back, or until the yes/no buttons show. */
	protected Played play() {
		Played played = new Played();
		for (int i = 0; i < 30 && !(scene() instanceof InitialScene) && sprite("map/b_yes.png") == null; i++) {
			tap(240, 740);
			for (Entity entity : entities()) {
				if (entity instanceof Text) {
					String text = ((Text) entity).getText().toString();
					if (entity.getY() == 670 && !played.lines.contains(text)) {
						played.lines.add(text);
						played.lineTexts.add((Text) entity);
					} else if (text.startsWith("+")) {
						played.score = Integer.parseInt(text.substring(1));
					}
				} else if (entity instanceof Sprite) {
					String asset = ((Sprite) entity).getTextureRegion().getTexture().toString();
					if (asset.startsWith("girl/") && !played.images.contains(asset)) {
						played.images.add(asset);
					} else if (asset.startsWith("levelup")) {
						played.levelUp = asset;
					}
				}
			}
			idle(1500);
		}
		return played;
	}

	/** The string resource of an event whose lines hold this line. */
	protected int serifId(String line) throws Exception {
		for (Field field : R.string.class.getFields()) {
			String[] event = activity.getString(field.getInt(null)).split(";");
			if (field.getName().startsWith("serif_") && java.util.Arrays.asList(event[1].split("@")).contains(line)) {
				return field.getInt(null);
			}
		}
		throw new AssertionError("no event holds " + line);
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(100);
	}

	protected static Object field(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}
}
