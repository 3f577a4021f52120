/*
 * Base class for the game's scenes: it keeps the owning activity, turns on touch-area binding on
 * press, and gives subclasses helpers that position sprites against the camera's centre. Its
 * constructor calls the subclass's prepareSoundAndMusic before the subclass constructor body runs.
 */
package jp.gr.teammoko.game.multi.namaikisister;

import android.view.KeyEvent;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

public abstract class KeyListenScene extends Scene {
	private MultiSceneActivity baseActivity;

	//シーン作成時に指定のアクティビティを受け取る
	public KeyListenScene(MultiSceneActivity baseActivity) {
		super();
		setTouchAreaBindingOnActionDownEnabled(true);//タッチイベント
		this.baseActivity = baseActivity;
		//効果音・BGM準備
		prepareSoundAndMusic();
	}
	
	public abstract void init(); // 初期化
	public abstract void prepareSoundAndMusic();//効果音・BGM準備
	public abstract void stopMusic();
	public abstract void restartMusic();
	public abstract boolean dispatchKeyEvent(KeyEvent event); //キーイベント

	public MultiSceneActivity getBaseActivity(){
		return baseActivity;
	}
	
	public Sprite placeToCenter(Sprite sprite){
		// Uses the unscaled sprite size; a camera width of 480 and a sprite width of 200 give x =
		// 140.
		sprite.setPosition(((baseActivity.getEngine().getCamera().getWidth() / 2) - sprite.getWidth() /2), ((baseActivity.getEngine().getCamera().getHeight() / 2) - sprite.getHeight() / 2));
		return sprite;
	}
	
	public Sprite placeToCenterX(Sprite sprite,float newy){
		sprite.setPosition(((baseActivity.getEngine().getCamera().getWidth() / 2) - sprite.getWidth() /2), newy);
		return sprite;
	}
	
	public Sprite placeToCenterXMod(Sprite sprite,float addx,float newy){
		sprite.setPosition(((baseActivity.getEngine().getCamera().getWidth() / 2) - sprite.getWidth() /2) + addx, newy);
		return sprite;
	}
	
	public Sprite placeToCenterY(Sprite sprite,float newx){
		sprite.setPosition(newx, ((baseActivity.getEngine().getCamera().getHeight() / 2) - sprite.getHeight() / 2));
		return sprite;
	}
}
