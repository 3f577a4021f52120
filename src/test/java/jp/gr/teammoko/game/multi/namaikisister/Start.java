package jp.gr.teammoko.game.multi.namaikisister;

import android.view.View;
import android.widget.ImageView;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs MainActivity under Robolectric as Android starts it, with the stub feed server,
 * waits up to five seconds for the banner and prints what the title screen shows.
 */
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(TitleScreen.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	public static class TitleScreen extends GameTestBase {
		@Test
		public void show() throws Exception {
			start();
			ImageView banner = activity.findViewById(R.id.privateBanner);
			waitFor(() -> banner.getDrawable() != null);
			System.out.println("Title screen (" + scene().getClass().getSimpleName() + "):");
			for (Entity entity : entities()) {
				System.out.println("  " + entity);
			}
			System.out.println("Banner: " + (banner.getVisibility() == View.VISIBLE ? "visible" : "hidden") + ", "
					+ (banner.getDrawable() != null ? "showing an image" : "no image"));
		}
	}
}
