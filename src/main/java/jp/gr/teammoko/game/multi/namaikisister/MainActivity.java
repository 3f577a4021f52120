/*
 * Sets up the game activity: a fixed-portrait 480x800 camera scaled by ratio, a layout whose game
 * view renders the engine, and an interstitial ad built once the content view exists.
 * onCreateScene starts a background thread that reads two feeds, then pushes the title scene onto
 * the scene list kept by MultiSceneActivity. backToInitial empties that list and the texture cache
 * before setting a new title scene. Feed results reach the views only through runOnUiThread, and
 * the web-page dialog is built on the UI thread too, with its page chosen by a flag stored in
 * SPUtil.
 */
package jp.gr.teammoko.game.multi.namaikisister;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.ads.InterstitialAd;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;

/**
 * The launcher activity: a 480x800 portrait camera, the title scene first, the house banner over
 * the game view, the interstitial, the web pages and the two feeds read at start.
 */
public class MainActivity extends MultiSceneActivity {
	private static final String TAG = "MainActivity";
	/**
	 * Camera size in scene units; the tests turn tap points into view pixels with the same 480 and
	 * 800, so both places must change together.
	 */
	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 800;
	/**
	 * The banner's name entry is appended to this prefix to make the link the banner opens.
	 */
	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

	private InterstitialAd interstitial;

	@Override
	public EngineOptions onCreateEngineOptions() {
		final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The ratio policy keeps 480:800 when fitting the screen, so scene coordinates stay in
		// camera units on any device.
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
	}

	@Override
	protected void onSetContentView() {
		setContentView(R.layout.activity_main);
		// Overriding this step puts the engine's render view inside activity_main, so the same
		// layout can also hold the banner image.
		mRenderSurfaceView = findViewById(R.id.gameView);
		mRenderSurfaceView.setRenderer(getEngine());
		interstitial = new InterstitialAd(this);
	}

	@Override
	protected Scene onCreateScene() {
		// The feeds run on their own thread, so the title scene is returned without waiting and
		// the banner appears later.
		loadFeeds();
		InitialScene initialScene = new InitialScene(this);
		// Recording the title as the current scene lets key events and pause/resume reach it.
		appendScene(initialScene);
		return initialScene;
	}

	@Override
	public void backToInitial() {
		clearScenes();
		// Unloading the cached textures before the new title is built makes it load its images
		// again instead of reusing regions whose textures were unloaded.
		ResourceUtil.getInstance(this).resetAllTexture();
		InitialScene initialScene = new InitialScene(this);
		getEngine().setScene(initialScene);
		appendScene(initialScene);
	}

	public void showInterstitial() {
		interstitial.show();
	}

	// 0: おすすめアプリ, 1: プライバシーポリシー
	public void webViewOpen() {
		// The WebView and Dialog are views, so they have to be created on the UI thread whatever
		// thread calls this.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView webView = new WebView(MainActivity.this);
				webView.setWebViewClient(new WebViewClient());
				// Any stored value other than 0 opens the privacy page; a flag never set reads as
				// 0 and opens the app page.
				if (SPUtil.getInstance(MainActivity.this).getWebView() == 0) {
					webView.loadUrl(CommonUtil.getMyAppUrl());
				} else {
					webView.loadUrl(CommonUtil.getMyPrivacyUrl());
				}
				// The dialog closes on Back.
				Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				dialog.setContentView(webView);
				dialog.show();
			}
		});
	}

	/**
	 * Reads the new-apps date and the house banner off the UI thread. A feed that fails is logged
	 * and changes nothing.
	 */
	private void loadFeeds() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception in this block, including one from date.equals, is caught
					// below, so a failed read leaves the stored date and flags as they were.
					String date = CommonUtil.getXMLContents(CommonUtil.getMyNew());
					SPUtil sp = SPUtil.getInstance(MainActivity.this);
					// Only a date that differs from the stored one marks the apps list as unopened
					// and unread; an equal date changes nothing.
					if (!date.equals(sp.getAndroidNewDate())) {
						sp.setAndroidNewDate(date);
						sp.setAndroidNewOpen(1);
						sp.setAndroidNewRead(0);
					}
				} catch (Exception e) {
					Log.e(TAG, "new apps feed error:" + e.toString());
				}
				// The banner has its own try so a failed date feed does not stop the banner from
				// loading.
				try {
					final HashMap<String, String> banner = CommonUtil.getXMLBanner(CommonUtil.getMyAdvertisement(), MainActivity.this);
					// Download and decode run on this background thread; only setting the image
					// and listener is posted to the UI thread.
					InputStream is = new URL(banner.get("url")).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ImageView privateBanner = findViewById(R.id.privateBanner);
							privateBanner.setImageBitmap(bitmap);
							privateBanner.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The captured banner map stays available, so a click at any
									// later time still builds the link from its name entry.
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + banner.get("name"))));
								}
							});
						}
					});
				} catch (Exception e) {
					Log.e(TAG, "banner feed error:" + e.toString());
				}
			}
		}).start();
	}
}
