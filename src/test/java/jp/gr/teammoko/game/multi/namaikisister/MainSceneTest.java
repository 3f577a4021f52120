/*
 * Plays the game scenes through taps and checks how saved progress decides what the map offers:
 * which rooms and floors show at each score, the common events from 15000, the route question at
 * 45000, the route ending at 90000, and the bonus menu unlocked by a clear. Each test writes
 * SPUtil values before start, or before a back press, because the map reads them when the start
 * button builds it. play() taps through an event and records its lines, images, score and level-up
 * image.
 */
package jp.gr.teammoko.game.multi.namaikisister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.andengine.opengl.font.Font;
import org.junit.Test;

/** What the scenes do, played through the game view: map, events, story rules, bonus menu. */
public class MainSceneTest extends GameTestBase {
	/**
	 * Each name stands for a map/b_<name>.png button on the first floor.
	 */
	private static final String[] ROOMS = {"soto", "rouka", "riving", "kittin", "gakkou"};

	private void assertRooms(String... shown) {
		List<String> expected = Arrays.asList(shown);
		for (String room : ROOMS) {
			// The room name is the failure message, so a mismatch names the room that was wrongly
			// shown or hidden.
			assertEquals(room, expected.contains(room), sprite("map/b_" + room + ".png") != null);
		}
	}

	@Test
	public void mapShowsLevelHelpFloorsAndRoomsByLevel() {
		start();
		tap("button/top_start.png");
		assertTrue(texts().containsAll(Arrays.asList("二次嫁 Lv. 1（リアル妹）", "二次嫁度. 0 / 50")));
		assertNull(text("■"));
		assertNotNull(sprite("instruction.png"));
		// The help overlay closes on a tap anywhere; at score 0 only soto and kittin are offered.
		tapScene();
		assertNull(sprite("instruction.png"));
		assertRooms("soto", "kittin");

		tap("map/floor_two.png");
		assertNotNull(sprite("map/map_two.jpg"));
		assertNotNull(sprite("map/b_imoutoheya.png"));
		// b_aniheya is hidden at score 0 and appears once the score reaches 500, as checked below.
		assertNull(sprite("map/b_aniheya.png"));
		tap("map/floor_one.png");
		assertNotNull(sprite("map/map_one.jpg"));

		sp().setHighScore(100);
		// Back returns to the title, so the next start rebuilds the map from the new score: 100
		// adds rouka and riving.
		back();
		tap("button/top_start.png");
		assertRooms("soto", "rouka", "riving", "kittin");

		sp().setHighScore(500);
		back();
		tap("button/top_start.png");
		tap("map/floor_two.png");
		assertNotNull(sprite("map/b_aniheya.png"));

		// 60000 with route 1 and all three common events done shows every room, level 24 and the
		// route line.
		sp().setHighScore(60000);
		sp().setRoot(1);
		sp().setGameFlgCommonEvent1(1);
		sp().setGameFlgCommonEvent2(1);
		sp().setGameFlgCommonEvent3(1);
		back();
		tap("button/top_start.png");
		assertRooms(ROOMS);
		assertTrue(texts().containsAll(Arrays.asList("二次嫁 Lv. 24（甘えたいの）", "■ 甘えっ子ルート ■")));
	}

	@Test
	public void eventRaisesScoreMarksReadShowsLevelUpAndReturnsToTitle() throws Exception {
		sp().setHighScore(90);
		start();
		tap("button/top_start.png");
		tap("map/b_soto.png");
		assertNotNull(sprite("back/soto.jpg"));
		Played played = play();
		assertTrue(scene() instanceof InitialScene);
		assertTrue(played.score > 0);
		// The saved score rises by exactly the shown event score, e.g. 90 + 30 = 120 if the event
		// shows +30.
		assertEquals(90 + played.score, sp().getHighScore());
		assertEquals("levelup_new.png", played.levelUp);
		// serifId finds the event whose lines contain the first shown line; that event must now be
		// read and its lines must match what was shown, in order.
		int id = serifId(played.lines.get(0));
		assertEquals(1, sp().getSerifRead(id));
		String[] event = activity.getString(id).split(";");
		assertEquals(Arrays.asList(event[1].split("@")), played.lines);
		// A line not yet read is drawn in a font with red 0; the read font in the next test has
		// red 0.2.
		assertEquals(0f, ((Font) played.lineTexts.get(0).getFont()).getColor().getRed(), 0.01f);
	}

	@Test
	public void readLinesComeBackInTheReadFont() throws Exception {
		start();
		// Every string resource id is marked read, so whichever kitchen event comes counts as
		// read.
		for (Field field : R.string.class.getFields()) {
			sp().setSerifRead(field.getInt(null), 1);
		}
		tap("button/top_start.png");
		tapScene();
		tap("map/b_kittin.png");
		Played played = play();
		assertEquals(0.2f, ((Font) played.lineTexts.get(0).getFont()).getColor().getRed(), 0.01f);
		// Still Lv1 after the event: no level-up image, straight back to the title.
		assertNull(played.levelUp);
		assertTrue(scene() instanceof InitialScene);
	}

