/* Stand-in for the ad network's interstitial (an ad service is not rebuilt here): it shows nothing and records each show. */
package com.example.ads;

import android.app.Activity;

public class InterstitialAd {
	private static int shownCount;

	public InterstitialAd(final Activity activity) {
	}

	public void show() {
		synchronized (InterstitialAd.class) {
			shownCount++;
		}
	}

	public static synchronized int getShownCount() {
		return shownCount;
	}
}
