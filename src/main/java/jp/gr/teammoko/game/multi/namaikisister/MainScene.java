/*
 * Runs one AndEngine game scene that shows either a two-floor house map with location buttons or,
 * when built with a positive route number, a bonus menu of level-preset buttons with
 * read-percentage labels. Tapping a map location calls init, which asks getSerif for a dialogue
 * resource string and splits it into backdrop, lines, portraits and either a point value or a
 * yes/no branch; onSceneTouchEvent then steps through it using the process and touchCnt fields.
 * Score, route, event flags and per-dialogue read flags are read and written through SPUtil, so
 * what a scene saves changes what later scenes offer. Every way out calls free, then destroy, then
 * backToInitial on the activity.
 */
package jp.gr.teammoko.game.multi.namaikisister;

import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

/**
 * Acts as both the scene touch listener and the button click listener. onClick handles map, floor,
 * yes/no and bonus buttons by tag, while onSceneTouchEvent removes overlays and steps through
 * dialogue. Both handlers read and change the same isHelp, isOmakeAttention, isTouchEnabled and
 * process fields, so a change to how one handler sets a flag changes what the other does on the
 * next touch.
 */
public class MainScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

    /**
     * Log tag for the exceptions that spriteDestroy and destroy catch and log instead of
     * rethrowing.
     */
    private static final String TAG="MainScene";

    /**
     * Button tags. onClick dispatches on getTag alone, so every value among MAP_CHANGE, the MAP_
     * tags, BUTTON_YES, BUTTON_NO, the BUTTON_OMAKE tags and BUTTON_OMAKE_SELECT must stay
     * distinct. MAP_CHANGE marks the floor toggle that mapChange attaches.
     */
    private static final int MAP_CHANGE=1;
    /**
     * Floor-one location tags; onClick turns each into the selectStage string that getSerif
     * compares, for example MAP_1_KITTIN into kittin.
     */
    private static final int MAP_1_SOTO=10;
    private static final int MAP_1_ROUKA=11;
    private static final int MAP_1_RIVING=12;
    private static final int MAP_1_KITTIN=13;
    private static final int MAP_1_GAKKOU=14;
    /**
     * Floor-two location tags, attached only when mapChange draws the second floor.
     */
    private static final int MAP_2_ANIHEYA=15;
    private static final int MAP_2_IMOUTOHEYA=16;

    /**
     * Tags of the two answer buttons attached in onSceneTouchEvent when a dialogue's fourth field
     * is yesno; both run one shared branch in onClick.
     */
    private static final int BUTTON_YES=100;
    private static final int BUTTON_NO=101;

    /**
     * Z-indexes take effect at the next sortChildren call, and higher values draw later, on top.
     * Map buttons at 60 stay above the floor picture at 50, while the status texts and map
     * character at 30 sit below anything at 50.
     */
    private static final int ZINDEX_DAMAGE=50;
    private static final int ZINDEX_MAP=50;
    private static final int ZINDEX_MAPBUTTON=60;
    private static final int ZINDEX_MAPCHAR=30;
    private static final int ZINDEX_TEXT=30;

    // ===========================================================
    // Fields
    // ===========================================================

    private boolean isTouchEnabled;

    /**
     * Four 512x512 atlases, each backing one Font below. Bonus mode creates only the first;
     * destroy unloads whichever are non-null and nulls them.
     */
    private Texture texture;
    private Texture texture2;
    private Texture texture3;
    private Texture texture4;
    /**
     * font draws the status lines in map mode, red from level 30 on and black before, and the
     * white read-rate labels in bonus mode.
     */
    private Font font;
    /**
     * font2 is 18 pt black and draws lines of a dialogue whose read flag is not yet 1.
     */
    private Font font2;
    /**
     * font3 is 16 pt red and draws only the notice that reports which answer was chosen.
     */
    private Font font3;
    /**
     * font4 is 18 pt dark gray, rgb 51,51,51, and draws lines of a dialogue already flagged as
     * read.
     */
    private Font font4;
    /**
     * Bitmap font loaded from font/score.fnt and used only for the floating plus-points text.
     */
    private BitmapFont bitmapFont;

    /**
     * btnPressedSound plays on each accepted tap or click and getSound when points are awarded.
     * mainMusic loops; prepareSoundAndMusic picks its file by level and flags, and stopMusic and
     * restartMusic pause and resume it.
     */
    private Sound btnPressedSound;
    private Sound getSound;
    private Music mainMusic;

    /**
     * Holds the map backdrop on the map screen and the dialogue backdrop after init;
     * clearSelectFloor(false) and destroy release it.
     */
    private Sprite background;
    /**
     * White box behind the dialogue text, created on the first init and reused by later dialogues
     * of the same scene.
     */
    private Rectangle serifBg;
    /**
     * Shared slot: mapChange stores the floor picture here, while init and each dialogue step
     * store the character portrait. clearSelectFloor destroys whichever one it holds at that
     * moment.
     */
    private Sprite girl;
    /**
     * Level-up banner, attached on the saving tap when the new total reaches a higher level than
     * the one the scene started at.
     */
    private Sprite levelup;
    /**
     * Answer buttons exist only while a yes/no choice is open; onClick unhooks and destroys both
     * after either one is pressed.
     */
    private ButtonSprite yes;
    private ButtonSprite no;
    /**
     * Floor toggle button; its image shows the floor it switches to, not the one on screen.
     */
    private ButtonSprite btnFloor;
    /**
     * Map character, loaded only below level 21, so it may stay null.
     */
    private Sprite mapChar;

    /**
     * Location buttons, each created by mapChange only when its level and event conditions hold,
     * so any of them may be null; clearSelectFloor null-checks each one.
     */
    private ButtonSprite btnMapSoto;
    private ButtonSprite btnMapRouka;
    private ButtonSprite btnMapRiving;
    private ButtonSprite btnMapKittin;
    private ButtonSprite btnMapGakkou;
    private ButtonSprite btnMapAniheya;
    private ButtonSprite btnMapImoutoheya;

    /**
     * Status texts on the map: level with status, score against the next target, and the route
     * label when CommonUtil gives a name.
     */
    private Text levelText;
    private Text highScoreText;
    /**
     * The line currently on screen; each dialogue step destroys the previous Text and builds a new
     * one whose capacity is the line's length plus 2.
     */
    private Text textSerif;
    private Text rootText;
    /**
     * The floating points text; startAttackHandler moves, fades and destroys it.
     */
    private Text damageText;

    /**
     * Tick counter of startAttackHandler, running 0 to 3 and set back to 0 on the last tick.
     */
    private int timepassAttack;
    /**
     * True from an award until the timer's last tick; it stops a second award from starting while
     * the first points text is still animating.
     */
    private boolean isDamage;

    /**
     * Location name set by onClick before init; getSerif compares it to choose candidate lines. It
     * stays empty on the map.
     */
    private String selectStage;
    /**
     * Lines of the current dialogue, split on @; each step in onSceneTouchEvent shows
     * serif[touchCnt].
     */
    private String serif[];
    /**
     * Portrait names parallel to serif and read with the same index, so it needs at least as many
     * entries as serif has lines.
     */
    private String serif_girl[];
    /**
     * Type strings for the two answers, taken from fields 4 and 5 of a choice dialogue and passed
     * to getSerif by onClick.
     */
    private String yesSerif;
    private String noSerif;
    /**
     * True when the current dialogue ends with a yes/no choice instead of a points award.
     */
    private boolean yesno;
    /**
     * Dialogue step state: 0 shows lines, 1 awards points or opens the choice, 2 saves progress, 3
     * waits for a tap on the level-up banner before leaving.
     */
    private int process;
    /**
     * Points the current dialogue awards; -1 marks a choice, which the award test for a value
     * above zero skips.
     */
    private int damage;
    /**
     * Index of the next line to show. It is reset to 0 when the answer buttons appear, so the
     * branch dialogue starts at its first line.
     */
    private int touchCnt;

    /**
     * Points earned in this scene; shown on screen at once added to highScore, but written through
     * SPUtil only on the saving tap.
     */
    private int currentScore;
    /**
     * The floor that mapChange draws on its next call: after drawing floor one it holds 2, after
     * floor two it holds 1.
     */
    private int nowFloor;

    /**
     * Stored score read when the map is built. It is never changed locally, so highScore plus
     * currentScore stays the true running total.
     */
    private int highScore;
    /**
     * Level derived from highScore by CommonUtil.getLevel at map setup; it drives unlocks, music,
     * dialogue bands and the level-up test.
     */
    private int lv;
    /**
     * Route number: 0 before the branch, 1 for the Amaekko flags and _a assets, 2 for the Koibito
     * flags and _k assets. In bonus mode it is the constructor argument.
     */
    private int root;

    /**
     * String resource id of the dialogue last chosen by getSerif; it is the key under which the
     * read flag is stored and checked.
     */
    private int ret_key;

    /**
     * True while the instruction sprite is shown; a tap then only removes it and button clicks do
     * nothing.
     */
    private boolean isHelp;
    private Sprite instructionSprite;

    /**
     * True while the bonus-mode notice is shown; the first tap or button click only removes it.
     */
    private boolean isOmakeAttention;
    private Sprite instructionOmakeSprite;

    /**
     * Bonus menu entities, created only by Omake and released by destroyOmake; in map mode they
     * stay null.
     */
    private Sprite omakeGirl;
    private ButtonSprite omake1;
    private ButtonSprite omake2;
    private ButtonSprite omake3;
    private ButtonSprite omake4;
    private ButtonSprite omake5;
    private ButtonSprite omake6;
    private ButtonSprite omake7;
    private ButtonSprite omake8;
    private ButtonSprite omake9;
    private ButtonSprite omake10;
    private ButtonSprite omake11;
    private ButtonSprite omakeSelect;
    /**
     * Read-rate labels, one under each level button, each showing getSerifComplete for that
     * button's level band.
     */
    private Text omakeTxt1;
    private Text omakeTxt2;
    private Text omakeTxt3;
    private Text omakeTxt4;
    private Text omakeTxt5;
    private Text omakeTxt6;
    private Text omakeTxt7;
    private Text omakeTxt8;
    private Text omakeTxt9;
    private Text omakeTxt10;
    private Text omakeTxt11;

    /**
     * Bonus button tags 50 to 60; onClick gives each one a fixed preset score and flag set.
     */
    private static final int BUTTON_OMAKE1 = 50;
    private static final int BUTTON_OMAKE2 = 51;
    private static final int BUTTON_OMAKE3 = 52;
    private static final int BUTTON_OMAKE4 = 53;
    private static final int BUTTON_OMAKE5 = 54;
    private static final int BUTTON_OMAKE6 = 55;
    private static final int BUTTON_OMAKE7 = 56;
    private static final int BUTTON_OMAKE8 = 57;
    private static final int BUTTON_OMAKE9 = 58;
    private static final int BUTTON_OMAKE10 = 59;
    private static final int BUTTON_OMAKE11 = 60;

    /**
     * Tag of the extra bonus button placed between rows seven and eight.
     */
    private static final int BUTTON_OMAKE_SELECT = 80;


    // ===========================================================
    // Constructors
    // ===========================================================

    public MainScene(MultiSceneActivity pContext,int root) {

        // Builds the scene in one of two modes: a positive root builds the bonus menu, any other
        // value the map screen. In both modes the banner view is hidden first.
        super(pContext);

        /* バナー広告削除 */
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Android views may only be changed on the UI thread, so the banner is hidden from
                // a runnable posted there rather than from the calling thread.
                ImageView privateBanner=getBaseActivity().findViewById(R.id.privateBanner);
                privateBanner.setVisibility(View.INVISIBLE);
            }
        });

        // Bonus mode returns before mapSelect, so the map, status texts, music and dialogue state
        // of map mode are never built.
        if(root > 0){
            Omake(root);
            return;
        }

        mapSelect();
    }

    /**
     * 隠しモード
     */
    private void Omake(int root) {

        // File suffix: root 1 picks the _a images and any other value the _k images. The suffix
        // chooses the character picture and the images of the last four level buttons.
        String file="";
        if(root==1){
            file="_a";
        }else{
            file="_k";
        }

        // this.root must be set before the getSerifComplete calls below, because the totals for
        // bands from level 21 up depend on it.
        this.root=root;
        // Cleared first; it becomes true only if the check at the end of this method decides to
        // show the notice.
        isOmakeAttention=false;
        // One atlas and one white 16 pt font serve all eleven labels; both are loaded before any
        // Text uses them.
        texture = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512, 512,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        font = new Font(getBaseActivity().getFontManager(), texture, Typeface.DEFAULT_BOLD, 16,true, Color.WHITE);
        getBaseActivity().getTextureManager().loadTexture(texture);
        getBaseActivity().getFontManager().loadFont(font);

        // Plain colored background in bonus mode; no backdrop sprite is loaded.
        setBackground(new Background(0.9f, 0.8f, 0.78f));

        // キャラクタ
        omakeGirl=getBaseActivity().getResourceUtil().getSprite("omake/omakechar"+file+".png");
        // The character picture is added first, above the first row of buttons.
        placeToCenterX(omakeGirl, 5);
        attachChild(omakeGirl);

        // omake1
        omake1=getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv1.png", "omake/omakelv1_p.png");
        // Rows are chained: each label's y is its button's getY()+36 and the next button is placed
        // at that label's getY()+13. The first label starts at 144+30 = 174, so moving one row
        // moves every row below it.
        placeToCenterX(omake1, 138);
        // The tag lets onClick pick the preset; registerTouchArea is what lets the button receive
        // touches at all, and destroyOmake undoes both.
        omake1.setTag(BUTTON_OMAKE1);
        omake1.setOnClickListener(this);
        attachChild(omake1);
        registerTouchArea(omake1);

        // 既読率1
        omakeTxt1=new Text(250, 144+30, font, "既読率：" + getSerifComplete(1), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        // getSerifComplete(1) computes the read percentage for the band holding level 1; 100 in
        // the Text above is the label's maximum character count.
        omakeTxt1.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt1);

        // omake2
        omake2=getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv3.png", "omake/omakelv3_p.png");
        placeToCenterX(omake2, omakeTxt1.getY()+13);
        omake2.setTag(BUTTON_OMAKE2);
        omake2.setOnClickListener(this);
        attachChild(omake2);
        registerTouchArea(omake2);

        // 既読率2
        omakeTxt2=new Text(250, omake2.getY()+30+6, font, "既読率：" + getSerifComplete(3), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        // Each label passes the lowest level of its band (3, 6, 9 and so on), which
        // getSerifComplete maps to that band's key list and total.
        omakeTxt2.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt2);

        // omake3
        omake3=getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv6.png", "omake/omakelv6_p.png");
        placeToCenterX(omake3, omakeTxt2.getY()+13);
        omake3.setTag(BUTTON_OMAKE3);
        omake3.setOnClickListener(this);
        attachChild(omake3);
        registerTouchArea(omake3);

        // 既読率3
        omakeTxt3=new Text(250, omake3.getY()+30+6, font, "既読率：" + getSerifComplete(6), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt3.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt3);

        // omake4
        omake4=getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv9.png", "omake/omakelv9_p.png");
        placeToCenterX(omake4, omakeTxt3.getY()+13);
        omake4.setTag(BUTTON_OMAKE4);
        omake4.setOnClickListener(this);
        attachChild(omake4);
        registerTouchArea(omake4);

        // 既読率4
        omakeTxt4=new Text(250, omake4.getY()+30+6, font, "既読率：" + getSerifComplete(9), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt4.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt4);

        // omake5
        omake5=getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv12.png", "omake/omakelv12_p.png");
        placeToCenterX(omake5, omakeTxt4.getY()+13);
        omake5.setTag(BUTTON_OMAKE5);
        omake5.setOnClickListener(this);
        attachChild(omake5);
        registerTouchArea(omake5);

        // 既読率5
        omakeTxt5=new Text(250, omake5.getY()+30+6, font, "既読率：" + getSerifComplete(12), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt5.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt5);

        // omake6
        omake6=getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv15.png", "omake/omakelv15_p.png");
        placeToCenterX(omake6, omakeTxt5.getY()+13);
        omake6.setTag(BUTTON_OMAKE6);
        omake6.setOnClickListener(this);
        attachChild(omake6);
        registerTouchArea(omake6);

        // 既読率6
        omakeTxt6=new Text(250, omake6.getY()+30+6, font, "既読率：" + getSerifComplete(15), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt6.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt6);

        // omake7
        omake7=getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv18.png", "omake/omakelv18_p.png");
        placeToCenterX(omake7, omakeTxt6.getY()+13);
        omake7.setTag(BUTTON_OMAKE7);
        omake7.setOnClickListener(this);
        attachChild(omake7);
        registerTouchArea(omake7);

        // 既読率7
        omakeTxt7=new Text(250, omake7.getY()+30+6, font, "既読率：" + getSerifComplete(18), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt7.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt7);

        // omakeSelect
        omakeSelect=getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv_x.png", "omake/omakelv_x_p.png");
        // The extra button sits only 5 below label seven and the next row starts 33 below it, so
        // it breaks the regular 49-pixel rhythm of the other rows.
        placeToCenterX(omakeSelect, omakeTxt7.getY()+5);
        omakeSelect.setTag(BUTTON_OMAKE_SELECT);
        omakeSelect.setOnClickListener(this);
        attachChild(omakeSelect);
        registerTouchArea(omakeSelect);

        // omake8
        omake8=getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv21"+file+".png", "omake/omakelv21"+file+"_p.png");
        // Rows eight to eleven put the route suffix into their image names, so the two routes show
        // different buttons here.
        placeToCenterX(omake8, omakeSelect.getY()+33);
        omake8.setTag(BUTTON_OMAKE8);
        omake8.setOnClickListener(this);
        attachChild(omake8);
        registerTouchArea(omake8);

        // 既読率8
        omakeTxt8=new Text(250, omake8.getY()+30+6, font, "既読率：" + getSerifComplete(21), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        // From level 21 on the denominator depends on this.root, so these four labels can differ
        // between the two routes.
        omakeTxt8.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt8);

        // omake9
        omake9=getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv24"+file+".png", "omake/omakelv24"+file+"_p.png");
        placeToCenterX(omake9, omakeTxt8.getY()+13);
        omake9.setTag(BUTTON_OMAKE9);
        omake9.setOnClickListener(this);
        attachChild(omake9);
        registerTouchArea(omake9);

        // 既読率9
        omakeTxt9=new Text(250, omake9.getY()+30+6, font, "既読率：" + getSerifComplete(24), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt9.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt9);

        // omake10
        omake10=getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv27"+file+".png", "omake/omakelv27"+file+"_p.png");
        placeToCenterX(omake10, omakeTxt9.getY()+13);
        omake10.setTag(BUTTON_OMAKE10);
        omake10.setOnClickListener(this);
        attachChild(omake10);
        registerTouchArea(omake10);

        // 既読率10
        omakeTxt10=new Text(250, omake10.getY()+30+6, font, "既読率：" + getSerifComplete(27), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt10.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt10);

        // omake11
        omake11=getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv30"+file+".png", "omake/omakelv30"+file+"_p.png");
        placeToCenterX(omake11, omakeTxt10.getY()+13);
        omake11.setTag(BUTTON_OMAKE11);
        omake11.setOnClickListener(this);
        attachChild(omake11);
        registerTouchArea(omake11);

        // 既読率11
        omakeTxt11=new Text(250, omake11.getY()+30+6, font, "既読率：" + getSerifComplete(30), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        // Level 30 lies outside getSerifList's ranges, so it uses that method's default ending
        // band of eight keys.
        omakeTxt11.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt11);

        // Clear flags and the saved route decide whether the notice is shown.
        int gameClearAmaekko=SPUtil.getInstance(getBaseActivity()).getGameClearAmaekko();
        int gameClearKoibito=SPUtil.getInstance(getBaseActivity()).getGameClearKoibito();
        int root2=SPUtil.getInstance(getBaseActivity()).getRoot();
        // Shown only when exactly one route is cleared and the route passed in differs from the
        // saved one: Amaekko cleared, entered with 1, saved 2; or Koibito cleared, entered with 2,
        // saved 1. Having both or neither cleared never shows it.
        if((gameClearAmaekko==1 && gameClearKoibito==0 && root==1 && root2==2) ||
                (gameClearAmaekko==0 && gameClearKoibito==1 && root==2 && root2==1)){
            isOmakeAttention=true;
            // Bonus mode registers the scene listener only here, so that a tap on the notice
            // reaches onSceneTouchEvent, which removes it.
            setOnSceneTouchListener(this);
            showOmakeAttention();
        }
    }

    /**
     * おまけモード画面破棄
     */
    public void destroyOmake(){
        // Each button is unhooked from its listener and touch area before it is detached and
        // disposed, so no later touch can click a disposed sprite. The fields are not nulled, so a
        // second call reaches spriteDestroy again, where the isDisposed check skips the dispose.
        if(omakeGirl!=null) spriteDestroy(omakeGirl);
        if(omake1!=null){
            omake1.setOnClickListener(null);
            unregisterTouchArea(omake1);
            spriteDestroy(omake1);
        }
        if(omake2!=null){
            omake2.setOnClickListener(null);
            unregisterTouchArea(omake2);
            spriteDestroy(omake2);
        }
        if(omake3!=null){
            omake3.setOnClickListener(null);
            unregisterTouchArea(omake3);
            spriteDestroy(omake3);
        }
        if(omake4!=null){
            omake4.setOnClickListener(null);
            unregisterTouchArea(omake4);
            spriteDestroy(omake4);
        }
        if(omake5!=null){
            omake5.setOnClickListener(null);
            unregisterTouchArea(omake5);
            spriteDestroy(omake5);
        }
        if(omake6!=null){
            omake6.setOnClickListener(null);
            unregisterTouchArea(omake6);
            spriteDestroy(omake6);
        }
        if(omake7!=null){
            omake7.setOnClickListener(null);
            unregisterTouchArea(omake7);
            spriteDestroy(omake7);
        }
        if(omake8!=null){
            omake8.setOnClickListener(null);
            unregisterTouchArea(omake8);
            spriteDestroy(omake8);
        }
        if(omake9!=null){
            omake9.setOnClickListener(null);
            unregisterTouchArea(omake9);
            spriteDestroy(omake9);
        }
        if(omake10!=null){
            omake10.setOnClickListener(null);
            unregisterTouchArea(omake10);
            spriteDestroy(omake10);
        }
        if(omake11!=null){
            omake11.setOnClickListener(null);
            unregisterTouchArea(omake11);
            spriteDestroy(omake11);
        }
        if(omakeSelect!=null){
            omakeSelect.setOnClickListener(null);
            unregisterTouchArea(omakeSelect);
            spriteDestroy(omakeSelect);
        }
        // Labels have no listener or touch area, so detaching and disposing them is enough.
        if(omakeTxt1!=null) spriteDestroy(omakeTxt1);
        if(omakeTxt2!=null) spriteDestroy(omakeTxt2);
        if(omakeTxt3!=null) spriteDestroy(omakeTxt3);
        if(omakeTxt4!=null) spriteDestroy(omakeTxt4);
        if(omakeTxt5!=null) spriteDestroy(omakeTxt5);
        if(omakeTxt6!=null) spriteDestroy(omakeTxt6);
        if(omakeTxt7!=null) spriteDestroy(omakeTxt7);
        if(omakeTxt8!=null) spriteDestroy(omakeTxt8);
        if(omakeTxt9!=null) spriteDestroy(omakeTxt9);
        if(omakeTxt10!=null) spriteDestroy(omakeTxt10);
        if(omakeTxt11!=null) spriteDestroy(omakeTxt11);
    }

    /**
     * 最初にmapを選択
     */
    private void mapSelect(){

        // Progress comes from SPUtil: the stored score gives the level through
        // CommonUtil.getLevel, and the saved route selects dialogue, flags and the route label.
        highScore = SPUtil.getInstance(getBaseActivity()).getHighScore();
        lv=CommonUtil.getLevel(highScore);
        root=SPUtil.getInstance(getBaseActivity()).getRoot();
        // Status, next target and route name are derived from score and route; a null route name
        // leaves out the third status line.
        String status=CommonUtil.getStatus(highScore,root);
        String nextScore = CommonUtil.getNextExp(highScore);
        String rootName=CommonUtil.getRootText(root);

        // The bitmap font is loaded once here and used later for every points text in this scene.
        bitmapFont = new BitmapFont(getBaseActivity().getTextureManager(), getBaseActivity().getAssets(),
                "font/score.fnt");
        bitmapFont.load();
        // Each atlas backs one of the fonts below; all four are unloaded in destroy.
        texture = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512, 512,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture2 = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512, 512,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture3 = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512, 512,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture4 = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512, 512,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        // From level 30 on the status lines switch to red.
        if(lv >= 30){
            font = new Font(getBaseActivity().getFontManager(), texture, Typeface.DEFAULT_BOLD, 16,true, Color.RED);
        }else{
            font = new Font(getBaseActivity().getFontManager(), texture, Typeface.DEFAULT_BOLD, 16,true, Color.BLACK);
        }
        font2 = new Font(getBaseActivity().getFontManager(), texture2, Typeface.DEFAULT_BOLD, 18,true, Color.BLACK);
        font3 = new Font(getBaseActivity().getFontManager(), texture3, Typeface.DEFAULT_BOLD, 16,true, Color.RED);
        font4 = new Font(getBaseActivity().getFontManager(), texture4, Typeface.DEFAULT_BOLD, 18,true,android.graphics.Color.rgb(51,51,51));

        // AndEngine fonts need their atlas loaded and the font registered before Text built from
        // them can render, so these calls come before any Text is created.
        getBaseActivity().getTextureManager().loadTexture(texture);
        getBaseActivity().getTextureManager().loadTexture(texture2);
        getBaseActivity().getTextureManager().loadTexture(texture3);
        getBaseActivity().getTextureManager().loadTexture(texture4);
        getBaseActivity().getFontManager().loadFont(font);
        getBaseActivity().getFontManager().loadFont(font2);
        getBaseActivity().getFontManager().loadFont(font3);
        getBaseActivity().getFontManager().loadFont(font4);

        //背景
        background = getBaseActivity().getResourceUtil().getSprite("back/back.jpg");
        // Map backdrop; clearSelectFloor(false) releases it when init loads the dialogue backdrop.
        placeToCenter(background);
        attachChild(background);

        //マップキャラ
        String mapCharFile=null;
        if(lv>=21){
            mapCharFile=null;
        }else{
            mapCharFile="map/map_char.png";
        }
        if(mapCharFile!=null){
            mapChar=getBaseActivity().getResourceUtil().getSprite(mapCharFile);
            placeToCenterX(mapChar, 10);
            mapChar.setZIndex(ZINDEX_MAPCHAR);
            attachChild(mapChar);
        }

        // Setting nowFloor to 1 makes mapChange draw floor one and leave nowFloor at 2. false
        // skips its sort, because sortChildren runs once below after the texts are attached.
        nowFloor=1;
        mapChange(false);

        // Level line with status text; 100 is its character capacity.
        levelText = new Text(20, 30, font, "二次嫁 Lv. " + lv + "（"+status+"）", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        levelText.setZIndex(ZINDEX_TEXT);
        attachChild(levelText);
        // This Text holds at most 30 characters, and the award step rewrites it with setText, so
        // the score line must keep fitting in 30.
        highScoreText = new Text(20, 50, font, "二次嫁度. " + highScore + " / " + nextScore, 30, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        highScoreText.setZIndex(ZINDEX_TEXT);
        attachChild(highScoreText);

        // nullじゃなければ表示
        if(rootName != null){
            // Route label, attached only when CommonUtil returns a name for the route.
            rootText = new Text(20, 70, font, "■ "+rootName+" ■", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
            rootText.setZIndex(ZINDEX_TEXT);
            attachChild(rootText);
        }

        // Applies all z-indexes set above in one pass.
        sortChildren();

        // Music is prepared once per scene; if loading threw and mainMusic stayed null, playback
        // is skipped.
        if(mainMusic == null){
            prepareSoundAndMusic();
        }
        if (mainMusic!=null) {
            mainMusic.setLooping(true);
            mainMusic.play();
        }

        // Dialogue state reset: no location chosen yet, no animation running, no help shown yet.
        selectStage="";

        timepassAttack=0;
        isDamage=false;

        isHelp=false;

        // Scene touches stay disabled until init enables them, so a tap on the map background does
        // nothing; map buttons still work through onClick.
        touchCnt=0;
        process=0;
        isTouchEnabled=false;
        yesno=false;
        yesSerif="";
        noSerif="";

        // Both branches make this scene the touch listener. At or below the boundary isHelp is set
        // and the instruction is shown, so the first ACTION_DOWN only removes it and onClick
        // ignores buttons until then.
        if(SPUtil.getInstance(getBaseActivity()).getHighScore() > 30){   //30	チュートリアル終了の境界線
            setOnSceneTouchListener(this);
        }else{
            isHelp=true;
            setOnSceneTouchListener(this);
            showHelp();
        }

    }

    /**
     * 画面遷移
     */
    public void init(){
        // Called from onClick after selectStage is set. clearSelectFloor(false) removes the map
        // buttons, the floor picture held in girl, the map character and the map backdrop before
        // the dialogue screen is built.
        clearSelectFloor(false);
        // An empty type makes getSerif choose only by level, route, flags and selectStage; it also
        // sets ret_key as a side effect.
        String word = getSerif("");
        // The dialogue string has ;-separated fields: 0 the backdrop name, 1 lines joined by @, 2
        // portrait names joined by @, 3 a point count or yesno, then 4 and 5 the answer types. For
        // example a;x@y;p@q;5 gives backdrop back/a.jpg, two lines, two portraits and 5 points.
        String[] ary = word.split(";");

        serif=ary[1].split("@");
        serif_girl=ary[2].split("@");
        if(serif == null || serif.length<=0){
            serif[0]=ary[1];
            serif_girl[0]=ary[2];
        }
        // A choice sets damage to -1 so step 1 awards nothing and opens the answer buttons
        // instead.
        if("yesno".equals(ary[3])){
            yesno=true;
            damage=-1;
            yesSerif=ary[4];
            noSerif=ary[5];
        }else{
            // Field 3 must be integer text unless it is yesno; Integer.parseInt throws
            // NumberFormatException otherwise.
            damage=Integer.parseInt(ary[3]);
        }

        //背景
        background = getBaseActivity().getResourceUtil().getSprite("back/"+ary[0]+".jpg");
        // The dialogue backdrop comes from back/ plus field 0 plus .jpg and is centered like the
        // map backdrop.
        placeToCenter(background);
        attachChild(background);

        // The box is created once and reused. Its y is camera height/2 + backdrop height/2 - 140,
        // i.e. 140 above the lower edge of a centered backdrop: with both 800 high, 400+400-140 =
        // 660. Its height is the full camera height, so it covers everything below that line.
        if( this.serifBg == null ){
            this.serifBg=new Rectangle(0,getBaseActivity().getEngine().getCamera().getHeight() / 2 + background.getHeight() / 2 - 140 , getBaseActivity().getEngine().getCamera().getWidth(), getBaseActivity().getEngine().getCamera().getHeight(), getBaseActivity().getVertexBufferObjectManager());
            this.serifBg.setColor(Color.WHITE);
            this.serifBg.setZIndex(ZINDEX_TEXT);
            attachChild(this.serifBg);
        }
        //キャラ
        String girlImageName="";
        // Names containing event use the .jpg extension and all others .png; each later dialogue
        // step repeats the same test.
        if( serif_girl[0].indexOf("event") >= 0){
            //イベント絵は拡張子がjpg
            girlImageName=serif_girl[0]+".jpg";
        }else{
            girlImageName=serif_girl[0]+".png";
        }
        girl=getBaseActivity().getResourceUtil().getSprite("girl/"+girlImageName);
        // The y subtracts the portrait's own height plus 140 from the same base as the box, so the
        // portrait's lower edge rests on the top of the white box.
        placeToCenterX(girl,getBaseActivity().getEngine().getCamera().getHeight() / 2 + background.getHeight() / 2 - (girl.getHeight()+140));
        attachChild(girl);

        // Sorting puts the box at 30 above the backdrop and portrait, which keep the default
        // z-index 0.
        sortChildren();

        // Enables stepping: the first tap shows serif[0] together with portrait serif_girl[0].
        isTouchEnabled=true;
    }

    /**
     * Instruction
     */
    public void showHelp(){
        // Attached and registered as a touch area; onSceneTouchEvent detaches and unregisters it
        // on the first ACTION_DOWN while isHelp is true.
        this.instructionSprite=ResourceUtil.getInstance(getBaseActivity()).getSprite("instruction.png");
        placeToCenter(this.instructionSprite);
        attachChild(this.instructionSprite);
        registerTouchArea(this.instructionSprite);
    }

    /**
     * おまけモード
     */
    public void showOmakeAttention(){
        // Removed either by onSceneTouchEvent or by onClick, whichever handles the first touch
        // while isOmakeAttention is true.
        this.instructionOmakeSprite=ResourceUtil.getInstance(getBaseActivity()).getSprite("instruction_omake.png");
        placeToCenter(this.instructionOmakeSprite);
        attachChild(this.instructionOmakeSprite);
        registerTouchArea(this.instructionOmakeSprite);
    }


    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

        // Overlays come first: while one is shown, an ACTION_DOWN removes it and is consumed, so
        // the same tap never advances dialogue.
        if(isHelp){
            if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
                isHelp=false;
                instructionSprite.detachSelf();
                unregisterTouchArea(this.instructionSprite);
                // Keeps this scene as the listener after the instruction is gone.
                setOnSceneTouchListener(this);
                return true;
            }
        }

        // Same handling for the bonus-mode notice; no listener is re-set because bonus mode needs
        // no further scene taps.
        if(isOmakeAttention){
            if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
                isOmakeAttention=false;
                instructionOmakeSprite.detachSelf();
                unregisterTouchArea(this.instructionOmakeSprite);
                return true;
            }
        }

        // Swallows taps on the map, while answer buttons are open and during a points animation;
        // returning true still marks the event as handled.
        if(isTouchEnabled == false){
            return true;
        }
        // Only ACTION_DOWN advances the dialogue; move and up events fall through to the final
        // return true.
        if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
            // The click sound plays for every accepted tap, including the one that leaves the
            // scene.
            btnPressedSound.play();
            // Step 3: the level-up banner is showing, so this tap leaves the scene through the
            // usual free, destroy, backToInitial sequence.
            if(process==3){
                free();
                destroy();
                getBaseActivity().backToInitial();
                return true;
            }

            // Step 2: the dialogue is finished and this tap writes progress through SPUtil.
            if(process==2){

                // Below level 30 the session points are added to the stored score. From 30 on the
                // score is written back unchanged and the clear flag of route 1 or route 2 is set.
                if(this.lv < 30){
                    SPUtil.getInstance(getBaseActivity()).setHighScore(this.currentScore+this.highScore);
                }else{
                    // ２周目用の処理
                    SPUtil.getInstance(getBaseActivity()).setHighScore(this.highScore);
                    if(this.root==1){
                        SPUtil.getInstance(getBaseActivity()).setGameClearAmaekko();
                    }else if(this.root==2){
                        SPUtil.getInstance(getBaseActivity()).setGameClearKoibito();
                    }
                }

                //共通Eventフラグ
                if(this.root==0){
                    // All three common flags are read before any is written, so each save advances
                    // at most one: 0,0,0 becomes 1,0,0, then 1,1,0, then 1,1,1, the same order in
                    // which getSerif serves the three events.
                    int gameFlgCommonEvent1=SPUtil.getInstance(getBaseActivity()).getGameFlgCommonEvent1();
                    int gameFlgCommonEvent2=SPUtil.getInstance(getBaseActivity()).getGameFlgCommonEvent2();
                    int gameFlgCommonEvent3=SPUtil.getInstance(getBaseActivity()).getGameFlgCommonEvent3();
                    if(lv>=15 && gameFlgCommonEvent1==0){
                        SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent1(1);
                    }
                    if(lv>=15 && gameFlgCommonEvent1==1 && gameFlgCommonEvent2==0){
                        SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent2(1);
                    }
                    if(lv>=15 && gameFlgCommonEvent1==1 && gameFlgCommonEvent2==1 && gameFlgCommonEvent3==0){
                        SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent3(1);
                    }
                }

                //あま子
                if(this.root==1){
                    // Route 1: the ending flag is set on the first save at level 30 or above. The
                    // clear check below uses the value read before that write, so it does not fire
                    // from this block on the same save.
                    int gameFlgAmaekkoEnding1=SPUtil.getInstance(getBaseActivity()).getGameFlgAmaekkoEnding1();
                    if(lv>=30 && gameFlgAmaekkoEnding1==0){
                        SPUtil.getInstance(getBaseActivity()).setGameFlgAmaekkoEnding1(1);
                    }
                    int gameClearAmaekko=SPUtil.getInstance(getBaseActivity()).getGameClearAmaekko();
                    if(lv>=30 && gameFlgAmaekkoEnding1==1 && gameClearAmaekko==0){
                        SPUtil.getInstance(getBaseActivity()).setGameClearAmaekko();
                    }
                }

                //こい子
                if(this.root==2){
                    // Route 2 mirrors route 1 with the Koibito flags.
                    int gameFlgKoibitoEnding1=SPUtil.getInstance(getBaseActivity()).getGameFlgKoibitoEnding1();
                    if(lv>=30 && gameFlgKoibitoEnding1==0){
                        SPUtil.getInstance(getBaseActivity()).setGameFlgKoibitoEnding1(1);
                    }
                    int gameClearKoibito=SPUtil.getInstance(getBaseActivity()).getGameClearKoibito();
                    if(lv>=30 && gameFlgKoibitoEnding1==1 && gameClearKoibito==0){
                        SPUtil.getInstance(getBaseActivity()).setGameClearKoibito();
                    }
                }

                //既読フラグ
                SPUtil.getInstance(getBaseActivity()).setSerifRead(this.ret_key, 1);

                // Just above, the read flag is written for ret_key, the id last set by getSerif;
                // after a choice that is the branch dialogue's id. A level up is detected by
                // comparing the sum's level with the level at scene start, so a jump of several
                // levels still shows one banner.
                if(this.lv < CommonUtil.getLevel(this.highScore+this.currentScore)){
                    // レベルアップナウ！！
                    if(this.lv==2 || this.lv==5 || this.lv==8){
                        // Levels 2, 5 and 8 are one below 3, 6 and 9, the levels at which
                        // mapChange adds new location buttons, so those level-ups use the
                        // levelup_new image.
                        this.levelup = getBaseActivity().getResourceUtil().getSprite("levelup_new.png");
                    }else{
                        this.levelup = getBaseActivity().getResourceUtil().getSprite("levelup.png");
                    }
                    placeToCenter(this.levelup);
                    // Fades in over 0.2 s; step 3 then waits for the next tap.
                    this.levelup.registerEntityModifier(new FadeInModifier(0.2f));
                    attachChild(this.levelup);

                    // The scene stays up until the tap handled by step 3.
                    process=3;
                }else{
                    // Without a level up the scene leaves at once after saving.
                    free();
                    destroy();
                    getBaseActivity().backToInitial();
                }

                return true;
            }

            // Step 1 runs on the tap after the last line.
            if(process==1){
                // Points are awarded only for a value above zero and not while an animation runs;
                // the choice marker -1 never qualifies.
                if( this.damage > 0 && !isDamage ){
                    // ジャジャーン
                    getSound.play();
                    // The timer animates and removes the points text and keeps taps blocked until
                    // it ends.
                    registerUpdateHandler(this.startAttackHandler);
                    isDamage=true;

                    // Text with a 20-character capacity, centered horizontally and 80 px above the
                    // camera's vertical center; the position uses the Text's measured size, so it
                    // is set after construction.
                    this.damageText=null;
                    this.damageText =new Text(0, 0, bitmapFont, "+" + Integer.toString(this.damage), 20, new TextOptions(HorizontalAlign.CENTER), getBaseActivity().getVertexBufferObjectManager());
                    this.damageText.setPosition(getBaseActivity().getEngine().getCamera().getWidth() / 2 - this.damageText.getWidth() / 2,getBaseActivity().getEngine().getCamera().getHeight() / 2 - this.damageText.getHeight() / 2 - 80);
                    this.damageText.setZIndex(ZINDEX_DAMAGE);
                    this.damageText.setColor(1f,0.2f, 1.5f);
                    this.damageText.setScale(1.1f);
                    attachChild(this.damageText);


                    // スコア加算
                    currentScore+=this.damage;
                    // The display shows stored score plus all session points against the target
                    // for the stored score; for example stored 90, 10 earned earlier and 5 now
                    // shows 105.
                    int score=currentScore+highScore;
                    String nextScore=CommonUtil.getNextExp(highScore);
                    highScoreText.setText("二次嫁度. " + score + " / " + nextScore);

                }

                // A choice attaches both answer buttons, blocks scene taps and resets touchCnt, so
                // onClick can load the branch lines and the next tap starts them at index 0.
                if(yesno==true){
                    yes=getBaseActivity().getResourceUtil().getButtonSprite("map/b_yes.png", "map/b_yes.png");
                    yes.setTag(BUTTON_YES);
                    yes.setOnClickListener(this);
                    registerTouchArea(yes);
                    placeToCenterY(yes, 100);
                    attachChild(yes);

                    no=getBaseActivity().getResourceUtil().getButtonSprite("map/b_no.png", "map/b_no.png");
                    no.setTag(BUTTON_NO);
                    no.setOnClickListener(this);
                    registerTouchArea(no);
                    placeToCenterY(no, 300);
                    attachChild(no);

                    isTouchEnabled=false;
                    touchCnt=0;
                }else{
                    // No choice: the next tap goes to step 2 and saves.
                    process=2;
                }
                return true;
            }

            // Step 0: the previous portrait is destroyed and the one named for this line is loaded
            // in its place.
            spriteDestroy(girl);
            String girlName=serif_girl[touchCnt];
            String girlImageName="";
            if( girlName.indexOf("event") >= 0){
                //イベント絵は拡張子がjpg
                girlImageName=girlName+".jpg";
            }else{
                girlImageName=girlName+".png";
            }
            girl=getBaseActivity().getResourceUtil().getSprite("girl/"+girlImageName);
            placeToCenterX(girl,getBaseActivity().getEngine().getCamera().getHeight() / 2 + background.getHeight() / 2 - (girl.getHeight()+140));
            attachChild(girl);

            // The previous line's Text is destroyed first so only one line is on screen.
            if(this.textSerif!=null){
                spriteDestroy(this.textSerif);
            }

            // A dialogue whose read flag is 1 is drawn in gray font4, an unread one in black
            // font2; capacity is the line length plus 2.
            if(SPUtil.getInstance(getBaseActivity()).getSerifRead(this.ret_key)==1){
                //既読
                textSerif = new Text(20, getBaseActivity().getEngine().getCamera().getHeight() / 2 + background.getHeight() / 2 - 130, font4, serif[touchCnt], serif[touchCnt].length() + 2, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
            }else{
                //未読
                textSerif = new Text(20, getBaseActivity().getEngine().getCamera().getHeight() / 2 + background.getHeight() / 2 - 130, font2, serif[touchCnt], serif[touchCnt].length() + 2, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
            }
            textSerif.setZIndex(ZINDEX_MAP);
            attachChild(textSerif);
            touchCnt++;
            if(touchCnt>= serif.length){
                process=1;
            }

            sortChildren();
        }
        return true;
    }

    @Override
    public void prepareSoundAndMusic() {
        try {

            // Level and route are read from SPUtil rather than from the fields, so the choice does
            // not depend on what the caller has already set.
            int lv=CommonUtil.getLevel(SPUtil.getInstance(getBaseActivity()).getHighScore());
            int root=SPUtil.getInstance(getBaseActivity()).getRoot();

            // Both effects load from assets; an IOException from any load skips the rest of the
            // try block.
            btnPressedSound = SoundFactory.createSoundFromAsset(getBaseActivity().getSoundManager(),
                    getBaseActivity(), "switch.wav");

            getSound= SoundFactory.createSoundFromAsset(getBaseActivity().getSoundManager(),
                    getBaseActivity(), "get.mp3");

            // Music by level: up to 14 main.mp3, from 30 main_ending.mp3, and from 15 to 29 a
            // choice that depends on the common flags.
            if(lv<=14){
                mainMusic = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(),
                        "main.mp3");
            }else if(lv>=15 && lv<30){
                int gameFlgCommonEvent1=SPUtil.getInstance(getBaseActivity()).getGameFlgCommonEvent1();
                int gameFlgCommonEvent2=SPUtil.getInstance(getBaseActivity()).getGameFlgCommonEvent2();
                int gameFlgCommonEvent3=SPUtil.getInstance(getBaseActivity()).getGameFlgCommonEvent3();

                // With all three common flags set, level 21 on route 0 plays main_event.mp3 and
                // the rest of 15 to 29 plays main_kouhan.mp3; with any flag still 0,
                // main_event.mp3 plays. For example level 18 with flags 1,1,0 plays
                // main_event.mp3.
                if(gameFlgCommonEvent1!=0 && gameFlgCommonEvent2!=0 && gameFlgCommonEvent3!=0){
                    if(lv==21 && root==0){
                        mainMusic = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(),
                                "main_event.mp3");
                    }else{
                        mainMusic = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(),
                                "main_kouhan.mp3");
                    }
                }else{
                    mainMusic = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(),
                            "main_event.mp3");
                }
            }else if(lv>=30){
                mainMusic = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(),
                        "main_ending.mp3");
            }else{
                mainMusic = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(),
                        "main.mp3");
            }
        } catch (final IOException e) {
            // Failures are only printed; mainMusic may stay null, which mapSelect, stopMusic,
            // restartMusic and destroy check.
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent pEvent) {
        // The back key leaves with the same free, destroy, backToInitial sequence as the other
        // exits; any other key returns false and is left unconsumed.
        if (pEvent.getAction() == KeyEvent.ACTION_DOWN
                && pEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            free();
            destroy();
            getBaseActivity().backToInitial();
            return true;
        }
        return false;
    }

    @Override
    public void stopMusic() {
        // Null-checked because bonus mode never creates music and destroy nulls it.
        if(mainMusic != null){
            mainMusic.pause();
        }
    }

    @Override
    public void restartMusic() {
        if(mainMusic != null){
            mainMusic.play();
        }
    }

    /**
     * Repeating 0.3 s timer registered at an award. Ticks one and two raise the text 2 px each,
     * tick three starts a 0.5 s fade-out, and tick four destroys the text and re-enables taps,
     * about 1.2 s after registration.
     */
    public TimerHandler startAttackHandler=new TimerHandler(0.3f, true, new ITimerCallback() {

        @Override
        public void onTimePassed(TimerHandler pTimerHandler) {
            // Every tick blocks taps; the first tick arrives 0.3 s after the award, so a tap
            // inside that window is still handled.
            isTouchEnabled=false;
            if(timepassAttack==0){
                damageText.setY(damageText.getY()-2.0f);
                timepassAttack++;
            }else if(timepassAttack==1){
                damageText.setY(damageText.getY()-2.0f);
                timepassAttack++;
            }else if(timepassAttack==2){
                // Null checks guard the fade and destroy of the points text.
                if(damageText!=null){
                    damageText.registerEntityModifier(new FadeOutModifier(0.5f));
                }
                timepassAttack++;
            }else if(timepassAttack==3){
                timepassAttack=0;
                if(damageText!=null){
                    spriteDestroy(damageText);
                }
                // Clearing isDamage allows the next award. reset returns the timer's elapsed time
                // to zero before it is unregistered, so the next registration starts a fresh
                // cycle.
                isDamage=false;
                isTouchEnabled=true;
                startAttackHandler.reset();
                unregisterUpdateHandler(startAttackHandler);
            }
        }
    });


    // ===========================================================
    // Method
    // ===========================================================
    public void spriteDestroy(Sprite tempSprite){
        // Detaches, disposes if not already disposed and requests garbage collection. Exceptions
        // are logged and not rethrown, so a teardown sequence continues past a bad entity; callers
        // pass fields that may already be disposed.
        try {
            detachChild(tempSprite);
            if (!tempSprite.isDisposed()) {
                tempSprite.dispose();
            }
            System.gc();
        } catch (Exception e) {
            Log.e(TAG, " sprite destroy error:" + e.toString());

        }
    }

    /**
     * In AndEngine a Text is not a Sprite, so it needs its own overload with the same steps.
     */
    public void spriteDestroy(Text tempSprite){
        try {
            detachChild(tempSprite);
            if (!tempSprite.isDisposed()) {
                tempSprite.dispose();
            }
            System.gc();
        } catch (Exception e) {
            Log.e(TAG, " sprite(txt) destroy error:" + e.toString());

        }
    }

    /** @param isAllClear true:背景とマップキャラ以外を削除
     *
     false:すべて削除
     */
    public void clearSelectFloor(boolean isAllClear){

        // Each button is unhooked from its listener and touch area before disposal. The fields are
        // not nulled, so later calls pass disposed sprites, which the isDisposed check skips.
        if(this.btnFloor!=null){
            this.btnFloor.setOnClickListener(null);
            unregisterTouchArea(this.btnFloor);
            spriteDestroy(this.btnFloor);
        }

        if(btnMapSoto!=null){
            this.btnMapSoto.setOnClickListener(null);
            unregisterTouchArea(this.btnMapSoto);
            spriteDestroy(btnMapSoto);
        }

        if(btnMapRouka!=null){
            this.btnMapRouka.setOnClickListener(null);
            unregisterTouchArea(this.btnMapRouka);
            spriteDestroy(btnMapRouka);
        }

        if(btnMapRiving!=null){
            this.btnMapRiving.setOnClickListener(null);
            unregisterTouchArea(this.btnMapRiving);
            spriteDestroy(btnMapRiving);
        }

        if(btnMapKittin!=null){
            this.btnMapKittin.setOnClickListener(null);
            unregisterTouchArea(this.btnMapKittin);
            spriteDestroy(btnMapKittin);
        }

        if(btnMapAniheya!=null){
            this.btnMapAniheya.setOnClickListener(null);
            unregisterTouchArea(this.btnMapAniheya);
            spriteDestroy(btnMapAniheya);
        }

        if(btnMapImoutoheya!=null){
            this.btnMapImoutoheya.setOnClickListener(null);
            unregisterTouchArea(this.btnMapImoutoheya);
            spriteDestroy(btnMapImoutoheya);
        }

        if(btnMapGakkou!=null){
            this.btnMapGakkou.setOnClickListener(null);
            unregisterTouchArea(this.btnMapGakkou);
            spriteDestroy(btnMapGakkou);
        }

        // girl holds the floor picture on the map and the portrait in dialogue; it is removed for
        // both argument values.
        if(this.girl!=null){
            spriteDestroy(this.girl);
        }

        // true keeps the map character and backdrop, which mapChange needs when switching floors.
        if(isAllClear){
            return;
        }

        // false also removes the map character and backdrop, which init needs before loading the
        // dialogue backdrop.
        if(this.mapChar!=null){
            spriteDestroy(this.mapChar);
        }

        if(this.background!=null){
            spriteDestroy(this.background);
        }

    }

    public void mapChange(boolean zSort){

        // The old floor's buttons and picture are removed first, so toggling does not stack
        // entities.
        clearSelectFloor(true);

        // common_1f means common event 1 or 2 is pending, lock means route 0 at level 21 or above,
        // IsEnding means common event 3 or a route ending is pending. Each one hides some location
        // buttons below.
        boolean common_1f=false;
        boolean lock=false;
        boolean IsEnding=false;

        if(this.root==0){
            int gameFlgCommonEvent1=SPUtil.getInstance(getBaseActivity()).getGameFlgCommonEvent1();
            int gameFlgCommonEvent2=SPUtil.getInstance(getBaseActivity()).getGameFlgCommonEvent2();
            int gameFlgCommonEvent3=SPUtil.getInstance(getBaseActivity()).getGameFlgCommonEvent3();

            // Event 1 or 2 pending at level 15 or above sets common_1f; these flag tests match the
            // ones getSerif uses to return those events.
            if( lv>=15 && gameFlgCommonEvent1==0){
                // 共通Event１開始
                common_1f=true;
            }
            if( lv>=15 && gameFlgCommonEvent1==1 && gameFlgCommonEvent2==0){
                // 共通Event２開始
                common_1f=true;
            }
            // Common event 3 pending counts as an ending.
            if( lv>=15 && gameFlgCommonEvent1==1 && gameFlgCommonEvent2==1 && gameFlgCommonEvent3==0){
                // 共通Eventエンディング
                IsEnding=true;
            }
            // At level 21 on route 0 the map is locked toward the branch dialogue.
            if(this.root==0 && lv>=21){
                // 分岐点
                lock=true;
            }
        }

        // On a route, reaching 30 with its ending flag unset counts as an ending.
        if(this.root==1){
            int gameFlgAmaekkoEnding1=SPUtil.getInstance(getBaseActivity()).getGameFlgAmaekkoEnding1();
            if( lv>=30 && gameFlgAmaekkoEnding1==0){
                // あま子Event1開始
                IsEnding=true;
            }
        }

        if(this.root==2){
            int gameFlgKoibitoEnding1=SPUtil.getInstance(getBaseActivity()).getGameFlgKoibitoEnding1();
            if( lv>=30 && gameFlgKoibitoEnding1==0){
                // こい子Event1開始
                IsEnding=true;
            }
        }


        // Floor one is drawn and nowFloor set to 2; the toggle shows floor_two because it leads
        // there.
        if(nowFloor==1){
            girl=getBaseActivity().getResourceUtil().getSprite("map/map_one.jpg");
            btnFloor=getBaseActivity().getResourceUtil().getButtonSprite("map/floor_two.png", "map/floor_two.png");
            nowFloor=2;

            // soto stays visible during an ending, so when IsEnding holds and lock does not, it is
            // the only button on the map, since the toggle is hidden too.
            if( ! common_1f && ! lock){
                //外 Lv1～
                btnMapSoto=getBaseActivity().getResourceUtil().getButtonSprite("map/b_soto.png", "map/b_soto.png");
                btnMapSoto.setPosition(10, 470);
                btnMapSoto.setZIndex(ZINDEX_MAPBUTTON);
                btnMapSoto.setTag(MAP_1_SOTO);
                btnMapSoto.setOnClickListener(this);
                attachChild(btnMapSoto);
                registerTouchArea(btnMapSoto);
            }

            // rouka and riving unlock at 3. riving ignores lock, so on route 0 from 21 with no
            // event pending it is the only button, and getSerif returns the branch dialogue
            // whatever location was chosen.
            if(lv>=3){
                // 廊下
                if( ! common_1f && ! IsEnding && ! lock){
                    btnMapRouka=getBaseActivity().getResourceUtil().getButtonSprite("map/b_rouka.png", "map/b_rouka.png");
                    btnMapRouka.setPosition(160, 340);
                    btnMapRouka.setZIndex(ZINDEX_MAPBUTTON);
                    btnMapRouka.setTag(MAP_1_ROUKA);
                    btnMapRouka.setOnClickListener(this);
                    attachChild(btnMapRouka);
                    registerTouchArea(btnMapRouka);
                }
                // リビング
                if( ! common_1f && ! IsEnding ){
                    btnMapRiving=getBaseActivity().getResourceUtil().getButtonSprite("map/b_riving.png", "map/b_riving.png");
                    btnMapRiving.setPosition(180, 440);
                    btnMapRiving.setZIndex(ZINDEX_MAPBUTTON);
                    btnMapRiving.setTag(MAP_1_RIVING);
                    btnMapRiving.setOnClickListener(this);
                    attachChild(btnMapRiving);
                    registerTouchArea(btnMapRiving);
                }
            }

            // キッチン
            if( ! common_1f && ! IsEnding && ! lock){
                btnMapKittin=getBaseActivity().getResourceUtil().getButtonSprite("map/b_kittin.png", "map/b_kittin.png");
                btnMapKittin.setPosition(360, 430);
                btnMapKittin.setZIndex(ZINDEX_MAPBUTTON);
                btnMapKittin.setTag(MAP_1_KITTIN);
                btnMapKittin.setOnClickListener(this);
                attachChild(btnMapKittin);
                registerTouchArea(btnMapKittin);
            }

            // gakkou unlocks at 9 and is not hidden by common_1f, so while common event 1 or 2 is
            // pending below level 21 it is the only button.
            if(lv>=9){
                //学校
                if( ! IsEnding && ! lock){
                    btnMapGakkou=getBaseActivity().getResourceUtil().getButtonSprite("map/b_gakkou.png", "map/b_gakkou.png");
                    btnMapGakkou.setPosition(30, 570);
                    btnMapGakkou.setZIndex(ZINDEX_MAPBUTTON);
                    btnMapGakkou.setTag(MAP_1_GAKKOU);
                    btnMapGakkou.setOnClickListener(this);
                    attachChild(btnMapGakkou);
                    registerTouchArea(btnMapGakkou);
                }
            }

        }else{
            // Floor two is drawn and nowFloor goes back to 1.
            girl=getBaseActivity().getResourceUtil().getSprite("map/map_two.jpg");
            btnFloor=getBaseActivity().getResourceUtil().getButtonSprite("map/floor_one.png", "map/floor_one.png");
            nowFloor=1;

            // aniheya unlocks at 6.
            if(lv>=6){
                //アニヘヤ
                if( ! common_1f && ! IsEnding && ! lock){
                    btnMapAniheya=getBaseActivity().getResourceUtil().getButtonSprite("map/b_aniheya.png", "map/b_aniheya.png");
                    btnMapAniheya.setPosition(90, 210);
                    btnMapAniheya.setZIndex(ZINDEX_MAPBUTTON);
                    btnMapAniheya.setTag(MAP_2_ANIHEYA);
                    btnMapAniheya.setOnClickListener(this);
                    attachChild(btnMapAniheya);
                    registerTouchArea(btnMapAniheya);
                }
            }

            //イモートヘヤ
            if( ! common_1f && ! IsEnding && ! lock){
                btnMapImoutoheya=getBaseActivity().getResourceUtil().getButtonSprite("map/b_imoutoheya.png", "map/b_imoutoheya.png");
                btnMapImoutoheya.setPosition(220, 320);
                btnMapImoutoheya.setZIndex(ZINDEX_MAPBUTTON);
                btnMapImoutoheya.setTag(MAP_2_IMOUTOHEYA);
                btnMapImoutoheya.setOnClickListener(this);
                attachChild(btnMapImoutoheya);
                registerTouchArea(btnMapImoutoheya);
            }
        }

        // The floor picture at z 50 sits under the buttons at 60.
        this.girl.setZIndex(ZINDEX_MAP);
        placeToCenter(girl);
        attachChild(girl);

        // Any of the three flags hides the floor toggle; mapSelect always draws floor one first,
        // so the player stays there.
        if( ! common_1f && ! IsEnding && ! lock){
            //floor
            btnFloor.setPosition(210, 170);
            btnFloor.setZIndex(ZINDEX_MAPBUTTON);
            btnFloor.setTag(MAP_CHANGE);
            btnFloor.setOnClickListener(this);
            attachChild(btnFloor);
            registerTouchArea(btnFloor);
        }

        // onClick passes true because the new entities need sorting; mapSelect passes false and
        // sorts once itself.
        if(zSort){
            sortChildren();
        }
    }


    /**
     * Stops input and timers before destroy posts its teardown, so no tap or tick touches entities
     * being released; every exit calls it first.
     */
    public void free(){
        setOnSceneTouchListener(null);
        startAttackHandler.reset();
        unregisterUpdateHandler(startAttackHandler);
        // Removes any remaining entity modifiers and update handlers of the scene.
        clearEntityModifiers();
        clearUpdateHandlers();
    }

    public void destroy(){
        try{
            // Teardown runs on the engine's update thread, where AndEngine expects scene-graph
            // changes. destroyOmake and clearSelectFloor(false) run first, then fonts, textures,
            // entities and audio are released and their fields nulled.
            getBaseActivity().runOnUpdateThread(new Runnable() {
                @Override
                public void run() {

                    destroyOmake();

                    clearSelectFloor(false);

                    // The bitmap font's page textures are unloaded together with it.
                    if(bitmapFont!=null){
                        bitmapFont.unload();
                        bitmapFont.unloadTextures();
                        bitmapFont=null;
                    }
                    if(texture!=null){
                        texture.unload();
                        texture=null;
                    }
                    if(texture2!=null){
                        texture2.unload();
                        texture2=null;
                    }
                    if(texture3!=null){
                        texture3.unload();
                        texture3=null;
                    }
                    if(texture4!=null){
                        texture4.unload();
                        texture4=null;
                    }
                    if(font!=null){
                        font.unload();
                        font=null;
                    }
                    if(font2!=null){
                        font2.unload();
                        font2=null;
                    }
                    if(font3!=null){
                        font3.unload();
                        font3=null;
                    }
                    if(font4!=null){
                        font4.unload();
                        font4=null;
                    }

                    // serifBg is a Rectangle, not a Sprite, so it is released inline instead of
                    // through spriteDestroy.
                    if(serifBg!=null ){
                        serifBg.detachSelf();
                        if(!serifBg.isDisposed()){
                            serifBg.dispose();
                        }
                        serifBg=null;
                    }
                    if( background!=null ){
                        background.detachSelf();
                        if(!background.isDisposed()){
                            background.dispose();
                        }
                        background=null;
                    }
                    if( levelup!=null ){
                        levelup.detachSelf();
                        if(!levelup.isDisposed()){
                            levelup.dispose();
                        }
                        levelup=null;
                    }
                    if( girl!=null ){
                        girl.detachSelf();
                        if(!girl.isDisposed()){
                            girl.dispose();
                        }
                        girl=null;
                    }

                    if(yes!=null){
                        yes.detachSelf();
                        if(!yes.isDisposed()){
                            yes.dispose();
                        }
                        yes=null;
                    }
                    if(no!=null){
                        no.detachSelf();
                        if(!no.isDisposed()){
                            no.dispose();
                        }
                        no=null;
                    }

                    if(levelText!=null){
                        levelText.detachSelf();
                        if(!levelText.isDisposed()){
                            levelText.dispose();
                        }
                        levelText=null;
                    }
                    if(rootText!=null){
                        rootText.detachSelf();
                        if(!rootText.isDisposed()){
                            rootText.dispose();
                        }
                        rootText=null;
                    }
                    if(textSerif!=null){
                        textSerif.detachSelf();
                        if(!textSerif.isDisposed()){
                            textSerif.dispose();
                        }
                        textSerif=null;
                    }
                    if(highScoreText!=null){
                        highScoreText.detachSelf();
                        if(!highScoreText.isDisposed()){
                            highScoreText.dispose();
                        }
                        highScoreText=null;
                    }

                    // Sounds are stopped and released, then their fields are nulled, which
                    // stopMusic and restartMusic check.
                    if(btnPressedSound!=null){
                        btnPressedSound.stop();
                        btnPressedSound.release();
                        btnPressedSound=null;
                    }

                    if(getSound!=null){
                        getSound.stop();
                        getSound.release();
                        getSound=null;
                    }

                    if(mainMusic!=null){
                        mainMusic.stop();
                        mainMusic.release();
                        mainMusic=null;
                    }

                    if( instructionSprite!=null ){
                        instructionSprite.detachSelf();
                        if(!instructionSprite.isDisposed()){
                            instructionSprite.dispose();
                        }
                        instructionSprite=null;
                    }
                    if( instructionOmakeSprite!=null ){
                        instructionOmakeSprite.detachSelf();
                        if(!instructionOmakeSprite.isDisposed()){
                            instructionOmakeSprite.dispose();
                        }
                        instructionOmakeSprite=null;
                    }

                }
            });
            System.gc();
        }catch(Exception e){
            // An error while posting the teardown is only logged; every caller goes on to
            // backToInitial.
            Log.e(TAG, "back to menu error:" + e.toString());

        }
    }


    @Override
    public void onClick(ButtonSprite buttonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        // While the instruction is shown, button clicks do nothing.
        if(isHelp){
            return;
        }

        // The first click while the notice is shown only removes it; the pressed button's own
        // action does not run.
        if(isOmakeAttention){
            isOmakeAttention=false;
            instructionOmakeSprite.detachSelf();
            unregisterTouchArea(this.instructionOmakeSprite);
            return;
        }

        // The click sound plays before dispatch; the tag then selects the action.
        btnPressedSound.play();
        switch(buttonSprite.getTag()){
            // Location buttons set selectStage before init, because init's call to getSerif reads
            // it.
            case MAP_1_SOTO:
                selectStage="soto";
                init();
                break;
            case MAP_1_ROUKA:
                selectStage="rouka";
                init();
                break;
            case MAP_1_RIVING:
                selectStage="riving";
                init();
                break;
            case MAP_1_KITTIN:
                selectStage="kittin";
                init();
                break;
            case MAP_1_GAKKOU:
                selectStage="gakkou";
                init();
                break;
            case MAP_2_ANIHEYA:
                selectStage="aniheya";
                init();
                break;
            case MAP_2_IMOUTOHEYA:
                selectStage="imoutoheya";
                init();
                break;
            // The floor toggle redraws the other floor and sorts.
            case MAP_CHANGE:
                mapChange(true);
                break;
            // Both answer buttons share this branch.
            case BUTTON_YES:
            case BUTTON_NO:

                String word;
                String word2;

                // The chosen type goes to getSerif: serif_target_yes writes route 1 and
                // serif_target_no route 2 through SPUtil, while this.root keeps its value until
                // mapSelect reads it again. On route 0 at 15 and above a pending common event is
                // returned instead of the branch.
                if( buttonSprite.getTag()== BUTTON_YES ){
                    word = getSerif(yesSerif);
                    word2 = "【はい が選択されました】";
                }else{
                    word = getSerif(noSerif);
                    word2 = "【いいえ が選択されました】";
                }

                // The branch string has the same field layout as in init: backdrop, lines,
                // portraits, points.
                String[] ary = word.split(";");

                try{
                    serif=ary[1].split("@");
                    serif_girl=ary[2].split("@");
                    if(serif == null || serif.length<=0){
                        serif[0]=ary[1];
                        serif_girl[0]=ary[2];
                    }
                    damage=Integer.parseInt(ary[3]);
                }catch(Exception e){
                    serif[0]=ary[1];
                    serif_girl[0]=ary[2];
                    damage=Integer.parseInt(ary[3]);
                }

                // Back to step 0 with taps enabled; touchCnt was zeroed when the buttons appeared,
                // so the next tap shows the branch's first line.
                yesno=false;

                process=0;
                isTouchEnabled=true;
                yesSerif="";
                noSerif="";

                // Both buttons are unhooked and destroyed, whichever one was pressed.
                yes.setOnClickListener(null);
                unregisterTouchArea(this.yes);
                spriteDestroy(yes);
                no.setOnClickListener(null);
                unregisterTouchArea(this.no);
                spriteDestroy(no);

                // The red notice replaces the last line and is itself replaced by the next tap.
                if(textSerif!=null) spriteDestroy(textSerif);
                textSerif = new Text(20, getBaseActivity().getEngine().getCamera().getHeight() / 2 + background.getHeight() / 2 - 130, font3, word2, word2.length() + 2, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                textSerif.setZIndex(ZINDEX_TEXT);
                attachChild(textSerif);

                if("yesno".equals(ary[2])){
                    try{
                        yesno=true;
                        yesSerif=ary[3];
                        noSerif=ary[4];
                    }catch(Exception e){

                    }
                }
                break;
            // Each level button writes a preset score, route and flag set through SPUtil, then
            // leaves; mapSelect rebuilds from those values next time. Rows one to six use route 0
            // with all flags 0 and scores 0, 100, 500, 2000, 7000 and 15000.
            case BUTTON_OMAKE1:
                SPUtil.getInstance(getBaseActivity()).setHighScore(0);
                SPUtil.getInstance(getBaseActivity()).setRoot(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent2(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent3(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgAmaekkoEnding1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgKoibitoEnding1(0);
                free();
                destroy();
                getBaseActivity().backToInitial();
                break;
            case BUTTON_OMAKE2:
                SPUtil.getInstance(getBaseActivity()).setHighScore(100);
                SPUtil.getInstance(getBaseActivity()).setRoot(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent2(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent3(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgAmaekkoEnding1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgKoibitoEnding1(0);
                free();
                destroy();
                getBaseActivity().backToInitial();
                break;
            case BUTTON_OMAKE3:
                SPUtil.getInstance(getBaseActivity()).setHighScore(500);
                SPUtil.getInstance(getBaseActivity()).setRoot(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent2(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent3(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgAmaekkoEnding1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgKoibitoEnding1(0);
                free();
                destroy();
                getBaseActivity().backToInitial();
                break;
            case BUTTON_OMAKE4:
                SPUtil.getInstance(getBaseActivity()).setHighScore(2000);
                SPUtil.getInstance(getBaseActivity()).setRoot(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent2(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent3(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgAmaekkoEnding1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgKoibitoEnding1(0);
                free();
                destroy();
                getBaseActivity().backToInitial();
                break;
            case BUTTON_OMAKE5:
                SPUtil.getInstance(getBaseActivity()).setHighScore(7000);
                SPUtil.getInstance(getBaseActivity()).setRoot(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent2(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent3(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgAmaekkoEnding1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgKoibitoEnding1(0);
                free();
                destroy();
                getBaseActivity().backToInitial();
                break;
            case BUTTON_OMAKE6:
                SPUtil.getInstance(getBaseActivity()).setHighScore(15000);
                SPUtil.getInstance(getBaseActivity()).setRoot(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent2(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent3(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgAmaekkoEnding1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgKoibitoEnding1(0);
                free();
                destroy();
                getBaseActivity().backToInitial();
                break;
            // From row seven on the common flags are written as 1, so no common event is pending
            // afterwards.
            case BUTTON_OMAKE7:
                SPUtil.getInstance(getBaseActivity()).setHighScore(30000);
                SPUtil.getInstance(getBaseActivity()).setRoot(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent1(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent2(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent3(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgAmaekkoEnding1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgKoibitoEnding1(0);
                free();
                destroy();
                getBaseActivity().backToInitial();
                break;
            // Rows eight to eleven keep this.root, the route the bonus menu was opened with, and
            // write 45000, 60000, 75000 or 90000.
            case BUTTON_OMAKE8:
                SPUtil.getInstance(getBaseActivity()).setHighScore(45000);
                SPUtil.getInstance(getBaseActivity()).setRoot(this.root);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent1(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent2(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent3(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgAmaekkoEnding1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgKoibitoEnding1(0);
                free();
                destroy();
                getBaseActivity().backToInitial();
                break;
            case BUTTON_OMAKE9:
                SPUtil.getInstance(getBaseActivity()).setHighScore(60000);
                SPUtil.getInstance(getBaseActivity()).setRoot(this.root);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent1(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent2(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent3(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgAmaekkoEnding1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgKoibitoEnding1(0);
                free();
                destroy();
                getBaseActivity().backToInitial();
                break;
            case BUTTON_OMAKE10:
                SPUtil.getInstance(getBaseActivity()).setHighScore(75000);
                SPUtil.getInstance(getBaseActivity()).setRoot(this.root);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent1(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent2(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent3(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgAmaekkoEnding1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgKoibitoEnding1(0);
                free();
                destroy();
                getBaseActivity().backToInitial();
                break;
            case BUTTON_OMAKE11:
                SPUtil.getInstance(getBaseActivity()).setHighScore(90000);
                SPUtil.getInstance(getBaseActivity()).setRoot(this.root);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent1(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent2(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent3(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgAmaekkoEnding1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgKoibitoEnding1(0);
                free();
                destroy();
                getBaseActivity().backToInitial();
                break;
            // The extra button writes 45000 with route 0 and all common flags set.
            case BUTTON_OMAKE_SELECT:
                SPUtil.getInstance(getBaseActivity()).setHighScore(45000);
                SPUtil.getInstance(getBaseActivity()).setRoot(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent1(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent2(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgCommonEvent3(1);
                SPUtil.getInstance(getBaseActivity()).setGameFlgAmaekkoEnding1(0);
                SPUtil.getInstance(getBaseActivity()).setGameFlgKoibitoEnding1(0);
                free();
                destroy();
                getBaseActivity().backToInitial();
                break;
        }
    }

    // ===========================================================
    // Serif
    // ===========================================================

    public String getSerif(String type){

        // Picks the dialogue to play and stores its resource id in ret_key. Order: pending common
        // events on route 0 at 15 and above, then the two branch types, then the route 0 branch at
        // 21 and above, then a route ending at 30 and above, and only then a random pick from the
        // level band's pool for selectStage.
        if(this.root==0){

            int gameFlgCommonEvent1=SPUtil.getInstance(getBaseActivity()).getGameFlgCommonEvent1();
            int gameFlgCommonEvent2=SPUtil.getInstance(getBaseActivity()).getGameFlgCommonEvent2();
            int gameFlgCommonEvent3=SPUtil.getInstance(getBaseActivity()).getGameFlgCommonEvent3();

            // These come before the type checks, so on route 0 a pending event wins over any
            // answer type.
            if( lv>=15 && gameFlgCommonEvent1==0){
                // 共通Event１
                this.ret_key=R.string.serif_common_event_1;
                return getBaseActivity().getString(R.string.serif_common_event_1);
            }

            if( lv>=15 && gameFlgCommonEvent1==1 && gameFlgCommonEvent2==0){
                // 共通Event２
                this.ret_key=R.string.serif_common_event_2;
                return getBaseActivity().getString(R.string.serif_common_event_2);
            }

            if( lv>=15 && gameFlgCommonEvent1==1 && gameFlgCommonEvent2==1 && gameFlgCommonEvent3==0){
                // 共通Event３
                this.ret_key=R.string.serif_common_event_3;
                return getBaseActivity().getString(R.string.serif_common_event_3);
            }
        }

        // Answer types write the new route through SPUtil as a side effect of choosing the text.
        if("serif_target_yes".equals(type)){
            // あま子ルート開始
            SPUtil.getInstance(getBaseActivity()).setRoot(1);
            this.ret_key=R.string.serif_target_yes;
            return getBaseActivity().getString(R.string.serif_target_yes);
        }
        if("serif_target_no".equals(type)){
            // こい子ルート開始
            SPUtil.getInstance(getBaseActivity()).setRoot(2);
            this.ret_key=R.string.serif_target_no;
            return getBaseActivity().getString(R.string.serif_target_no);
        }

        // On route 0 from 21 every location returns the branch dialogue.
        if(this.root==0 && lv>=21){
            // ルート分岐点
            this.ret_key=R.string.serif_target_select_1;
            return getBaseActivity().getString(R.string.serif_target_select_1);
        }

        if(this.root==1){
            int gameFlgAmaekkoEnding1=SPUtil.getInstance(getBaseActivity()).getGameFlgAmaekkoEnding1();
            if( lv>=30 && gameFlgAmaekkoEnding1==0){
                // あま子Ending１
                this.ret_key=R.string.serif_a_ending_1;
                return getBaseActivity().getString(R.string.serif_a_ending_1);
            }
        }

        if(this.root==2){
            int gameFlgKoibitoEnding1=SPUtil.getInstance(getBaseActivity()).getGameFlgKoibitoEnding1();
            if( lv>=30 && gameFlgKoibitoEnding1==0){
                // こい子Ending１
                this.ret_key=R.string.serif_k_ending_1;
                return getBaseActivity().getString(R.string.serif_k_ending_1);
            }
        }

        // Candidates are collected as decimal strings of resource ids and parsed back after the
        // shuffle.
        int gr=0;
        List<String> data = new ArrayList<String>();

        // Each band lists its locations, adding later entries as lv crosses thresholds inside the
        // band. For lv 4 and kittin the list is the three gr1 kittin ids plus gr4_kittin_1, and
        // each of the four is equally likely.
        switch(lv){
            // In the 1-2 band the lv >= 3 and lv >= 4 tests never hold, so rouka and riving get no
            // entries; mapChange offers them only from 3. aniheya and gakkou are absent too and
            // appear only from 6 and 9.
            case 1:
            case 2:
                //外
                if(selectStage.equals("soto")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr1_soto_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr1_soto_2));
                    if(lv >= 4){
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr4_soto_1));
                    }
                }

                //キッチン
                if(selectStage.equals("kittin")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr1_kittin_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr1_kittin_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr1_kittin_3));
                    if(lv >= 4){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr4_kittin_1));
                    }
                }

                //イモートヘヤ
                if(selectStage.equals("imoutoheya")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr1_imoutoheya_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr1_imoutoheya_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr1_imoutoheya_3));
                    //ＯＰ４回目
                    if(lv >= 4){
                        data.add(Integer.toString(R.string.serif_gr4_imoutoheya_1));
                    }
                }


                //廊下
                if(selectStage.equals("rouka")){

                    if(lv >= 3){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_gr3_rouka_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_gr3_rouka_2));
                    }
                    if(lv >= 5){
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr5_rouka_1));
                    }
                }

                //RIVING
                if(selectStage.equals("riving")){
                    //ＯＰ初回
                    if(lv >= 3){
                        data.add(Integer.toString(R.string.serif_gr3_riving_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_gr3_riving_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr3_riving_3));
                    }
                }

                break;
            // Band 3-5 adds rouka and riving; aniheya and gakkou still have no entries and are not
            // offered until 6 and 9.
            case 3:
            case 4:
            case 5:

                //外
                if(selectStage.equals("soto")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr1_soto_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr1_soto_2));
                    if(lv >= 4){
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr4_soto_1));
                    }
                }

                //キッチン
                if(selectStage.equals("kittin")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr1_kittin_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr1_kittin_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr1_kittin_3));
                    if(lv >= 4){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr4_kittin_1));
                    }
                }

                //イモートヘヤ
                if(selectStage.equals("imoutoheya")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr1_imoutoheya_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr1_imoutoheya_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr1_imoutoheya_3));
                    //ＯＰ４回目
                    if(lv >= 4){
                        data.add(Integer.toString(R.string.serif_gr4_imoutoheya_1));
                    }
                }


                //廊下
                if(selectStage.equals("rouka")){

                    if(lv >= 3){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_gr3_rouka_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_gr3_rouka_2));
                    }
                    if(lv >= 5){
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr5_rouka_1));
                    }
                }


                //RIVING
                if(selectStage.equals("riving")){
                    if(lv >= 3){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_gr3_riving_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_gr3_riving_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr3_riving_3));
                        // This break leaves the switch directly, with the same effect as the break
                        // after it.
                        break;
                    }

                }

                break;

            // Band 6-8 adds aniheya; gakkou is still absent, matching its unlock at 9.
            case 6:
            case 7:
            case 8:

                //外
                if(selectStage.equals("soto")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr6_soto_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr6_soto_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr6_soto_3));

                    if(lv >= 7){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr7_soto_1));
                    }
                }

                //廊下
                if(selectStage.equals("rouka")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr6_rouka_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr6_rouka_2));

                    if(lv >= 7){
                        //イベント進行
                        data.add(Integer.toString(R.string.serif_gr7_rouka_1));
                    }
                }

                //キッチン
                if(selectStage.equals("kittin")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr6_kittin_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr6_kittin_2));

                    if(lv >= 8){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr8_kittin_1));
                    }
                }

                //RIVING
                if(selectStage.equals("riving")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr6_riving_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr6_riving_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr6_riving_3));

                    if(lv >= 8){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr8_riving_1));
                    }
                }

                //イモートヘヤ
                if(selectStage.equals("imoutoheya")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr6_imoutoheya_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr6_imoutoheya_2));

                    if(lv >= 8){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr8_imoutoheya_1));
                    }
                }

                //アニヘヤ
                if(selectStage.equals("aniheya")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr6_aniheya_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr6_aniheya_2));

                    if(lv >= 7){
                        //イベント進行
                        data.add(Integer.toString(R.string.serif_gr7_aniheya_1));
                    }
                }



                break;

            // From band 9-11 on, every location has entries.
            case 9:
            case 10:
            case 11:

                //外
                if(selectStage.equals("soto")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr9_soto_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr9_soto_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr9_soto_3));

                    if(lv >= 11){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr11_soto_1));
                    }
                }

                //廊下
                if(selectStage.equals("rouka")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr9_rouka_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr9_rouka_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr9_rouka_3));

                }

                //キッチン
                if(selectStage.equals("kittin")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr9_kittin_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr9_kittin_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr9_kittin_3));

                    if(lv >= 11){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr11_kittin_1));
                    }
                }

                //RIVING
                if(selectStage.equals("riving")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr9_riving_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr9_riving_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr9_riving_3));
                }

                //イモートヘヤ
                if(selectStage.equals("imoutoheya")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr9_imoutoheya_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr9_imoutoheya_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr9_imoutoheya_3));

                    if(lv >= 11){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr11_imoutoheya_1));
                    }
                }

                //アニヘヤ
                if(selectStage.equals("aniheya")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr9_aniheya_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr9_aniheya_2));
                    //ＯＰ３回目
                    if(lv >= 10){
                        data.add(Integer.toString(R.string.serif_gr10_aniheya_1));
                    }
                }

                //学校
                if(selectStage.equals("gakkou")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr9_gakkou_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr9_gakkou_2));

                    if(lv >= 10){
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr10_gakkou_1));
                    }
                }

                break;
            // Band 12-14; its soto list starts with the gr11 soto line as its first candidate.
            case 12:
            case 13:
            case 14:
                //外
                if(selectStage.equals("soto")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr11_soto_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr12_soto_1));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr12_soto_2));

                }

                //廊下
                if(selectStage.equals("rouka")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr12_rouka_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr12_rouka_2));

                    if(lv >= 13){
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr13_rouka_1));
                    }
                }

                //キッチン
                if(selectStage.equals("kittin")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr12_kittin_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr12_kittin_2));

                    if(lv >= 14){
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr14_kittin_1));
                    }
                }

                //RIVING
                if(selectStage.equals("riving")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr12_riving_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr12_riving_2));
                    if(lv >= 13){
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr13_riving_1));
                    }
                }

                //イモートヘヤ
                if(selectStage.equals("imoutoheya")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr12_imoutoheya_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr12_imoutoheya_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr12_imoutoheya_3));

                    if(lv >= 14){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr14_imoutoheya_1));
                    }
                }

                //アニヘヤ
                if(selectStage.equals("aniheya")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr12_aniheya_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr12_aniheya_2));
                    if(lv >= 14){
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr14_aniheya_1));
                    }
                }

                //学校
                if(selectStage.equals("gakkou")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr12_gakkou_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr12_gakkou_2));

                    if(lv >= 13){
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr13_gakkou_1));
                    }
                }

                break;

            // With flags at 0 or 1, route 0 reaches bands 15 to 20 only after all three common
            // events are set, since any pending one is returned earlier.
            case 15:
            case 16:
            case 17:

                //外
                if(selectStage.equals("soto")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr15_soto_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr15_soto_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr15_soto_3));

                    if(lv >= 17){
                        //イベント進行
                        data.add(Integer.toString(R.string.serif_gr17_soto_1));
                    }
                }

                //廊下
                if(selectStage.equals("rouka")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr15_rouka_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr15_rouka_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr15_rouka_3));

                    if(lv >= 16){
                        //イベント進行
                        data.add(Integer.toString(R.string.serif_gr16_rouka_1));
                    }
                }

                //キッチン
                if(selectStage.equals("kittin")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr15_kittin_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr15_kittin_2));

                    if(lv >= 16){
                        //イベント進行
                        data.add(Integer.toString(R.string.serif_gr16_kittin_1));
                    }
                }

                //RIVING
                if(selectStage.equals("riving")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr15_riving_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr15_riving_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr15_riving_3));

                    if(lv >= 17){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr17_riving_1));
                    }
                }

                //イモートヘヤ
                if(selectStage.equals("imoutoheya")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr15_imoutoheya_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr15_imoutoheya_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr15_imoutoheya_3));

                }

                //アニヘヤ
                if(selectStage.equals("aniheya")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr15_aniheya_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr15_aniheya_2));

                    if(lv >= 16){
                        //イベント進行
                        data.add(Integer.toString(R.string.serif_gr16_aniheya_1));
                    }
                }


                //学校
                if(selectStage.equals("gakkou")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr15_gakkou_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr15_gakkou_2));

                    if(lv >= 17){
                        //イベント進行
                        data.add(Integer.toString(R.string.serif_gr17_gakkou_1));
                    }
                }

                break;
            // Band 18-20, the last band route 0 can reach before the branch at 21.
            case 18:
            case 19:
            case 20:

                //外
                if(selectStage.equals("soto")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr18_soto_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr18_soto_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr18_soto_3));
                    //ＯＰ４回目
                    if(lv >= 19){
                        data.add(Integer.toString(R.string.serif_gr19_soto_1));
                    }
                }

                //廊下
                if(selectStage.equals("rouka")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr18_rouka_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr18_rouka_2));
                    //ＯＰ３回目
                    if(lv >= 19){
                        data.add(Integer.toString(R.string.serif_gr19_rouka_1));
                    }

                    if(lv >= 20){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr20_rouka_1));
                    }

                }

                //キッチン
                if(selectStage.equals("kittin")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr18_kittin_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr18_kittin_2));

                    if(lv >= 19){
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr19_kittin_1));
                    }
                }

                //RIVING
                if(selectStage.equals("riving")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr18_riving_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr18_riving_2));
                    //ＯＰ３回目
                    if(lv >= 20){
                        data.add(Integer.toString(R.string.serif_gr20_riving_1));
                    }

                }

                //イモートヘヤ
                if(selectStage.equals("imoutoheya")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr18_imoutoheya_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr18_imoutoheya_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr18_imoutoheya_3));

                    if(lv >= 20){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr20_imoutoheya_1));
                    }
                }

                //アニヘヤ
                if(selectStage.equals("aniheya")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr18_aniheya_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr18_aniheya_2));
                    if(lv >= 19){
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_gr19_aniheya_1));
                    }
                }

                //学校
                if(selectStage.equals("gakkou")){
                    //ＯＰ初回
                    data.add(Integer.toString(R.string.serif_gr18_gakkou_1));
                    //ＯＰ２回目
                    data.add(Integer.toString(R.string.serif_gr18_gakkou_2));
                    //ＯＰ３回目
                    data.add(Integer.toString(R.string.serif_gr18_gakkou_3));

                    if(lv >= 20){
                        //ＯＰ４回目
                        data.add(Integer.toString(R.string.serif_gr20_gakkou_1));
                    }
                }

                break;

            // Bands from 21 up add entries only for routes 1 and 2; route 0 has already returned
            // the branch dialogue.
            case 21:
            case 22:
            case 23:
                if(this.root==1){

                    //外
                    if(selectStage.equals("soto")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr21_soto_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr21_soto_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_a_gr21_soto_3));

                        if(lv >= 23){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr23_soto_1));
                        }
                    }

                    //廊下
                    if(selectStage.equals("rouka")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr21_rouka_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr21_rouka_2));
                        //ＯＰ３回目

                        if(lv >= 22){
                            data.add(Integer.toString(R.string.serif_a_gr22_rouka_1));
                        }
                    }

                    //キッチン
                    if(selectStage.equals("kittin")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr21_kittin_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr21_kittin_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_a_gr21_kittin_3));

                        if(lv >= 22){
                            //ＯＰ４回目
                            data.add(Integer.toString(R.string.serif_a_gr22_kittin_1));
                        }
                    }

                    //RIVING
                    if(selectStage.equals("riving")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr21_riving_1));
                        //イベントＯＰ
                        data.add(Integer.toString(R.string.serif_a_gr21_riving_2));

                        if(lv >= 23){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr23_riving_1));
                        }
                    }

                    //イモートヘヤ
                    if(selectStage.equals("imoutoheya")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr21_imoutoheya_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr21_imoutoheya_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_a_gr21_imoutoheya_3));

                        if(lv >= 22){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr22_imoutoheya_1));
                        }
                    }

                    //アニヘヤ
                    if(selectStage.equals("aniheya")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr21_aniheya_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr21_aniheya_2));

                        if(lv >= 23){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr23_aniheya_1));
                        }
                    }

                    //学校
                    if(selectStage.equals("gakkou")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr21_gakkou_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr21_gakkou_2));

                        if(lv >= 22){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr22_gakkou_1));
                        }

                        if(lv >= 23){
                            //イベントＯＰ
                            data.add(Integer.toString(R.string.serif_a_gr23_gakkou_1));
                        }
                    }
                }

                if(this.root==2){

                    //外
                    if(selectStage.equals("soto")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr21_soto_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr21_soto_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_k_gr21_soto_3));

                        if(lv >= 23){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr23_soto_1));
                        }
                    }

                    //廊下
                    if(selectStage.equals("rouka")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr21_rouka_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr21_rouka_2));
                        //ＯＰ３回目

                        if(lv >= 22){
                            data.add(Integer.toString(R.string.serif_k_gr22_rouka_1));
                        }
                    }

                    //キッチン
                    if(selectStage.equals("kittin")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr21_kittin_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr21_kittin_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_k_gr21_kittin_3));

                        if(lv >= 22){
                            //ＯＰ４回目
                            data.add(Integer.toString(R.string.serif_k_gr22_kittin_1));
                        }
                    }

                    //RIVING
                    if(selectStage.equals("riving")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr21_riving_1));
                        //イベントＯＰ
                        data.add(Integer.toString(R.string.serif_k_gr21_riving_2));

                        if(lv >= 23){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr23_riving_1));
                        }
                    }

                    //イモートヘヤ
                    if(selectStage.equals("imoutoheya")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr21_imoutoheya_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr21_imoutoheya_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_k_gr21_imoutoheya_3));

                        if(lv >= 22){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr22_imoutoheya_1));
                        }
                    }

                    //アニヘヤ
                    if(selectStage.equals("aniheya")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr21_aniheya_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr21_aniheya_2));

                        if(lv >= 23){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr23_aniheya_1));
                        }
                    }

                    //学校
                    if(selectStage.equals("gakkou")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr21_gakkou_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr21_gakkou_2));

                        if(lv >= 22){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr22_gakkou_1));
                        }

                        if(lv >= 23){
                            //イベントＯＰ
                            data.add(Integer.toString(R.string.serif_k_gr23_gakkou_1));
                        }
                    }
                }

                break;
            // Band 24-26; each route's riving list leads with that route's gr23 riving line.
            case 24:
            case 25:
            case 26:
                if(this.root==1){
                    //外
                    if(selectStage.equals("soto")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr24_soto_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr24_soto_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_a_gr24_soto_3));

                        if(lv >= 25){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr25_soto_1));
                        }
                    }

                    //廊下
                    if(selectStage.equals("rouka")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr24_rouka_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr24_rouka_2));
                        if(lv >= 25){
                            data.add(Integer.toString(R.string.serif_a_gr25_rouka_1));
                        }
                    }

                    //キッチン
                    if(selectStage.equals("kittin")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr24_kittin_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr24_kittin_2));
                        if(lv >= 25){
                            data.add(Integer.toString(R.string.serif_a_gr25_kittin_1));
                        }
                    }

                    //RIVING
                    if(selectStage.equals("riving")){
                        //ＯＰ１
                        data.add(Integer.toString(R.string.serif_a_gr23_riving_1));
                        //イベント進行１
                        data.add(Integer.toString(R.string.serif_a_gr24_riving_1));
                        //イベント進行２
                        data.add(Integer.toString(R.string.serif_a_gr24_riving_2));
                        if(lv >= 26){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr26_riving_1));
                        }
                    }

                    //イモートヘヤ
                    if(selectStage.equals("imoutoheya")){
                        //イベント進行
                        data.add(Integer.toString(R.string.serif_a_gr24_imoutoheya_1));
                        //イベント進行
                        data.add(Integer.toString(R.string.serif_a_gr24_imoutoheya_2));
                        if(lv >= 26){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr26_imoutoheya_1));
                        }
                    }

                    //アニヘヤ
                    if(selectStage.equals("aniheya")){
                        //イベント進行
                        data.add(Integer.toString(R.string.serif_a_gr24_aniheya_1));
                        //イベント進行
                        data.add(Integer.toString(R.string.serif_a_gr24_aniheya_2));
                        if(lv >= 26){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr26_aniheya_1));
                        }
                    }

                    //学校
                    if(selectStage.equals("gakkou")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr24_gakkou_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr24_gakkou_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_a_gr24_gakkou_3));

                    }
                }

                if(this.root==2){
                    //外
                    if(selectStage.equals("soto")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr24_soto_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr24_soto_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_k_gr24_soto_3));

                        if(lv >= 25){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr25_soto_1));
                        }
                    }

                    //廊下
                    if(selectStage.equals("rouka")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr24_rouka_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr24_rouka_2));

                        if(lv >= 25){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr25_rouka_1));
                        }
                    }

                    //キッチン
                    if(selectStage.equals("kittin")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr24_kittin_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr24_kittin_2));

                        if(lv >= 25){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr25_kittin_1));
                        }
                    }

                    //RIVING
                    if(selectStage.equals("riving")){
                        //ＯＰ１
                        data.add(Integer.toString(R.string.serif_k_gr23_riving_1));
                        //イベント進行１
                        data.add(Integer.toString(R.string.serif_k_gr24_riving_1));
                        //イベント進行２
                        data.add(Integer.toString(R.string.serif_k_gr24_riving_2));

                        if(lv >= 26){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr26_riving_1));
                        }
                    }

                    //イモートヘヤ
                    if(selectStage.equals("imoutoheya")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr24_imoutoheya_1));
                        //イベント進行
                        data.add(Integer.toString(R.string.serif_k_gr24_imoutoheya_2));
                        if(lv >= 26){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr26_imoutoheya_1));
                        }
                    }

                    //アニヘヤ
                    if(selectStage.equals("aniheya")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr24_aniheya_1));
                        //イベント進行
                        data.add(Integer.toString(R.string.serif_k_gr24_aniheya_2));
                        if(lv >= 26){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr26_aniheya_1));
                        }
                    }

                    //学校
                    if(selectStage.equals("gakkou")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr24_gakkou_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr24_gakkou_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_k_gr24_gakkou_3));

                    }
                }

                break;
            // Band 27-30 includes level 30: once the route's ending flag is set, level 30 picks
            // from here with the gr30 entries added.
            case 27:
            case 28:
            case 29:
            case 30:
                if(this.root==1){
                    //外
                    if(selectStage.equals("soto")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr27_soto_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr27_soto_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_a_gr27_soto_3));

                        if(lv >= 30){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr30_soto_1));
                        }
                    }

                    //廊下
                    if(selectStage.equals("rouka")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr27_rouka_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr27_rouka_2));

                        if(lv >= 28){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr28_rouka_1));
                        }

                        if(lv >= 30){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr30_rouka_1));
                        }
                    }

                    //キッチン
                    if(selectStage.equals("kittin")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr27_kittin_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr27_kittin_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_a_gr27_kittin_3));

                        if(lv >= 30){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr30_kittin_1));
                        }
                    }

                    //RIVING
                    if(selectStage.equals("riving")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr27_riving_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr27_riving_2));

                        if(lv >= 28){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr28_riving_1));
                        }
                        if(lv >= 30){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr30_riving_1));
                        }
                    }

                    //イモートヘヤ
                    if(selectStage.equals("imoutoheya")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr27_imoutoheya_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr27_imoutoheya_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_a_gr27_imoutoheya_3));

                        if(lv >= 29){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr29_imoutoheya_1));
                        }

                        if(lv >= 30){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr30_imoutoheya_1));
                        }
                    }

                    //アニヘヤ
                    if(selectStage.equals("aniheya")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr27_aniheya_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr27_aniheya_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_a_gr27_aniheya_3));


                        if(lv >= 29){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr29_aniheya_1));
                        }

                        if(lv >= 30){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_a_gr30_aniheya_1));
                        }
                    }

                    //学校
                    if(selectStage.equals("gakkou")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_a_gr27_gakkou_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_a_gr27_gakkou_2));


                        if(lv >= 28){
                            //ＯＰ３回目
                            data.add(Integer.toString(R.string.serif_a_gr28_gakkou_1));
                        }

                        if(lv >= 30){
                            //ＯＰ４回目
                            data.add(Integer.toString(R.string.serif_a_gr30_gakkou_1));
                        }
                    }
                }

                if(this.root==2){
                    //外
                    if(selectStage.equals("soto")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr27_soto_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr27_soto_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_k_gr27_soto_3));

                        if(lv >= 30){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr30_soto_1));
                        }
                    }

                    //廊下
                    if(selectStage.equals("rouka")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr27_rouka_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr27_rouka_2));

                        if(lv >= 28){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr28_rouka_1));
                        }

                        if(lv >= 30){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr30_rouka_1));
                        }
                    }

                    //キッチン
                    if(selectStage.equals("kittin")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr27_kittin_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr27_kittin_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_k_gr27_kittin_3));

                        if(lv >= 30){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr30_kittin_1));
                        }
                    }

                    //RIVING
                    if(selectStage.equals("riving")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr27_riving_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr27_riving_2));

                        if(lv >= 28){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr28_riving_1));
                        }
                        if(lv >= 30){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr30_riving_1));
                        }
                    }

                    //イモートヘヤ
                    if(selectStage.equals("imoutoheya")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr27_imoutoheya_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr27_imoutoheya_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_k_gr27_imoutoheya_3));

                        if(lv >= 29){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr29_imoutoheya_1));
                        }

                        if(lv >= 30){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr30_imoutoheya_1));
                        }
                    }

                    //アニヘヤ
                    if(selectStage.equals("aniheya")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr27_aniheya_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr27_aniheya_2));
                        //ＯＰ３回目
                        data.add(Integer.toString(R.string.serif_k_gr27_aniheya_3));

                        if(lv >= 29){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr29_aniheya_1));
                        }

                        if(lv >= 30){
                            //イベント進行
                            data.add(Integer.toString(R.string.serif_k_gr30_aniheya_1));
                        }
                    }

                    //学校
                    if(selectStage.equals("gakkou")){
                        //ＯＰ初回
                        data.add(Integer.toString(R.string.serif_k_gr27_gakkou_1));
                        //ＯＰ２回目
                        data.add(Integer.toString(R.string.serif_k_gr27_gakkou_2));


                        if(lv >= 28){
                            //ＯＰ３回目
                            data.add(Integer.toString(R.string.serif_k_gr28_gakkou_1));
                        }

                        if(lv >= 30){
                            //ＯＰ４回目
                            data.add(Integer.toString(R.string.serif_k_gr30_gakkou_1));
                        }
                    }
                }

                break;
        }

        // Shuffling then taking index 0 is a uniform random pick. The list must not be empty,
        // since get(0) on an empty list throws IndexOutOfBoundsException.
        Collections.shuffle(data);
        gr = Integer.parseInt(data.get(0)); //ランダムなので先頭でいい
        this.ret_key=gr;
        return getBaseActivity().getString(gr);
    }

    private List<Integer> getSerifList(int lv){

        // Returns every key of the band holding lv for all locations, as the source of the
        // numerator in getSerifComplete. min_lv starts at 30, so 30 and any value outside 1 to 29
        // take the ending band.
        int min_lv=30;

        if (lv >= 1 && lv <= 2) {
            min_lv=1;
        }else if( lv >= 3 && lv <= 5 ){
            min_lv=3;
        }else if( lv >= 6 && lv <= 8 ){
            min_lv=6;
        }else if( lv >= 9 && lv <= 11 ){
            min_lv=9;
        }else if( lv >= 12 && lv <= 14 ){
            min_lv=12;
        }else if( lv >= 15 && lv <= 17 ){
            min_lv=15;
        }else if( lv >= 18 && lv <= 20 ){
            min_lv=18;
        }else if( lv >= 21 && lv <= 23 ){
            min_lv=21;
        }else if( lv >= 24 && lv <= 26 ){
            min_lv=24;
        }else if( lv >= 27 && lv <= 29 ){
            min_lv=27;
        }

        List<Integer> data = new ArrayList<Integer>();

        switch(min_lv){
            // Band 1-2: 8 keys, matching the denominator 8 in getSerifComplete.
            case 1:
                //外
                //ＯＰ初回
                data.add(R.string.serif_gr1_soto_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr1_soto_2);

                //キッチン
                //ＯＰ初回
                data.add(R.string.serif_gr1_kittin_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr1_kittin_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr1_kittin_3);

                //イモートヘヤ
                //ＯＰ初回
                data.add(R.string.serif_gr1_imoutoheya_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr1_imoutoheya_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr1_imoutoheya_3);
                break;
            // Band 3-5: five first-round keys plus four later ones, 9.
            case 3:
                //廊下
                //ＯＰ初回
                data.add(R.string.serif_gr3_rouka_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr3_rouka_2);

                //RIVING
                //ＯＰ初回
                data.add(R.string.serif_gr3_riving_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr3_riving_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr3_riving_3);

                //ＯＰ４回目以降
                //外
                //ＯＰ３回目
                data.add(R.string.serif_gr4_soto_1);

                //キッチン
                //ＯＰ４回目
                data.add(R.string.serif_gr4_kittin_1);

                //イモートヘヤ
                //ＯＰ４回目
                data.add(R.string.serif_gr4_imoutoheya_1);

                //廊下
                //ＯＰ３回目
                data.add(R.string.serif_gr5_rouka_1);

                break;
            // Band 6-8: 14 first-round keys plus 6 later ones, 20.
            case 6:
                //外
                //ＯＰ初回
                data.add(R.string.serif_gr6_soto_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr6_soto_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr6_soto_3);

                //廊下
                //ＯＰ初回
                data.add(R.string.serif_gr6_rouka_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr6_rouka_2);

                //キッチン
                //ＯＰ初回
                data.add(R.string.serif_gr6_kittin_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr6_kittin_2);

                //RIVING
                //ＯＰ初回
                data.add(R.string.serif_gr6_riving_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr6_riving_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr6_riving_3);

                //イモートヘヤ
                //ＯＰ初回
                data.add(R.string.serif_gr6_imoutoheya_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr6_imoutoheya_2);

                //アニヘヤ
                //ＯＰ初回
                data.add(R.string.serif_gr6_aniheya_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr6_aniheya_2);

                //ＯＰ４回目以降
                //外
                //ＯＰ４回目
                data.add(R.string.serif_gr7_soto_1);

                //廊下
                //ＯＰ４回目
                data.add(R.string.serif_gr7_rouka_1);

                //アニヘヤ
                //イベントOP
                data.add(R.string.serif_gr7_aniheya_1);

                //キッチン
                //ＯＰ４回目
                data.add(R.string.serif_gr8_kittin_1);

                //RIVING
                //ＯＰ４回目
                data.add(R.string.serif_gr8_riving_1);

                //イモートヘヤ
                //ＯＰ４回目
                data.add(R.string.serif_gr8_imoutoheya_1);

                break;
            // Band 9-11: 21 first-round keys plus 3 later ones, 24.
            case 9:
                //外
                //ＯＰ初回
                data.add(R.string.serif_gr9_soto_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr9_soto_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr9_soto_3);

                //廊下
                //ＯＰ初回
                data.add(R.string.serif_gr9_rouka_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr9_rouka_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr9_rouka_3);

                //キッチン
                //ＯＰ初回
                data.add(R.string.serif_gr9_kittin_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr9_kittin_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr9_kittin_3);

                //RIVING
                //ＯＰ初回
                data.add(R.string.serif_gr9_riving_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr9_riving_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr9_riving_3);

                //イモートヘヤ
                //ＯＰ初回
                data.add(R.string.serif_gr9_imoutoheya_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr9_imoutoheya_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr9_imoutoheya_3);

                //アニヘヤ
                //ＯＰ初回
                data.add(R.string.serif_gr9_aniheya_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr9_aniheya_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr10_aniheya_1);

                //学校
                //ＯＰ初回
                data.add(R.string.serif_gr9_gakkou_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr9_gakkou_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr10_gakkou_1);

                //ＯＰ4回目以降
                //イモートヘヤ
                //ＯＰ４回目
                data.add(R.string.serif_gr11_imoutoheya_1);

                //外
                //ＯＰ４回目
                data.add(R.string.serif_gr11_soto_1);

                //キッチン
                //ＯＰ４回目
                data.add(R.string.serif_gr11_kittin_1);

                break;
            // Band 12-14: 15 first-round keys plus 3 and 3 later ones, 21.
            case 12:
                //外
                //ＯＰ初回
                data.add(R.string.serif_gr12_soto_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr12_soto_2);

                //廊下
                //ＯＰ初回
                data.add(R.string.serif_gr12_rouka_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr12_rouka_2);

                //キッチン
                //ＯＰ初回
                data.add(R.string.serif_gr12_kittin_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr12_kittin_2);

                //RIVING
                //ＯＰ初回
                data.add(R.string.serif_gr12_riving_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr12_riving_2);

                //イモートヘヤ
                //ＯＰ初回
                data.add(R.string.serif_gr12_imoutoheya_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr12_imoutoheya_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr12_imoutoheya_3);

                //アニヘヤ
                //ＯＰ初回
                data.add(R.string.serif_gr12_aniheya_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr12_aniheya_2);

                //学校
                //ＯＰ初回
                data.add(R.string.serif_gr12_gakkou_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr12_gakkou_2);

                //ＯＰ３回目以降
                //廊下
                //ＯＰ３回目
                data.add(R.string.serif_gr13_rouka_1);
                //RIVING
                //ＯＰ３回目
                data.add(R.string.serif_gr13_riving_1);
                //学校
                //ＯＰ３回目
                data.add(R.string.serif_gr13_gakkou_1);

                //ＯＰ４回目以降
                //キッチン
                //ＯＰ４回目
                data.add(R.string.serif_gr14_kittin_1);
                //アニヘヤ
                //ＯＰ４回目
                data.add(R.string.serif_gr14_aniheya_1);
                //イモートヘヤ
                //ＯＰ４回目
                data.add(R.string.serif_gr14_imoutoheya_1);

                break;
            // Band 15-17 also lists the three common events: 3 + 18 + 6 = 27.
            case 15:
                //共通Event１
                data.add(R.string.serif_common_event_1);
                //共通Event２
                data.add(R.string.serif_common_event_2);
                //共通Event３
                data.add(R.string.serif_common_event_3);

                //外
                //ＯＰ初回
                data.add(R.string.serif_gr15_soto_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr15_soto_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr15_soto_3);

                //廊下
                //ＯＰ初回
                data.add(R.string.serif_gr15_rouka_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr15_rouka_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr15_rouka_3);

                //キッチン
                //ＯＰ初回
                data.add(R.string.serif_gr15_kittin_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr15_kittin_2);

                //RIVING
                //ＯＰ初回
                data.add(R.string.serif_gr15_riving_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr15_riving_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr15_riving_3);

                //イモートヘヤ
                //ＯＰ初回
                data.add(R.string.serif_gr15_imoutoheya_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr15_imoutoheya_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr15_imoutoheya_3);

                //アニヘヤ
                //ＯＰ初回
                data.add(R.string.serif_gr15_aniheya_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr15_aniheya_2);

                //学校
                //ＯＰ初回
                data.add(R.string.serif_gr15_gakkou_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr15_gakkou_2);

                //ＯＰ４回目
                //廊下
                data.add(R.string.serif_gr16_rouka_1);

                //アニヘヤ
                data.add(R.string.serif_gr16_aniheya_1);

                //キッチン
                data.add(R.string.serif_gr16_kittin_1);

                //外
                data.add(R.string.serif_gr17_soto_1);
                //学校
                data.add(R.string.serif_gr17_gakkou_1);

                //RIVING
                data.add(R.string.serif_gr17_riving_1);

                break;
            // Band 18-20: 17 first-round keys plus 8 later ones, 25.
            case 18:
                //外
                //ＯＰ初回
                data.add(R.string.serif_gr18_soto_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr18_soto_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr18_soto_3);

                //廊下
                //ＯＰ初回
                data.add(R.string.serif_gr18_rouka_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr18_rouka_2);

                //キッチン
                //ＯＰ初回
                data.add(R.string.serif_gr18_kittin_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr18_kittin_2);

                //RIVING
                //ＯＰ初回
                data.add(R.string.serif_gr18_riving_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr18_riving_2);

                //イモートヘヤ
                //ＯＰ初回
                data.add(R.string.serif_gr18_imoutoheya_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr18_imoutoheya_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr18_imoutoheya_3);

                //アニヘヤ
                //ＯＰ初回
                data.add(R.string.serif_gr18_aniheya_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr18_aniheya_2);

                //学校
                //ＯＰ初回
                data.add(R.string.serif_gr18_gakkou_1);
                //ＯＰ２回目
                data.add(R.string.serif_gr18_gakkou_2);
                //ＯＰ３回目
                data.add(R.string.serif_gr18_gakkou_3);

                //ＯＰ４回目以降
                //外
                data.add(R.string.serif_gr19_soto_1);

                //廊下
                data.add(R.string.serif_gr19_rouka_1);
                //キッチン
                data.add(R.string.serif_gr19_kittin_1);
                //アニヘヤ
                data.add(R.string.serif_gr19_aniheya_1);
                //学校
                data.add(R.string.serif_gr20_gakkou_1);
                //廊下
                data.add(R.string.serif_gr20_rouka_1);
                //RIVING
                data.add(R.string.serif_gr20_riving_1);
                //イモートヘヤ
                data.add(R.string.serif_gr20_imoutoheya_1);

                break;
            // Band 21-23 starts with the branch key; route 0 gets only it, while each route adds
            // its own answer key and 25 more, 27 in all.
            case 21:
                //分岐点
                data.add(R.string.serif_target_select_1);

                if(this.root==1){
                    data.add(R.string.serif_target_yes);

                    //外
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr21_soto_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr21_soto_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_a_gr21_soto_3);

                    //廊下
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr21_rouka_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr21_rouka_2);

                    //キッチン
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr21_kittin_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr21_kittin_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_a_gr21_kittin_3);

                    //RIVING
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr21_riving_1);
                    //イベントＯＰ
                    data.add(R.string.serif_a_gr21_riving_2);

                    //イモートヘヤ
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr21_imoutoheya_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr21_imoutoheya_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_a_gr21_imoutoheya_3);

                    //アニヘヤ
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr21_aniheya_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr21_aniheya_2);

                    //学校
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr21_gakkou_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr21_gakkou_2);

                    //ＯＰ２回目以降
                    //イモートヘヤ
                    //イベント進行
                    data.add(R.string.serif_a_gr22_imoutoheya_1);

                    //廊下
                    //イベント進行
                    data.add(R.string.serif_a_gr22_rouka_1);
                    //キッチン
                    //ＯＰ３回目
                    data.add(R.string.serif_a_gr22_kittin_1);
                    //学校
                    //イベント進行
                    data.add(R.string.serif_a_gr22_gakkou_1);

                    //ＯＰ３回目以降
                    //外
                    //イベント進行
                    data.add(R.string.serif_a_gr23_soto_1);
                    //アニヘヤ
                    //イベント進行
                    data.add(R.string.serif_a_gr23_aniheya_1);
                    //学校
                    //イベントＯＰ
                    data.add(R.string.serif_a_gr23_gakkou_1);
                    //RIVING
                    //イベント進行
                    data.add(R.string.serif_a_gr23_riving_1);
                }

                if(this.root==2){
                    data.add(R.string.serif_target_no);

                    //外
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr21_soto_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr21_soto_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_k_gr21_soto_3);

                    //廊下
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr21_rouka_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr21_rouka_2);

                    //キッチン
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr21_kittin_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr21_kittin_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_k_gr21_kittin_3);

                    //RIVING
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr21_riving_1);
                    //イベントＯＰ
                    data.add(R.string.serif_k_gr21_riving_2);

                    //イモートヘヤ
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr21_imoutoheya_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr21_imoutoheya_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_k_gr21_imoutoheya_3);

                    //アニヘヤ
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr21_aniheya_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr21_aniheya_2);

                    //学校
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr21_gakkou_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr21_gakkou_2);

                    //ＯＰ２回目以降
                    //イモートヘヤ
                    //イベント進行
                    data.add(R.string.serif_k_gr22_imoutoheya_1);

                    //廊下
                    //イベント進行
                    data.add(R.string.serif_k_gr22_rouka_1);
                    //キッチン
                    //ＯＰ３回目
                    data.add(R.string.serif_k_gr22_kittin_1);
                    //学校
                    //イベント進行
                    data.add(R.string.serif_k_gr22_gakkou_1);

                    //ＯＰ３回目以降
                    //外
                    //イベント進行
                    data.add(R.string.serif_k_gr23_soto_1);
                    //アニヘヤ
                    //イベント進行
                    data.add(R.string.serif_k_gr23_aniheya_1);
                    //学校
                    //イベントＯＰ
                    data.add(R.string.serif_k_gr23_gakkou_1);
                    //RIVING
                    //イベント進行
                    data.add(R.string.serif_k_gr23_riving_1);
                }

                break;
            // Band 24-26: 22 keys per route and none for route 0.
            case 24:

                if(this.root==1){
                    //外
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr24_soto_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr24_soto_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_a_gr24_soto_3);

                    //廊下
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr24_rouka_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr24_rouka_2);

                    //キッチン
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr24_kittin_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr24_kittin_2);

                    //RIVING
                    //イベント進行１
                    data.add(R.string.serif_a_gr24_riving_1);
                    //イベント進行２
                    data.add(R.string.serif_a_gr24_riving_2);

                    //イモートヘヤ
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr24_imoutoheya_1);
                    //イベント進行
                    data.add(R.string.serif_a_gr24_imoutoheya_2);

                    //アニヘヤ
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr24_aniheya_1);
                    //イベント進行
                    data.add(R.string.serif_a_gr24_aniheya_2);

                    //ＯＰ２回目
                    //外
                    //イベント進行
                    data.add(R.string.serif_a_gr25_soto_1);
                    //キッチン
                    //イベント進行
                    data.add(R.string.serif_a_gr25_kittin_1);
                    //廊下
                    //イベント進行
                    data.add(R.string.serif_a_gr25_rouka_1);

                    //イモートヘヤ
                    //イベント進行
                    data.add(R.string.serif_a_gr26_imoutoheya_1);
                    //アニヘヤ
                    //イベント進行
                    data.add(R.string.serif_a_gr26_aniheya_1);

                    //RIVING
                    //イベント進行
                    data.add(R.string.serif_a_gr26_riving_1);

                    //学校
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr24_gakkou_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr24_gakkou_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_a_gr24_gakkou_3);

                }
                if(this.root==2){
                    //外
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr24_soto_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr24_soto_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_k_gr24_soto_3);

                    //廊下
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr24_rouka_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr24_rouka_2);

                    //キッチン
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr24_kittin_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr24_kittin_2);

                    //RIVING
                    //イベント進行１
                    data.add(R.string.serif_k_gr24_riving_1);
                    //イベント進行２
                    data.add(R.string.serif_k_gr24_riving_2);

                    //イモートヘヤ
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr24_imoutoheya_1);
                    //イベント進行
                    data.add(R.string.serif_k_gr24_imoutoheya_2);

                    //アニヘヤ
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr24_aniheya_1);
                    //イベント進行
                    data.add(R.string.serif_k_gr24_aniheya_2);

                    //ＯＰ２回目
                    //外
                    //イベント進行
                    data.add(R.string.serif_k_gr25_soto_1);
                    //キッチン
                    //イベント進行
                    data.add(R.string.serif_k_gr25_kittin_1);
                    //廊下
                    //イベント進行
                    data.add(R.string.serif_k_gr25_rouka_1);

                    //イモートヘヤ
                    //イベント進行
                    data.add(R.string.serif_k_gr26_imoutoheya_1);
                    //アニヘヤ
                    //イベント進行
                    data.add(R.string.serif_k_gr26_aniheya_1);

                    //RIVING
                    //イベント進行
                    data.add(R.string.serif_k_gr26_riving_1);

                    //学校
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr24_gakkou_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr24_gakkou_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_k_gr24_gakkou_3);

                }

                break;
            // Band 27-29: 23 keys per route.
            case 27:

                if(this.root==1){
                    //外
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr27_soto_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr27_soto_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_a_gr27_soto_3);

                    //廊下
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr27_rouka_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr27_rouka_2);

                    //キッチン
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr27_kittin_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr27_kittin_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_a_gr27_kittin_3);

                    //RIVING
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr27_riving_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr27_riving_2);

                    //イモートヘヤ
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr27_imoutoheya_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr27_imoutoheya_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_a_gr27_imoutoheya_3);

                    //アニヘヤ
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr27_aniheya_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr27_aniheya_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_a_gr27_aniheya_3);

                    //学校
                    //ＯＰ初回
                    data.add(R.string.serif_a_gr27_gakkou_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_a_gr27_gakkou_2);

                    //廊下
                    //ＯＰ３回目含
                    data.add(R.string.serif_a_gr28_rouka_1);

                    //RIVING
                    //ＯＰ３回目含
                    data.add(R.string.serif_a_gr28_riving_1);

                    //学校
                    //ＯＰ３回目含
                    data.add(R.string.serif_a_gr28_gakkou_1);

                    //アニヘヤ
                    //ＯＰ４回目含
                    data.add(R.string.serif_a_gr29_aniheya_1);

                    //イモートヘヤ
                    //ＯＰ４回目含
                    data.add(R.string.serif_a_gr29_imoutoheya_1);

                }
                if(this.root==2){
                    //外
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr27_soto_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr27_soto_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_k_gr27_soto_3);

                    //廊下
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr27_rouka_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr27_rouka_2);

                    //キッチン
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr27_kittin_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr27_kittin_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_k_gr27_kittin_3);

                    //RIVING
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr27_riving_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr27_riving_2);

                    //イモートヘヤ
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr27_imoutoheya_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr27_imoutoheya_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_k_gr27_imoutoheya_3);

                    //アニヘヤ
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr27_aniheya_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr27_aniheya_2);
                    //ＯＰ３回目
                    data.add(R.string.serif_k_gr27_aniheya_3);

                    //学校
                    //ＯＰ初回
                    data.add(R.string.serif_k_gr27_gakkou_1);
                    //ＯＰ２回目
                    data.add(R.string.serif_k_gr27_gakkou_2);


                    //廊下
                    //ＯＰ３回目含
                    data.add(R.string.serif_k_gr28_rouka_1);

                    //RIVING
                    //ＯＰ３回目含
                    data.add(R.string.serif_k_gr28_riving_1);

                    //学校
                    //ＯＰ３回目含
                    data.add(R.string.serif_k_gr28_gakkou_1);

                    //アニヘヤ
                    //ＯＰ４回目含
                    data.add(R.string.serif_k_gr29_aniheya_1);

                    //イモートヘヤ
                    //ＯＰ４回目含
                    data.add(R.string.serif_k_gr29_imoutoheya_1);

                }
                break;
            // Ending band: the route's ending key plus seven gr30 keys, 8.
            case 30:
                //エンディングイベント
                if(this.root==1){
                    data.add(R.string.serif_a_ending_1);
                    //最終回準備
                    data.add(R.string.serif_a_gr30_soto_1);
                    //最終回準備
                    data.add(R.string.serif_a_gr30_rouka_1);
                    //最終回準備
                    data.add(R.string.serif_a_gr30_kittin_1);
                    //最終回準備
                    data.add(R.string.serif_a_gr30_riving_1);
                    //最終回準備
                    data.add(R.string.serif_a_gr30_imoutoheya_1);
                    //最終回準備
                    data.add(R.string.serif_a_gr30_aniheya_1);
                    //最終回準備
                    data.add(R.string.serif_a_gr30_gakkou_1);
                }
                if(this.root==2){
                    data.add(R.string.serif_k_ending_1);
                    //最終回準備
                    data.add(R.string.serif_k_gr30_soto_1);
                    //最終回準備
                    data.add(R.string.serif_k_gr30_rouka_1);
                    //最終回準備
                    data.add(R.string.serif_k_gr30_kittin_1);
                    //最終回準備
                    data.add(R.string.serif_k_gr30_riving_1);
                    //最終回準備
                    data.add(R.string.serif_k_gr30_imoutoheya_1);
                    //最終回準備
                    data.add(R.string.serif_k_gr30_aniheya_1);
                    //最終回準備
                    data.add(R.string.serif_k_gr30_gakkou_1);
                }
                break;
        }
        return data;
    }

    private String getSerifComplete(int lv){

        // ルート別（Lv21以降）の台詞総数
        int cnt_gr21=0;
        // Returns the read percentage of the band holding lv as text; the per-route totals stay 0
        // for route 0.
        int cnt_gr24=0;
        int cnt_gr27=0;
        int cnt_gr30=0;

        if(this.root==1 || this.root==2){
            // Route totals per group: 26, 22 and 23 lines, and 8 at Lv30. Lv21 also lists the
            // branch-point key.
            cnt_gr21=1+18+4+4;
            cnt_gr24=16+3+3;
            cnt_gr27=18+3+2;
            cnt_gr30=8;
        }

        // 既読率の分母（台詞総数）
        int cnt_max=0;

        // Each fixed denominator equals the size of getSerifList's list for the same band, so the
        // percentage tops out at 100 when every read flag is 1.
        if (lv >= 1 && lv <= 2) {
            cnt_max=8;
        }else if( lv >= 3 && lv <= 5 ){
            cnt_max=9;
        }else if( lv >= 6 && lv <= 8 ){
            cnt_max=20;
        }else if( lv >= 9 && lv <= 11 ){
            cnt_max=24;
        }else if( lv >= 12 && lv <= 14 ){
            cnt_max=21;
        }else if( lv >= 15 && lv <= 17 ){
            cnt_max=27;
        }else if( lv >= 18 && lv <= 20 ){
            cnt_max=25;
        }else if( lv >= 21 && lv <= 23 ){
            cnt_max=cnt_gr21;
        }else if( lv >= 24 && lv <= 26 ){
            cnt_max=cnt_gr24;
        }else if( lv >= 27 && lv <= 29 ){
            cnt_max=cnt_gr27;
        }else{
            // Level 30 and any value outside 1 to 29 use the ending total.
            cnt_max=cnt_gr30;
        }

        // The numerator sums the read flags over the band's keys; step 2 of a dialogue writes 1
        // for the dialogue just finished.
        List<Integer> data= getSerifList(lv);
        int serifRead=0;
        for(int i=0;i<data.size();i++){
            int ret=data.get(i);
            serifRead+=SPUtil.getInstance(getBaseActivity()).getSerifRead(ret);
        }

        // Integer division truncates: 5 read out of 8 gives 500/8 = 62, shown as 62%.
        int percent = serifRead*100/cnt_max;

        return percent+"%";
    }

}
