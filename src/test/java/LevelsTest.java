/*
 * Plays the whole game through from level 1, then tests the pause menu's ways out. Rather than
 * aiming, the level loop hands the player a missile and fires it whenever an enemy stands,
 * stepping frames otherwise, so each level ends after its waves. Along the way it counts boxes per
 * level by their starting frames. The second test relies on the first having reached the win page
 * and gone back to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Five levels played through, with a missile whenever enemies stand; then the pause menu's ways out. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelsTest {

	/** Whether an enemy stands that is not already dying. */
	static boolean enemyStands() throws Exception {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < BattleTest.lane(i).size(); j++) {
				if (((Enemy) BattleTest.lane(i).elementAt(j)).frames > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/** The health and missile boxes seen on each level, and every enemy seen so far. */
	static int[] boxes = new int[6];
	/**
	 * Holds enemies across levels, so each is counted once, when first found in a lane.
	 */
	static Vector seen = new Vector();

	/** Plays the current level, a missile whenever an enemy stands, until the next page shows. */
	static void clearLevel() throws Exception {
		// Stops when the screen leaves state 3 or after 20000 passes; each pass is either a
		// missile tap or one frame.
		for (int f = 0; f < 20000 && BattleScreen.screenState == 3; f++) {
			for (int i = 0; i < 4; i++) {
				Vector lane = BattleTest.lane(i);
				for (int j = 0; j < lane.size(); j++) {
					Enemy enemy = (Enemy) lane.elementAt(j);
					if (!seen.contains(enemy)) {
						seen.addElement(enemy);
						// A new enemy counts as a box when it starts with 11 or 21 frames, the
						// values boxes are given.
						if (enemy.frames == 11 || enemy.frames == 21) {
							boxes[BattleScreen.currentLevel]++;
						}
					}
				}
			}
			// No missile is fired while stage 17, the blast, still plays.
			if (enemyStands() && BattleScreen.turret.getStage() != 17) {
				BattleScreen.missiles = 1;
				Phone.tap('0');
			} else {
				Phone.frames(1);
			}
		}
	}

	static String firstMenuItem() throws Exception {
		return ((String[]) Phone.get(MenuScreen.class, "menuItems"))[0];
	}

	@Test
	public void a_levelsFollowEachOtherUntilTheWinPage() throws Exception {
		Phone.start();
		Phone.toMenu();
		Phone.tap('5');
		assertTrue(Phone.until(() -> BattleScreen.screenState == 32, 40));
		// The most boxes each level may show, indexed by level; level 1 has none.
		int[] stock = {0, 0, 2 + 0, 6 + 6, 8 + 8, 10 + 10};
		int intros = 0;
		while (intros < 6 && BattleScreen.screenState == 32) {
			intros++;
			assertEquals(intros, BattleScreen.currentLevel);
			if (intros == 2) {
				// On the level 2 intro, holding DOWN for 10 frames scrolls its text to -20, two
				// pixels a frame.
				Phone.hold(Phone.DOWN, 10);
				assertEquals("the level 2 text scrolls", -20, ((Integer) Phone.get(MenuScreen.class, "scrollOffset")).intValue());
			}
			Phone.tap('5');
			assertEquals(3, BattleScreen.screenState);
			clearLevel();
		}
		// After five intros the win page, state 38, comes instead of a sixth.
		assertEquals("five level intros", 5, intros);
		assertEquals("after level 5 the win page", 38, BattleScreen.screenState);
		for (int level = 1; level <= 5; level++) {
			assertTrue("level " + level + " boxes by its stock", boxes[level] <= stock[level]);
		}
		assertEquals("no boxes on level 1", 0, boxes[1]);
		BattleTest.confirmKills(0);
		assertEquals(2, MenuScreen.screenState);
		assertEquals("Play again", firstMenuItem());
	}

	@Test
	public void b_pauseMenuLeadsToTheMainMenuOrANewGame() throws Exception {
		// After a finished game, 5 opens the level choice, state 1, with five levels offered; DOWN
		// wraps from 5 to 1, and UP then 2 step back to 4.
		Phone.tap('5');
		assertTrue(Phone.until(() -> BattleScreen.screenState == 1, 40));
		assertEquals("the levels reached are offered", 5, MenuScreen.savedLevel);
		Phone.tap(Phone.DOWN);
		assertEquals("the selection wraps", 1, BattleScreen.currentLevel);
		Phone.tap(Phone.UP);
		Phone.tap('2');
		assertEquals(4, BattleScreen.currentLevel);
		Phone.tap('5');
		assertEquals(32, BattleScreen.screenState);
		Phone.tap('5');
		assertEquals(3, BattleScreen.screenState);

		// From the pause menu, two taps of 8 reach the third item, which returns to the menu; its
		// first item is then Resume, which goes on with the same game at level 4.
		Phone.tap(Phone.RIGHT_SOFT);
		Phone.tap('8');
		Phone.tap('8');
		Phone.tap('5');
		Phone.frames(2);
		assertEquals(0, GameCanvas.screenId);
		assertEquals(2, MenuScreen.screenState);
		assertEquals("Resume", firstMenuItem());
		Phone.tap('5');
		assertTrue(Phone.until(() -> BattleScreen.screenState == 32, 40));
		assertEquals("the game goes on at its level", 4, BattleScreen.currentLevel);
		Phone.tap('5');

		// POUND pauses and 8 selects New Game, which reloads and offers the levels with 4 still
		// chosen.
		Phone.tap(Phone.POUND);
		Phone.tap('8');
		Phone.tap('5');
		assertEquals("New Game reloads", 0, BattleScreen.screenState);
		assertTrue(Phone.until(() -> BattleScreen.screenState != 0, 40));
		assertEquals("then offers the levels", 1, BattleScreen.screenState);
		Phone.tap('5');
		assertEquals(32, BattleScreen.screenState);
		assertEquals(4, BattleScreen.currentLevel);
	}
}
