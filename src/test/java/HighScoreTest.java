/*
 * Walks through the high score flow after lost games. A kill count high enough for the table opens
 * name entry, where letters are typed multi-tap style, and the name and score go into the stored
 * table at their rank. The tests run in name order and share the table set up in the first, so
 * each later expectation builds on the scores placed before it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** New high scores: the name entry, the table it goes into, and the Top Score page. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HighScoreTest {

	static String name() throws Exception {
		return Phone.get(MenuScreen.class, "nameBuffer").toString();
	}

	/** From the main menu: a game lost with the given kill count, its kill count page confirmed. */
	static void loseWith(int kills) throws Exception {
		// Item 0 starts a game; if the level choice page, state 1, shows first, 5 passes it to the
		// intro.
		Phone.choose(0);
		Phone.until(() -> BattleScreen.screenState == 32 || BattleScreen.screenState == 1, 40);
		if (BattleScreen.screenState == 1) {
			Phone.tap('5');
		}
		Phone.tap('5');
		assertEquals(3, BattleScreen.screenState);
		// Damage of 44 loses the game at once.
		BattleScreen.playerHealth = 44;
		Phone.until(() -> BattleScreen.screenState == 36, 40);
		BattleTest.confirmKills(kills);
	}

	@Test
	public void a_newHighScoreTakesANameByMultiTapAndGoesInAtItsRank() throws Exception {
		Phone.start();
		Phone.toMenu();
		// The table is replaced in memory so that a score of 35 ranks third.
		MenuScreen.scoreStore.names = new String[] {"A", "B", "C", "D", "E"};
		MenuScreen.scoreStore.scores = new int[] {50, 40, 30, 20, 10};
		loseWith(35);
		assertEquals("Enter your name", 11, MenuScreen.screenState);
		// Two quick presses of 2 give b as the key's letters cycle, and 3 then appends d; after 20
		// frames, a press of 3 starts a new letter instead of cycling.
		Phone.tap('2');
		Phone.tap('2');
		assertEquals("2 2 gives b", "b", name());
		Phone.tap('3');
		assertEquals("another key appends", "bd", name());
		Phone.frames(20);
		Phone.tap('3');
		assertEquals("a later press appends", "bdd", name());
		Phone.tap(Phone.CLEAR);
		assertEquals("bd", name());
		// One press each of 4 to 9 appends each key's first letter, making eight letters; after 25
		// frames a ninth is refused.
		for (int key = '4'; key <= '9'; key++) {
			Phone.tap(key);
		}
		assertEquals("bdgjmptw", name());
		Phone.frames(25);
		Phone.tap('2');
		assertEquals("at most 8 letters", 8, name().length());
		// CLEAR drops the last letter and STAR confirms, storing bdgjmpt at rank three.
		Phone.tap(Phone.CLEAR);
		Phone.tap(Phone.STAR);
		assertEquals("Top Score", 6, MenuScreen.screenState);
		assertEquals("bdgjmpt", MenuScreen.playerName);
		assertArrayEquals(new String[] {"A", "B", "bdgjmpt", "C", "D"}, MenuScreen.scoreStore.names);
		assertArrayEquals("the lower rows shift down, the last drops", new int[] {50, 40, 35, 30, 20}, MenuScreen.scoreStore.scores);
		Phone.tap(Phone.POUND);
		assertEquals(2, MenuScreen.screenState);
	}

	@Test
	public void b_okOnAnEmptyNameStoresTheNameHeldBefore() throws Exception {
		// 45 ranks second, below 50; the name stored is playerName as the last entry left it.
		loseWith(45);
		assertEquals(11, MenuScreen.screenState);
		assertEquals("", name());
		Phone.tap(Phone.LEFT_SOFT);
		assertEquals(6, MenuScreen.screenState);
		assertEquals(45, MenuScreen.scoreStore.scores[1]);
		assertEquals(MenuScreen.playerName, MenuScreen.scoreStore.names[1]);
		Phone.tap(Phone.RIGHT_SOFT);
		assertEquals(2, MenuScreen.screenState);
	}

	@Test
	public void c_topScoreShowsTheStoredTable() throws Exception {
		Phone.choose(3);
		assertEquals(6, MenuScreen.screenState);
		// Reloading from the record store shows the saved table matches the two entries made
		// above.
		MenuScreen.scoreStore.load();
		assertArrayEquals("what the page shows is what the store holds", new int[] {50, 45, 40, 35, 30}, MenuScreen.scoreStore.scores);
		Phone.tap(Phone.POUND);
		assertEquals(2, MenuScreen.screenState);
	}
}
