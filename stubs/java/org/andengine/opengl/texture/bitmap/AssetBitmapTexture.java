/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.opengl.texture.bitmap;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** An image from the assets; its size is the image's real size. A missing asset throws IOException. */
public class AssetBitmapTexture extends Texture {
	private final String assetPath;
	private final int width;
	private final int height;

	public AssetBitmapTexture(final TextureManager textureManager, final AssetManager assetManager,
			final String assetPath, final TextureOptions textureOptions) throws IOException {
		super(textureManager, textureOptions);
		this.assetPath = assetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		final InputStream in = assetManager.open(assetPath);
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		this.width = options.outWidth;
		this.height = options.outHeight;
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public String toString() {
		return this.assetPath;
	}
}
