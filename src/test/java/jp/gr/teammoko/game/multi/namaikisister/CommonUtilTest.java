/*
 * Pins CommonUtil's tables: level by score, status text by score and route, the next threshold as
 * text, and the route name.
 */
package jp.gr.teammoko.game.multi.namaikisister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The level table. */
public class CommonUtilTest {
	@Test
	public void levelTiersIncludeTheirLowerBound() {
		// Scores below the first threshold, even negative ones, are level 1; each tier includes
		// its lower bound, so 49 is Lv1 and 50 is Lv2, and no score goes past Lv30.
		assertEquals(1, CommonUtil.getLevel(-100));
		assertEquals(1, CommonUtil.getLevel(49));
		assertEquals(2, CommonUtil.getLevel(50));
		assertEquals(29, CommonUtil.getLevel(89999));
		assertEquals(30, CommonUtil.getLevel(90000));
		assertEquals(30, CommonUtil.getLevel(Integer.MAX_VALUE));
	}

	@Test
	public void statusFollowsTheRouteFrom45000() {
		assertEquals("リアル妹の変化", CommonUtil.getStatus(44999, 1));
		// From 45000 the text depends on the route: routes 1 and 2 differ and route 0 gets the
		// placeholder.
		assertEquals("生徒会の兄", CommonUtil.getStatus(45000, 1));
		assertEquals("新しい気持ち", CommonUtil.getStatus(45000, 2));
		assertEquals(" --- ", CommonUtil.getStatus(45000, 0));
		assertEquals("お嫁さん", CommonUtil.getStatus(90000, 2));
	}

	@Test
	public void nextExpIsTheNextTierOrNoneAtTheTop() {
		assertEquals("50", CommonUtil.getNextExp(-1));
		assertEquals("1300", CommonUtil.getNextExp(800));
		// At the top tier there is no next threshold, so the placeholder is returned.
		assertEquals(" --- ", CommonUtil.getNextExp(90000));
	}

	@Test
	public void rootTextIsNullForOtherIds() {
		assertEquals("甘えっ子ルート", CommonUtil.getRootText(1));
		assertEquals("恋人ルート", CommonUtil.getRootText(2));
		// Unknown route ids give null, which callers have to handle.
		assertNull(CommonUtil.getRootText(0));
		assertNull(CommonUtil.getRootText(3));
	}
}
