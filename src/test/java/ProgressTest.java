/*
 * Plays a run with a file record store under a fresh user.home, then starts a second JVM on the
 * same user.home and runs AfterRestart there. The first part clears level 1, reaches level 2,
 * enters a name with 2, 2, 6 and 20 kills, and saves. AfterRestart starts a new emulator, then
 * checks the stored table, the saved level and the level selection.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;

/** The high scores and the level reached survive a real restart, with a file record store. */
public class ProgressTest {

	@Test
	public void scoresAndLevelReachedSurviveARestart() throws Exception {
		// Phone.home points user.home at a new temp folder; the child gets the same path through
		// -D, so it opens the same store.
		File home = Phone.home();
		Phone.start(new String[] {"--rms", "file"});
		Phone.toMenu();
		Phone.tap('5');
		// Runs at most 40 frames.
		Phone.until(() -> BattleScreen.screenState == 32, 40);
		Phone.tap('5');
		LevelsTest.clearLevel();
		assertEquals(2, BattleScreen.currentLevel);
		Phone.tap('5');
		BattleScreen.playerHealth = 44;
		Phone.until(() -> BattleScreen.screenState == 36, 40);
		BattleTest.confirmKills(20);
		assertEquals(11, MenuScreen.screenState);
		Phone.tap('2');
		Phone.tap('2');
		Phone.tap('6');
		Phone.tap(Phone.STAR);
		assertEquals(6, MenuScreen.screenState);
		Phone.tap(Phone.POUND);
		Phone.tap(Phone.UP);
		Phone.tap('5');
		assertEquals(9, MenuScreen.screenState);
		Phone.tap(Phone.STAR);

		// a new emulator on the same files, as a person starts the phone's game again
		Process next = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home.getPath(), "-Djava.awt.headless=true",
				"-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", AfterRestart.class.getName())
				.redirectErrorStream(true).start();
		InputStream out = next.getInputStream();
		StringBuffer log = new StringBuffer();
		// Reads the child's output to the end before waitFor, so a full pipe cannot stall it. The
		// log becomes the failure message.
		for (int c = out.read(); c != -1; c = out.read()) {
			log.append((char) c);
		}
		// JUnitCore exits with 0 only when every test passed.
		assertEquals(log.toString(), 0, next.waitFor());
	}

	/** Runs in the restarted emulator. */
	public static class AfterRestart {
		@Test
		public void theStoreHoldsTheTableAndTheLevel() throws Exception {
			Phone.start(new String[] {"--rms", "file"});
			Phone.toMenu();
			assertEquals("the level reached", 2, MenuScreen.savedLevel);
			// One entry of 20; the other slots hold 0.
			assertArrayEquals(new int[] {20, 0, 0, 0, 0}, MenuScreen.scoreStore.scores);
			assertEquals("bm", MenuScreen.scoreStore.names[0]);
			Phone.tap('5');
			Phone.until(() -> BattleScreen.screenState != 0, 40);
			assertEquals("level selection", 1, BattleScreen.screenState);
			assertEquals(2, BattleScreen.currentLevel);
			Phone.tap(Phone.DOWN);
			// From level 2, DOWN reaches 1.
			assertEquals("wraps to 1", 1, BattleScreen.currentLevel);
			Phone.tap('2');
			assertEquals("wraps to the level reached", 2, BattleScreen.currentLevel);
			Phone.tap('5');
			assertEquals(32, BattleScreen.screenState);
			assertEquals(2, BattleScreen.currentLevel);
		}
	}
}
