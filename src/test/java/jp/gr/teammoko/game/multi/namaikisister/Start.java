package jp.gr.teammoko.game.multi.namaikisister;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs MainActivity under Robolectric as Android starts it, with the stub feed server,
 * lets the main looper run three seconds and prints what the title screen shows.
 */
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(TitleScreen.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class TitleScreen {
		@Test
		public void show() throws Exception {
			FeedServer.start();
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			for (int i = 0; i < 60; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			Entity scene = activity.getEngine().getScene();
			System.out.println("Title screen (" + scene.getClass().getSimpleName() + "):");
			for (int i = 0; i < scene.getChildCount(); i++) {
				System.out.println("  " + scene.getChildByIndex(i));
			}
			ImageView banner = (ImageView) activity.findViewById(R.id.privateBanner);
			System.out.println("Banner: " + (banner.getVisibility() == View.VISIBLE ? "visible" : "hidden") + ", "
					+ (banner.getDrawable() != null ? "showing an image" : "no image"));
		}
	}
}
