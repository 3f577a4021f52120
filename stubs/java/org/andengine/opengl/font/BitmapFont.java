/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;

/** An AngelCode BMFont from the assets: its line height and its page image. A missing file fails. */
public class BitmapFont implements IFont {
	private static final Pattern LINE_HEIGHT = Pattern.compile("lineHeight=(\\d+)");
	private static final Pattern PAGE_FILE = Pattern.compile("page id=0 file=\"([^\"]+)\"");

	private final AssetBitmapTexture page;
	private int lineHeight;

	public BitmapFont(final TextureManager textureManager, final AssetManager assetManager, final String assetPath) {
		String pageFile = null;
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(assetPath), "UTF-8"));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					final Matcher lineHeightMatcher = LINE_HEIGHT.matcher(line);
					if (lineHeightMatcher.find()) {
						this.lineHeight = Integer.parseInt(lineHeightMatcher.group(1));
					}
					final Matcher pageMatcher = PAGE_FILE.matcher(line);
					if (pageMatcher.find()) {
						pageFile = pageMatcher.group(1);
					}
				}
			} finally {
				reader.close();
			}
			final String folder = assetPath.contains("/") ? assetPath.substring(0, assetPath.lastIndexOf('/') + 1) : "";
			this.page = new AssetBitmapTexture(textureManager, assetManager, folder + pageFile,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} catch (final IOException e) {
			throw new IllegalStateException("Could not load font " + assetPath, e);
		}
	}

	public void load() {
		this.page.load();
	}

	@Override
	public void unload() {
		// Only the page texture holds anything; unloadTextures frees it.
	}

	public void unloadTextures() {
		this.page.unload();
	}

	@Override
	public float getLineHeight() {
		return this.lineHeight;
	}
}
