/*
 * Builds sprites and button sprites at the origin from asset images, caching one texture region
 * per file name so later requests share the loaded texture. The single instance follows one
 * activity at a time: asking for it with a different activity empties the cache and switches the
 * texture manager and assets used for new loads. resetAllTexture unloads every cached texture and
 * empties the cache, so the next request loads the file again.
 */
package jp.gr.teammoko.game.multi.namaikisister;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Makes sprites from the images in the assets. Each image is loaded once and kept until
 * resetAllTexture, which is called before a scene change.
 */
public class ResourceUtil {
	private static ResourceUtil self;
	private MultiSceneActivity gameActivity;
	private final HashMap<String, TextureRegion> textureRegionPool = new HashMap<String, TextureRegion>();

	private ResourceUtil() {
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized ResourceUtil getInstance(MultiSceneActivity gameActivity) {
		if (self == null) {
			self = new ResourceUtil();
		}
		// 新しいアクティビティのテクスチャマネージャを使う
		if (self.gameActivity != gameActivity) {
			self.textureRegionPool.clear();
			self.gameActivity = gameActivity;
		}
		return self;
	}

	public Sprite getSprite(String fileName) {
		// Sprites start at 0,0; callers position them.
		return new Sprite(0, 0, getTextureRegion(fileName), gameActivity.getVertexBufferObjectManager());
	}

	public ButtonSprite getButtonSprite(String normalFileName, String pressedFileName) {
		return new ButtonSprite(0, 0, getTextureRegion(normalFileName), getTextureRegion(pressedFileName),
				gameActivity.getVertexBufferObjectManager());
	}

	public void resetAllTexture() {
		for (TextureRegion textureRegion : textureRegionPool.values()) {
			textureRegion.getTexture().unload();
		}
		textureRegionPool.clear();
	}

	private TextureRegion getTextureRegion(String fileName) {
		TextureRegion textureRegion = textureRegionPool.get(fileName);
		if (textureRegion == null) {
			try {
				AssetBitmapTexture texture = new AssetBitmapTexture(gameActivity.getTextureManager(),
						gameActivity.getAssets(), fileName, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				texture.load();
				// The region covers the whole image, so each sprite takes the image's full width
				// and height.
				textureRegion = new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
				textureRegionPool.put(fileName, textureRegion);
			} catch (IOException e) {
				// A missing asset becomes an unchecked exception, so callers need no try block but
				// the scene being built stops there.
				throw new IllegalStateException("image not found: " + fileName, e);
			}
		}
		return textureRegion;
	}
}
