/*
 * Builds and runs the title screen: init reads saved progress through SPUtil and CommonUtil, picks
 * a background and font colour from the player's level, lays out a column of buttons and starts
 * looping title music. Every button reports to onClick, which branches on the integer tag it was
 * given. Start and the two bonus buttons tear the scene down with destroy, reset textures and hand
 * a new MainScene to the engine, while the share, recommend and privacy buttons leave this scene
 * in place. The music and sound are first created during the superclass constructor, before init
 * runs.
 */
package jp.gr.teammoko.game.multi.namaikisister;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.HorizontalAlign;

public class InitialScene extends KeyListenScene implements ButtonSprite.OnClickListener{
	
	private static final String TAG = "InitialScene";
	/**
	 * Button tags compared in onClick; each button gets its own value, and a tag not listed in the
	 * switch does nothing.
	 */
	private static final int INITIAL_START = 1;
	private static final int INITIAL_TWEET = 3;
	private static final int INITIAL_MYAPP = 4;
	private static final int INITIAL_OMAKE_AMAEKKO = 5;
	private static final int INITIAL_OMAKE_KOIBITO = 6;
	private static final int INITIAL_MYPRIVACY = 7;

	private Text levelText;
	private Text rootText;
	private Sprite bg;
	private Sprite girl;
	private Sprite titleSprite;
	private ButtonSprite btnStart;
	private ButtonSprite btnTweet;
	private ButtonSprite btnMyRecommend;
	private ButtonSprite btnRecommend;
	private ButtonSprite btnOmakeAmaekko;
	private ButtonSprite btnOmakeKoibito;
	private ButtonSprite btnPrivacy;

	private Music initMusic;
	private Sound btnPressedSound;
	
	private Font font;
	private Texture texture;

	/**
	 * The superclass constructor loads sound and music through prepareSoundAndMusic, then init
	 * builds the scene. Because these fields have no initializers, the values assigned during
	 * super() are kept.
	 */
	public InitialScene(MultiSceneActivity baseActivity) {
		
		super(baseActivity);
		init();

	}

