/*
 * Drives MainActivity through Robolectric and the game view, then checks the title screen, the two
 * web pages, the share intent, what the two feeds change, the back key, and music across pause and
 * resume. Progress is written through SPUtil before start so that the title is built from it. The
 * feed tests wait for the banner image because the feeds are read on a background thread.
 */
package jp.gr.teammoko.game.multi.namaikisister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.ads.InterstitialAd;

import org.andengine.audio.music.Music;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** What the activity does: title, pages, share, feeds, back key, pause and resume. */
public class MainActivityTest extends GameTestBase {
	/**
	 * Must match the prefix MainActivity puts before the banner's name.
	 */
	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

	@Test
	public void titleShowsWithBannerAndOneInterstitial() {
		// Read before start so that the check holds however many interstitials earlier tests
		// showed; start must show exactly one more.
		int shown = InterstitialAd.getShownCount();
		start();
		assertTrue(scene() instanceof InitialScene);
		for (String button : new String[] {"start", "sns", "app", "privacy"}) {
			assertNotNull(button, sprite("button/top_" + button + ".png"));
		}
		assertNotNull(sprite("title/title_back1.jpg"));
		// With no saved score the title shows level 1 and, with no route, no route line.
		assertTrue(texts().contains("二次嫁 Lv. 1（リアル妹）"));
		assertNull(text("■"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.privateBanner).getVisibility());
		assertEquals(shown + 1, InterstitialAd.getShownCount());
	}

	@Test
	public void titleShowsStoredLevelAndRoute() {
		sp().setHighScore(45000);
		sp().setRoot(2);
		start();
		assertNotNull(sprite("title/title_back3.jpg"));
		// Score 45000 is level 21, and route 2 gives that route's status text and background 3.
		assertTrue(texts().contains("二次嫁 Lv. 21（新しい気持ち）"));
		assertTrue(texts().contains("■ 恋人ルート ■"));
	}

	@Test
	public void appsAndPrivacyOpenTheirPages() throws Exception {
		sp().setAndroidNewOpen(1);
		start();
		// Waiting for the banner means the feed thread is done, because the banner read comes
		// after the date read; otherwise the feed could set the new flag back to 1 after the tap
		// below clears it.
		waitFor(() -> ((ImageView) activity.findViewById(R.id.privateBanner)).getDrawable() != null);
		tap("button/top_app_new.png");
		assertEquals(CommonUtil.getMyAppUrl(), loadedUrl());
		// Opening the app page clears the new flag and swaps the button for the plain one.
		assertEquals(0, sp().getAndroidNewOpen());
		assertNull(sprite("button/top_app_new.png"));
		assertNotNull(sprite("button/top_app.png"));

		tap("button/top_privacy.png");
		assertEquals(CommonUtil.getMyPrivacyUrl(), loadedUrl());
	}

	private String loadedUrl() {
		// The WebView sits somewhere inside the latest dialog's decor view, so it is found by a
		// depth-first search.
		WebView webView = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		return shadowOf(webView).getLastLoadedUrl();
	}

	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		// A view that is not a ViewGroup skips the loop and returns null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void shareSendsTheStatus() {
		sp().setHighScore(500);
		start();
		tap("button/top_sns.png");
		// The share button starts an ACTION_SEND intent whose text begins with the status for
		// score 500.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("二次嫁状況→(リアル妹の兄)"));
	}

	@Test
	public void newFlagAndBannerComeFromTheFeed() throws Exception {
		start();
		ImageView banner = activity.findViewById(R.id.privateBanner);
		waitFor(() -> banner.getDrawable() != null);
		// No stored date matches the feed date on a fresh start, so the feed sets the open flag to
		// 1 and stores the date.
		assertEquals(1, sp().getAndroidNewOpen());
		assertEquals(CommonUtil.getXMLContents(CommonUtil.getMyNew()), sp().getAndroidNewDate());
		banner.performClick();
		String store = shadowOf(activity).getNextStartedActivity().getDataString();
		// The stub feed's banner names com.example.sampleapp, so clicking it opens that store
		// page.
		assertTrue(store, store.startsWith(STORE_URL + "com.example.sampleapp"));

		// The next title shows the apps button as new.
		controller.pause().stop().destroy();
		// The open flag persists, so the next title shows the new-apps button.
		start();
		assertNotNull(sprite("button/top_app_new.png"));
	}

	@Test
	public void unchangedDateSetsNoFlagAndOwnBannerIsNeverPicked() throws Exception {
		// Storing the feed's own date first makes the feed see no change, so the open flag stays
		// 0.
		sp().setAndroidNewDate(CommonUtil.getXMLContents(CommonUtil.getMyNew()));
		start();
		waitFor(() -> ((ImageView) activity.findViewById(R.id.privateBanner)).getDrawable() != null);
		assertEquals(0, sp().getAndroidNewOpen());
		// Repeating the pick 20 times checks, across many calls, that no banner names this package
		// and every banner URL uses plain http.
		for (int i = 0; i < 20; i++) {
			java.util.HashMap<String, String> banner = CommonUtil.getXMLBanner(CommonUtil.getMyAdvertisement(), activity);
			assertNotEquals(activity.getPackageName(), banner.get("name"));
			assertTrue(banner.get("url").startsWith("http://"));
		}
	}

	@Test
	public void backFromGameReturnsToTitleAndBackOnTitleFinishes() {
		start();
		tap("button/top_start.png");
		assertTrue(scene() instanceof MainScene);
		back();
		assertTrue(scene() instanceof InitialScene);
		// Back in the game scene is taken by the scene and returns to the title without finishing
		// the activity.
		assertFalse(activity.isFinishing());
		back();
		// Back on the title is not taken by the scene, so it reaches the activity and finishes it.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseAndResumePauseAndPlayTheSceneMusic() throws Exception {
		start();
		tap("button/top_start.png");
		// The scene's music field is read by reflection.
		Music music = (Music) field(scene(), "mainMusic");
		assertTrue(music.isPlaying());
		controller.pause();
		// Pausing the activity reaches the current scene's stopMusic, which leaves the music
		// paused rather than released; resuming plays it again.
		assertTrue(music.isPaused());
		controller.resume();
		assertTrue(music.isPlaying());
	}
}
