/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	/** Opens the asset, so a missing one throws IOException. */
	public static Sound createSoundFromAsset(final SoundManager soundManager, final Context context,
			final String assetPath) throws IOException {
		context.getAssets().open(assetPath).close();
		return new Sound();
	}
}