	@Override
	public void init() {
		// The cast requires the base activity to be a MainActivity; any other activity throws
		// ClassCastException here.
		final MainActivity mc = (MainActivity)getBaseActivity();
		// Android views may only be touched on the UI thread, so showing the banner and the
		// interstitial is posted there instead of being done directly.
		getBaseActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ImageView privateBanner = mc.findViewById(R.id.privateBanner);
				privateBanner.setVisibility(View.VISIBLE);
				mc.showInterstitial();
			}
		});
		// Recommend button images; the "new" variant is shown while the flag is set
		String appImg = "button/top_app.png";
		String appImg2 = "button/top_app_p.png";

		// A stored value of 1 swaps in the "new" recommend images; any other value keeps the plain
		// pair.
		int newRecommendOpen = SPUtil.getInstance(getBaseActivity()).getAndroidNewOpen();
		if(newRecommendOpen == 1) {
			appImg = "button/top_app_new.png";
			appImg2 = "button/top_app_new_p.png";
		}
		
		// Normally already loaded by the superclass constructor; this only retries when that load
		// threw and left initMusic null.
		if(initMusic == null){
			prepareSoundAndMusic();
		}
		// If loading failed both times the scene stays silent instead of crashing.
		if(initMusic != null){
			initMusic.setLooping(true);
			initMusic.play();
		}
		
		int highScore = SPUtil.getInstance(getBaseActivity()).getHighScore();
		int slevel = CommonUtil.getLevel(highScore);
		
		int sroot = SPUtil.getInstance(getBaseActivity()).getRoot();
		String status = CommonUtil.getStatus(highScore, sroot);
		String rootName = CommonUtil.getRootText(sroot);
		
		// A level below 15 uses back1, 15 to 20 uses back2, and 21 or more uses back3; a level of
		// 18 selects title_back2.jpg.
		String backImg = "title_back1.jpg";
		if(slevel >= 15 && slevel < 21){
			backImg = "title_back2.jpg";
		}else if(slevel >= 21){
			backImg = "title_back3.jpg";
		}
		
		bg = getBaseActivity().getResourceUtil().getSprite("title/"+backImg);
		this.placeToCenter(bg);
		this.attachChild(bg);

		
		// The privacy button is scaled to a fifth and pinned near the top-left, outside the
		// centred column.
		btnPrivacy = getBaseActivity().getResourceUtil().getButtonSprite("button/top_privacy.png", "button/top_privacy_p.png");
		btnPrivacy.setScale(0.2f);
		btnPrivacy.setPosition(50,100);
		btnPrivacy.setTag(INITIAL_MYPRIVACY);
		btnPrivacy.setOnClickListener(this);
		this.attachChild(btnPrivacy);
		this.registerTouchArea(btnPrivacy);
		
		// The centred buttons form a column 60 units apart: start at y 420, share at 480,
		// recommend at 540, and the two bonus buttons at 600 and 660. Each is attached for drawing
		// and also registered as a touch area, since attaching alone does not make it receive
		// clicks.
		btnStart = getBaseActivity().getResourceUtil().getButtonSprite("button/top_start.png", "button/top_start_p.png");
		btnStart.setScale(0.4f);
		this.placeToCenterX(btnStart,420f);
		btnStart.setTag(INITIAL_START);
		btnStart.setOnClickListener(this);
		this.attachChild(btnStart);
		this.registerTouchArea(btnStart);
		
		btnTweet = getBaseActivity().getResourceUtil().getButtonSprite("button/top_sns.png", "button/top_sns_p.png");
		btnTweet.setScale(0.4f);
		this.placeToCenterX(btnTweet,480f);
		btnTweet.setTag(INITIAL_TWEET);
		btnTweet.setOnClickListener(this);
		this.attachChild(btnTweet);
		this.registerTouchArea(btnTweet);
		
		setButtonMyRecommend(appImg,appImg2);
		
		// A bonus button appears only when its clear flag is exactly 1, so its slot stays empty
		// until that ending has been cleared.
		int gameClearAmaekko = SPUtil.getInstance(getBaseActivity()).getGameClearAmaekko();
		int gameClearKoibito = SPUtil.getInstance(getBaseActivity()).getGameClearKoibito();
		if(gameClearAmaekko == 1){
			btnOmakeAmaekko = getBaseActivity().getResourceUtil().getButtonSprite("button/top_omake_amaekko.png", "button/top_omake_amaekko_p.png");
			btnOmakeAmaekko.setScale(0.4f);
			this.placeToCenterX(btnOmakeAmaekko,600f);
			btnOmakeAmaekko.setTag(INITIAL_OMAKE_AMAEKKO);
			btnOmakeAmaekko.setOnClickListener(this);
			this.attachChild(btnOmakeAmaekko);
			this.registerTouchArea(btnOmakeAmaekko);
		}
		if(gameClearKoibito == 1){
			btnOmakeKoibito = getBaseActivity().getResourceUtil().getButtonSprite("button/top_omake_koibito.png", "button/top_omake_koibito_p.png");
			btnOmakeKoibito.setScale(0.4f);
			this.placeToCenterX(btnOmakeKoibito,660f);
			btnOmakeKoibito.setTag(INITIAL_OMAKE_KOIBITO);
			btnOmakeKoibito.setOnClickListener(this);
			this.attachChild(btnOmakeKoibito);
			this.registerTouchArea(btnOmakeKoibito);
		}

		// One 512x512 atlas holds the font's glyphs; both must be loaded before the Text objects
		// below can render, and destroy unloads them again.
		texture = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A level of 30 or more switches the status text from black to red.
		if(slevel >= 30){
			font = new Font(getBaseActivity().getFontManager(), texture, Typeface.DEFAULT_BOLD, 16, true,
					Color.RED);
		}else{
			font = new Font(getBaseActivity().getFontManager(), texture, Typeface.DEFAULT_BOLD, 16, true,
					Color.BLACK);
		}
		getBaseActivity().getTextureManager().loadTexture(texture);
		getBaseActivity().getFontManager().loadFont(font);
		
		// The level and route lines, as on the map.
		levelText = new Text(20, 30, font, "二次嫁 Lv. " + slevel + "（"+status+"）", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		this.attachChild(levelText);
		// The route line is added only when CommonUtil returns a name, so rootText can stay null,
		// which destroy tolerates.
		if(rootName != null){
			rootText = new Text(20, 70, font, "■ "+rootName+" ■", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
			this.attachChild(rootText);
		}
	}
	
	/**
	 * Builds the recommend button at y 540 with the given image pair; onClick calls it again to
	 * replace the button once the "new" flag is cleared.
	 */
	private void setButtonMyRecommend(String img1, String img2){
		btnMyRecommend = getBaseActivity().getResourceUtil().getButtonSprite(img1, img2);
		btnMyRecommend.setScale(0.4f);
		this.placeToCenterX(btnMyRecommend,540f);
		btnMyRecommend.setTag(INITIAL_MYAPP);
		btnMyRecommend.setOnClickListener(this);
		this.attachChild(btnMyRecommend);
		this.registerTouchArea(btnMyRecommend);
	}
	
	@Override
	public void prepareSoundAndMusic(){
		// Loads the click sound and the title music from assets; an IOException is printed and
		// leaves the unloaded field null, which the null checks in init, stopMusic and
		// restartMusic skip.
		try{
			btnPressedSound = SoundFactory.createSoundFromAsset(getBaseActivity().getSoundManager(), getBaseActivity(), "switch.wav");
			
			initMusic = MusicFactory.createMusicFromAsset(
					getBaseActivity().getMusicManager(), getBaseActivity(),
					"init.mp3");
		}catch(final IOException e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void stopMusic(){
		// Pauses rather than stops, so restartMusic resumes from the same position.
		if(initMusic != null){
			initMusic.pause();
		}
	}
	
	@Override
	public void restartMusic(){
		if(initMusic != null){
			initMusic.play();
		}
	}

	/**
	 * Releases everything the scene created. The work is handed to the engine's update thread
	 * through runOnUpdateThread, so it runs there rather than on the caller's thread, while the
	 * callers go on to reset textures and switch scenes.
	 */
	private void destroy(){
		try{
			getBaseActivity().runOnUpdateThread(new Runnable(){
				@Override
				public void run(){
			        // The font is unloaded before its backing texture, and each field is nulled so
			        // a second pass finds nothing to release.
			        if(font != null){
			            font.unload();
			            font = null;
			        }
			        if(texture != null){
			            texture.unload();
			            texture = null;
			        }
					if(initMusic != null){
						initMusic.stop();
						initMusic.release();
						initMusic = null;
					}
					
					if(btnPressedSound != null){
						btnPressedSound.stop();
						btnPressedSound.release();
						btnPressedSound = null;
					}
					
					// Each entity is detached, disposed only if not already disposed, then nulled;
					// the null check skips entities never created, such as bonus buttons for
					// uncleared endings.
					if(levelText != null){
						levelText.detachSelf();
						if(!levelText.isDisposed()){
							levelText.dispose();
						}
						levelText = null;
					}
					
					if(rootText != null){
						rootText.detachSelf();
						if(!rootText.isDisposed()){
							rootText.dispose();
						}
						rootText = null;
					}
					
					if(bg != null){
						bg.detachSelf();
						if(!bg.isDisposed()){
							bg.dispose();
						}
						bg = null;
					}
					
					if(girl != null){
						girl.detachSelf();
						if(!girl.isDisposed()){
							girl.dispose();
						}
						girl = null;
					}
					
					if(titleSprite != null){
						titleSprite.detachSelf();
						if(!titleSprite.isDisposed()){
							titleSprite.dispose();
						}
						titleSprite = null;
					}
					
					if(btnStart != null){
						btnStart.detachSelf();
						if(!btnStart.isDisposed()){
							btnStart.dispose();
						}
						btnStart = null;
					}
					if(btnTweet != null){
						btnTweet.detachSelf();
						if(!btnTweet.isDisposed()){
							btnTweet.dispose();
						}
						btnTweet = null;
					}
					if(btnMyRecommend != null){
						btnMyRecommend.detachSelf();
						if(!btnMyRecommend.isDisposed()){
							btnMyRecommend.dispose();
						}
						btnMyRecommend = null;
					}
					if(btnRecommend != null){
						btnRecommend.detachSelf();
						if(!btnRecommend.isDisposed()){
							btnRecommend.dispose();
						}
						btnRecommend = null;
					}
					if(btnOmakeAmaekko != null){
						btnOmakeAmaekko.detachSelf();
						if(!btnOmakeAmaekko.isDisposed()){
							btnOmakeAmaekko.dispose();
						}
						btnOmakeAmaekko = null;
					}
					if(btnOmakeKoibito != null){
						btnOmakeKoibito.detachSelf();
						if(!btnOmakeKoibito.isDisposed()){
							btnOmakeKoibito.dispose();
						}
						btnOmakeKoibito = null;
					}
					if(btnPrivacy != null){
						btnPrivacy.detachSelf();
						if(!btnPrivacy.isDisposed()){
							btnPrivacy.dispose();
						}
						btnPrivacy = null;
					}
					
				}
			});
			// Runs right after the teardown is queued, so it may happen before those resources are
			// released.
			System.gc();
		}catch(Exception e){
			Log.e(TAG, "destroy error:" + e.toString());
		}
	}

	/**
	 * Returning false leaves every key event unhandled by this scene.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {return false;}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Plays the click sound before branching, so every button gives the same feedback.
		btnPressedSound.play();
		MainActivity mc = (MainActivity)getBaseActivity();
		Intent intent;
		
		int highScore = SPUtil.getInstance(getBaseActivity()).getHighScore();
		switch(pButtonSprite.getTag()){
			// Start passes 0 to MainScene, and the bonus buttons pass 1 or 2 through showOmake;
			// each of these paths destroys this scene first.
			case INITIAL_START:
				destroy();
				ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
				MainScene mainScene = new MainScene(getBaseActivity(), 0);
				getBaseActivity().getEngine().setScene(mainScene);
				getBaseActivity().appendScene(mainScene);
				break;
				
			case INITIAL_TWEET:
				//シェア
				String rootTxt = CommonUtil.getStatus(highScore, SPUtil.getInstance(getBaseActivity()).getRoot());
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT,"二次嫁状況→(" + rootTxt + ") 生意気な妹が美少女恋愛ゲームのようだ https://play.google.com/store/apps/details?id=jp.gr.teammoko.game.multi.namaikisister #SampleStudioApp #アプリ #美少女 #妹属性");
				getBaseActivity().startActivity(intent);
				break;
				
			case INITIAL_MYAPP:
				// Records 0 before opening the web view, whereas the privacy button records 1;
				// both then call the same webViewOpen.
				SPUtil.getInstance(getBaseActivity()).setWebView(0);
				int newRecommendOpen = SPUtil.getInstance(getBaseActivity()).getAndroidNewOpen();
				// On a tap while the "new" flag is set, the old button is unregistered, detached
				// and disposed, and a plain-image button is built in its place; clearing the flag
				// afterwards makes later taps skip this block.
				if(newRecommendOpen == 1) {
					unregisterTouchArea(btnMyRecommend);
					btnMyRecommend.detachSelf();
					if(!btnMyRecommend.isDisposed()){
						btnMyRecommend.dispose();
					}
					btnMyRecommend = null;
					setButtonMyRecommend("button/top_app.png", "button/top_app_p.png");
					SPUtil.getInstance(getBaseActivity()).setAndroidNewOpen(0);
				}
				// Marked as read on every tap, whether or not the flag was set.
				SPUtil.getInstance(getBaseActivity()).setAndroidNewRead(1);
				mc.webViewOpen();
				break;
				
			case INITIAL_OMAKE_AMAEKKO:
				showOmake(1);
				break;

			case INITIAL_OMAKE_KOIBITO:
				showOmake(2);
				break;

			case INITIAL_MYPRIVACY:
				SPUtil.getInstance(getBaseActivity()).setWebView(1);
				mc.webViewOpen();
				break;
				
		}
	}
	
	/**
	 * Shared by the two bonus buttons; num goes straight to MainScene, alongside the 0 used for a
	 * normal start.
	 */
	private void showOmake(int num){
		destroy();
		ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
		MainScene mainScene = new MainScene(getBaseActivity(), num);
		getBaseActivity().getEngine().setScene(mainScene);
		getBaseActivity().appendScene(mainScene);
		
	}

}