	@Test
	public void commonEventsComeInOrderFromLv15() {
		sp().setHighScore(15000);
		start();
		// Three starts in a row: events 1 and 2 come from gakkou and event 3 from soto; while one
		// is pending only that room shows and floor two is hidden.
		for (int n = 1; n <= 3; n++) {
			tap("button/top_start.png");
			if (n < 3) {
				assertRooms("gakkou");
				tap("map/b_gakkou.png");
			} else {
				assertRooms("soto");
				tap("map/b_soto.png");
			}
			assertNull(sprite("map/floor_two.png"));
			assertNotNull(sprite("girl/event_common_" + n + ".jpg"));
			play();
		}
		assertEquals(1, sp().getGameFlgCommonEvent3());
		tap("button/top_start.png");
		// Once the third event is done, all five first-floor rooms show.
		assertRooms("soto", "rouka", "riving", "kittin", "gakkou");
	}

	@Test
	public void branchQuestionYesGivesRoute1AndNoRoute2() throws Exception {
		sp().setGameFlgCommonEvent1(1);
		sp().setGameFlgCommonEvent2(1);
		sp().setGameFlgCommonEvent3(1);
		start();
		String[] buttons = {"map/b_yes.png", "map/b_no.png"};
		int[] answers = {R.string.serif_target_yes, R.string.serif_target_no};
		for (int route = 1; route <= 2; route++) {
			// Each pass resets score and route, and back rebuilds the title so that start reads
			// them.
			sp().setHighScore(45000);
			sp().setRoot(0);
			back();
			tap("button/top_start.png");
			assertRooms("riving");
			tap("map/b_riving.png");
			assertNotNull(sprite("girl/event_branch.jpg"));
			play();
			// play() stops at the yes/no buttons; the tap saves route 1 for yes or 2 for no,
			// removes the buttons and plays the answer's event.
			tap(buttons[route - 1]);
			assertEquals(route, sp().getRoot());
			assertNull(sprite("map/b_yes.png"));
			Played followUp = play();
			String[] event = activity.getString(answers[route - 1]).split(";");
			assertEquals(Arrays.asList(event[1].split("@")), followUp.lines);
			// After splitting on ';', the fourth field of the answer event is the score it adds,
			// so the saved score becomes 45000 plus that.
			assertEquals(45000 + Integer.parseInt(event[3]), sp().getHighScore());
			assertTrue(scene() instanceof InitialScene);
		}
	}

	@Test
	public void routeEndingPlaysOnceAndUnlocksItsBonusButton() {
		sp().setHighScore(90000);
		sp().setRoot(2);
		sp().setGameFlgCommonEvent1(1);
		sp().setGameFlgCommonEvent2(1);
		sp().setGameFlgCommonEvent3(1);
		start();
		assertNull(sprite("button/top_omake_koibito.png"));
		tap("button/top_start.png");
		assertRooms("soto");
		tap("map/b_soto.png");
		assertNotNull(sprite("girl/event_ending_k.jpg"));
		play();
		assertEquals(1, sp().getGameClearKoibito());
		assertEquals(0, sp().getGameClearAmaekko());
		// The ending adds no score, and only the played route's clear mark and bonus button
		// appear.
		assertEquals(90000, sp().getHighScore());
		assertNotNull(sprite("button/top_omake_koibito.png"));
		assertNull(sprite("button/top_omake_amaekko.png"));

		tap("button/top_start.png");
		assertRooms(ROOMS);
		tap("map/b_soto.png");
		// The ending plays once: another visit to soto does not show it again.
		assertNull(sprite("girl/event_ending_k.jpg"));
	}

	@Test
	public void bonusMenuShowsReadRatesAndALevelButtonSetsTheProgress() {
		sp().setGameClearAmaekko();
		sp().setRoot(2);
		sp().setHighScore(75000);
		sp().setSerifRead(R.string.serif_gr1_kittin_2, 1);
		start();
		tap("button/top_omake_amaekko.png");
		assertTrue(scene() instanceof MainScene);
		assertNotNull(sprite("omake/omakechar_a.png"));
		List<String> rates = texts();
		// Rates are listed per group in order; one read event of the first group gives 12% there
		// and none in the second gives 0%.
		assertEquals("既読率：12%", rates.get(0));
		assertEquals("既読率：0%", rates.get(1));

		// The attention overlay shows for the other route, and the first click only closes it.
		assertNotNull(sprite("instruction_omake.png"));
		tap("omake/omakelv21_a.png");
		assertNull(sprite("instruction_omake.png"));
		assertEquals(75000, sp().getHighScore());

		// The second tap applies that level's progress: score 45000, route 1, common events done,
		// koibito ending flag 0, and a return to the title.
		tap("omake/omakelv21_a.png");
		assertTrue(scene() instanceof InitialScene);
		assertEquals(45000, sp().getHighScore());
		assertEquals(1, sp().getRoot());
		assertEquals(1, sp().getGameFlgCommonEvent3());
		assertEquals(0, sp().getGameFlgKoibitoEnding1());
	}

	@Test
	public void everyGroupIsFullyReadWhenEveryLineIsRead() throws Exception {
		sp().setGameClearKoibito();
		sp().setRoot(2);
		start();
		// The flags are written after start because the rates are computed only when the bonus
		// button builds the menu.
		for (Field field : R.string.class.getFields()) {
			sp().setSerifRead(field.getInt(null), 1);
		}
		tap("button/top_omake_koibito.png");
		List<String> rates = texts();
		// Eleven groups, one rate text each, all at 100%.
		assertEquals(11, rates.size());
		for (String rate : rates) {
			assertEquals("既読率：100%", rate);
		}
	}
}
