/*
 * Reads and writes the game's saved state in one private preferences file: high score, chosen
 * route, common-event and ending flags, clear marks, per-line read flags, the new-apps notice and
 * which web page to open. Int getters return 0 for a key never set. Setters write with apply,
 * which updates the in-memory values at once, so a read right after in the same process sees the
 * new value. getInstance builds a new wrapper on each call, but all wrappers use the same file, so
 * a value written through one is seen through any other.
 */
package jp.gr.teammoko.game.multi.namaikisister;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's progress and the app's flags, kept in SharedPreferences. Every value is 0 (the
 * feed date "") until it is set.
 */
public class SPUtil {
	private static final String PREF_NAME = "namaikisister";
	private static final String KEY_HIGH_SCORE = "high_score";
	private static final String KEY_ROOT = "root";
	/**
	 * Completed with 1, 2 or 3 by the common-event accessors, e.g. game_flg_common_event_2.
	 */
	private static final String KEY_COMMON_EVENT = "game_flg_common_event_";
	private static final String KEY_AMAEKKO_ENDING1 = "game_flg_amaekko_ending1";
	private static final String KEY_KOIBITO_ENDING1 = "game_flg_koibito_ending1";
	private static final String KEY_CLEAR_AMAEKKO = "game_clear_amaekko";
	private static final String KEY_CLEAR_KOIBITO = "game_clear_koibito";
	private static final String KEY_SERIF_READ = "serif_read_";
	private static final String KEY_ANDROID_NEW_OPEN = "android_new_open";
	private static final String KEY_ANDROID_NEW_READ = "android_new_read";
	private static final String KEY_ANDROID_NEW_DATE = "android_new_date";
	private static final String KEY_WEB_VIEW = "web_view";

	private final SharedPreferences settings;

	private SPUtil(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static SPUtil getInstance(Context context) {
		return new SPUtil(context);
	}

	private int getInt(String key) {
		// The 0 default makes an unset flag read as off and an unset score as zero.
		return settings.getInt(key, 0);
	}

	private void setInt(String key, int value) {
		// apply queues the disk write and returns without waiting for it.
		settings.edit().putInt(key, value).apply();
	}

	public int getHighScore() {
		return getInt(KEY_HIGH_SCORE);
	}

	public void setHighScore(int score) {
		setInt(KEY_HIGH_SCORE, score);
	}

	public int getRoot() {
		return getInt(KEY_ROOT);
	}

	public void setRoot(int root) {
		setInt(KEY_ROOT, root);
	}

	public int getGameFlgCommonEvent1() {
		return getInt(KEY_COMMON_EVENT + 1);
	}

	public void setGameFlgCommonEvent1(int flg) {
		setInt(KEY_COMMON_EVENT + 1, flg);
	}

	public int getGameFlgCommonEvent2() {
		return getInt(KEY_COMMON_EVENT + 2);
	}

	public void setGameFlgCommonEvent2(int flg) {
		setInt(KEY_COMMON_EVENT + 2, flg);
	}

	public int getGameFlgCommonEvent3() {
		return getInt(KEY_COMMON_EVENT + 3);
	}

	public void setGameFlgCommonEvent3(int flg) {
		setInt(KEY_COMMON_EVENT + 3, flg);
	}

	public int getGameFlgAmaekkoEnding1() {
		return getInt(KEY_AMAEKKO_ENDING1);
	}

	public void setGameFlgAmaekkoEnding1(int flg) {
		setInt(KEY_AMAEKKO_ENDING1, flg);
	}

	public int getGameFlgKoibitoEnding1() {
		return getInt(KEY_KOIBITO_ENDING1);
	}

	public void setGameFlgKoibitoEnding1(int flg) {
		setInt(KEY_KOIBITO_ENDING1, flg);
	}

	public int getGameClearAmaekko() {
		return getInt(KEY_CLEAR_AMAEKKO);
	}

	/**
	 * Takes no argument: this setter only ever stores 1, and this class has no way to reset the
	 * mark.
	 */
	public void setGameClearAmaekko() {
		setInt(KEY_CLEAR_AMAEKKO, 1);
	}

	public int getGameClearKoibito() {
		return getInt(KEY_CLEAR_KOIBITO);
	}

	public void setGameClearKoibito() {
		setInt(KEY_CLEAR_KOIBITO, 1);
	}

	// 既読フラグ（台詞の文字列リソースIDごと）
	public int getSerifRead(int serifId) {
		// The key is the prefix plus the decimal resource id, e.g. id 42 gives serif_read_42, so
		// each string resource has its own flag.
		return getInt(KEY_SERIF_READ + serifId);
	}

	public void setSerifRead(int serifId, int read) {
		setInt(KEY_SERIF_READ + serifId, read);
	}

	public int getAndroidNewOpen() {
		return getInt(KEY_ANDROID_NEW_OPEN);
	}

	public void setAndroidNewOpen(int open) {
		setInt(KEY_ANDROID_NEW_OPEN, open);
	}

	public void setAndroidNewRead(int read) {
		setInt(KEY_ANDROID_NEW_READ, read);
	}

	public String getAndroidNewDate() {
		// Stored as text and compared with equals in MainActivity.loadFeeds.
		return settings.getString(KEY_ANDROID_NEW_DATE, "");
	}

	public void setAndroidNewDate(String date) {
		settings.edit().putString(KEY_ANDROID_NEW_DATE, date).apply();
	}

	// 0: おすすめアプリ, 1: プライバシーポリシー
	public int getWebView() {
		return getInt(KEY_WEB_VIEW);
	}

	public void setWebView(int page) {
		setInt(KEY_WEB_VIEW, page);
	}
}
