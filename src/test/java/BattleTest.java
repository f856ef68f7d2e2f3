/*
 * Plays one game of level 1 through the emulator, one ordered test per step. Each test starts from
 * the state the one before left, which is why the runner sorts by name. The game's static fields
 * are read and set directly: the enemy lanes and the bullet list through reflection, and health,
 * missiles and screen states by assignment. Helpers clear the field, fire a shot and place an
 * enemy on a bullet's track, so hits do not depend on spawning or timing. Key taps and frame
 * counts drive the game loop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import app.trig.TrigTable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One game of level 1: the start, aiming, firing, boxes, the missile, waves, pause and losing. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {

	/** The lane each turret phase faces, as the bullets test them. */
	static final int[] LANE_OF_PHASE = {1, 2, 0, 3};

	/**
	 * The lanes are four fields named lane0Enemies to lane3Enemies, looked up by the built name.
	 */
	static Vector lane(int i) throws Exception {
		return (Vector) Phone.get(BattleScreen.class, "lane" + i + "Enemies");
	}

	static Vector bullets() throws Exception {
		return (Vector) Phone.get(BattleScreen.class, "playerBullets");
	}

	/** Empties the lanes and the bullets and sends the helicopter into its wait, so nothing spawns. */
	static void quiet() throws Exception {
		for (int i = 0; i < 4; i++) {
			lane(i).removeAllElements();
		}
		bullets().removeAllElements();
		// 30 is also the value the wave tests wait for once a helicopter has flown off.
		BattleScreen.helicopterState = 30;
	}

	/** Waits for the turret to be ready, fires once and answers the new bullet. */
	static Actor fire() throws Exception {
		// Waits up to 20 frames for the turret to be ready; a tap of 5 must then add exactly one
		// bullet.
		assertTrue(Phone.until(() -> Turret.advanceReady, 20));
		int before = bullets().size();
		Phone.tap('5');
		assertEquals(before + 1, bullets().size());
		return (Actor) bullets().lastElement();
	}

	/** Puts an enemy where the bullet will be after two more frames, in the given lane. */
	static Enemy inPath(Actor bullet, int type, boolean land, int lane) throws Exception {
		Enemy enemy = new Enemy(BattleScreen.enemySprites, 0, type, land);
		// The bullet's fixed-point position less twice its speed is turned into whole pixels with
		// TrigTable.toInt; the enemy goes 5 right and 10 down of that point.
		int x = TrigTable.toInt(bullet.x - 2 * bullet.speedX);
		int y = TrigTable.toInt(bullet.y - 2 * bullet.speedY);
		enemy.setPosition(x + 5, y + 10);
		lane(lane).addElement(enemy);
		return enemy;
	}

	@Test
	public void a_startLoadsThenShowsLevelOneThenBattles() throws Exception {
		// Phone.start is called only here; the later tests go on with the game this one begins.
		Phone.start();
		Phone.toMenu();
		Phone.tap('5');
		Phone.frames(2);
		// After the menu's 5 and two frames, the canvas is on screen 1 with the battle still in
		// state 0.
		assertEquals(1, GameCanvas.screenId);
		assertEquals("loading", 0, BattleScreen.screenState);
		assertTrue(Phone.until(() -> BattleScreen.screenState != 0, 30));
		// Loading ends on the level intro, state 32, which waits for a key: three frames leave it
		// there, and 5 moves on to play, state 3.
		assertEquals("level intro", 32, BattleScreen.screenState);
		assertEquals(1, BattleScreen.currentLevel);
		Phone.frames(3);
		assertEquals(32, BattleScreen.screenState);
		Phone.tap('5');
		assertEquals(3, BattleScreen.screenState);
		assertTrue("the turret plays its intro first", Phone.until(() -> BattleScreen.turret.getStage() == 1, 10));
	}

	@Test
	public void b_turretRotatesBetweenLanesAndSetsItsAngle() throws Exception {
		// Each test calls quiet first, so enemies left from the running game cannot reach the
		// turret or catch shots.
		quiet();
		assertTrue(Phone.until(() -> Turret.advanceReady, 10));
		assertEquals(0, BattleScreen.animPhase);
		// LEFT and 4 both turn the same way; the second tap, given before the turret is ready
		// again, leaves the phase at 1.
		Phone.tap(Phone.LEFT);
		Phone.tap('4');
		assertEquals("the second turn waits for the first to play", 1, BattleScreen.animPhase);
		assertEquals(2, BattleScreen.turret.getStage());
		// With the first, these make four left turns, taking the phase through 1, 2, 3 and back to
		// 0, where the resting stage is 1.
		for (int i = 2; i <= 4; i++) {
			Phone.until(() -> Turret.advanceReady, 10);
			Phone.tap(i % 2 == 0 ? Phone.LEFT : '4');
		}
		assertEquals("four turns wrap around", 0, BattleScreen.animPhase);
		assertEquals(1, BattleScreen.turret.getStage());
		Phone.until(() -> Turret.advanceReady, 10);
		// From phase 0 a right turn goes to phase 3 with stage 5, and one more goes to phase 2
		// with stage 8.
		Phone.tap(Phone.RIGHT);
		assertEquals(3, BattleScreen.animPhase);
		assertEquals(5, BattleScreen.turret.getStage());
		Phone.until(() -> Turret.advanceReady, 10);
		Phone.tap('6');
		assertEquals(2, BattleScreen.animPhase);
		assertEquals(8, BattleScreen.turret.getStage());

		Phone.until(() -> Turret.advanceReady, 10);
		// Four taps of UP or 2 raise the angle step by one each, but it stops at 3 with the stage
		// in 9 to 12; one DOWN gives step 2 and a stage in 13 to 16.
		for (int i = 0; i < 4; i++) {
			Phone.tap(i % 2 == 0 ? Phone.UP : '2');
		}
		assertEquals("the angle stops at its highest", 3, Turret.angleStep);
		int raised = BattleScreen.turret.getStage();
		assertTrue(raised >= 9 && raised <= 12);
		Phone.tap(Phone.DOWN);
		assertEquals(2, Turret.angleStep);
		assertTrue(BattleScreen.turret.getStage() >= 13 && BattleScreen.turret.getStage() <= 16);
		for (int i = 0; i < 3; i++) {
			Phone.tap('8');
		}
		assertEquals("the angle stops at its lowest", 0, Turret.angleStep);
		assertEquals("the angles keep the lane", 2, BattleScreen.animPhase);
	}

	@Test
	public void ba_turningBackBeforeATurnPlaysKeepsTheTurretsPlace() throws Exception {
		quiet();
		// Turns left, at most eight times, until the turret shows stage 3; the next left turn then
		// shows stage 4.
		for (int i = 0; i < 8 && BattleScreen.turret.getStage() != 3; i++) {
			Phone.until(() -> Turret.advanceReady, 20);
			Phone.tap(Phone.LEFT);
		}
		Phone.until(() -> Turret.advanceReady, 20);
		Phone.tap(Phone.LEFT);
		assertEquals(4, BattleScreen.turret.getStage());
		// RIGHT is tapped at once, before the turret is ready, and reverses the turn in place:
		// stage 5 instead of 4.
		Phone.tap(Phone.RIGHT);
		assertEquals("the same place, facing the other way", 5, BattleScreen.turret.getStage());
		assertTrue("the turret gets ready again", Phone.until(() -> Turret.advanceReady, 20));

		// Four right turns make a full circle back to stage 5; an immediate LEFT then reverses to
		// stage 4 without changing the phase.
		for (int i = 0; i < 4; i++) {
			Phone.until(() -> Turret.advanceReady, 20);
			Phone.tap(Phone.RIGHT);
		}
		assertEquals(5, BattleScreen.turret.getStage());
		int phase = BattleScreen.animPhase;
		Phone.tap(Phone.LEFT);
		assertEquals("the same place, facing the first way", 4, BattleScreen.turret.getStage());
		assertEquals(phase, BattleScreen.animPhase);
		assertTrue(Phone.until(() -> Turret.advanceReady, 20));
	}

	@Test
	public void c_bulletHitsOnlyTheLaneTheTurretFaces() throws Exception {
		quiet();
		Actor bullet = fire();
		// The lane to hit comes from the phase at firing through LANE_OF_PHASE; the next lane gets
		// a decoy in the same spot.
		int lane = LANE_OF_PHASE[BattleScreen.animPhase];
		Enemy elsewhere = inPath(bullet, 0, false, (lane + 1) % 4);
		Enemy target = inPath(bullet, 0, false, lane);
		int kills = BattleScreen.killCount;
		// A hit sets the enemy's frames below zero and adds 10 to the kill count, while the
		// decoy's frames stay positive.
		assertTrue(Phone.until(() -> target.frames < 0, 5));
		assertEquals(kills + 10, BattleScreen.killCount);
		assertTrue("the bullet is spent", bullets().isEmpty());
		assertTrue(elsewhere.frames > 0);
		assertTrue("a hit enemy leaves its lane", Phone.until(() -> !lane(lane).contains(target), 20));

		// A second shot with nothing ahead must leave the screen within 40 frames without changing
		// the count.
		fire();
		assertTrue("a bullet leaving the screen is removed", Phone.until(() -> bullets().isEmpty(), 40));
		assertEquals(kills + 10, BattleScreen.killCount);
	}

	@Test
	public void d_shootingBoxesHealsAddsMissilesAndFlashesTheHud() throws Exception {
		quiet();
		// Damage is held in playerHealth, so a health box takes 10 off: 30 becomes 20.
		BattleScreen.playerHealth = 30;
		// Box types are 10 plus the lane for health and 20 plus the lane for missiles; such
		// enemies start with frames 11 and 21.
		Enemy health = inPath(fire(), 10 + LANE_OF_PHASE[BattleScreen.animPhase], true, LANE_OF_PHASE[BattleScreen.animPhase]);
		assertEquals(11, health.frames);
		assertTrue(Phone.until(() -> BattleScreen.healthFlash > 0, 20));
		assertEquals(20, BattleScreen.playerHealth);
		// Four more frames count the flash down from 4 to 0.
		assertEquals("the flash was set to five and shown once", 4, BattleScreen.healthFlash);
		Phone.frames(4);
		assertEquals(0, BattleScreen.healthFlash);

		Enemy missile = inPath(fire(), 20 + LANE_OF_PHASE[BattleScreen.animPhase], true, LANE_OF_PHASE[BattleScreen.animPhase]);
		assertEquals(21, missile.frames);
		assertTrue(Phone.until(() -> BattleScreen.shieldFlash > 0, 20));
		// The box adds one missile, which the next test spends.
		assertEquals(1, BattleScreen.missiles);
		Phone.frames(4);
		assertEquals(0, BattleScreen.shieldFlash);
	}

	@Test
	public void e_missileFlashesAndClearsEveryLane() throws Exception {
		quiet();
		for (int i = 0; i < 4; i++) {
			lane(i).addElement(new Enemy(BattleScreen.enemySprites, 0, i, false));
		}
		assertEquals(1, BattleScreen.missiles);
		// The 0 key fires the missile: the count drops to 0 and the turret shows stage 17 while
		// the blast plays.
		Phone.tap('0');
		assertEquals(0, BattleScreen.missiles);
		assertEquals(17, BattleScreen.turret.getStage());
		int white = 0;
		// Samples the pixel at (2,60) each frame while stage 17 lasts, up to 30 frames, counting
		// white ones.
		for (int i = 0; i < 30 && BattleScreen.turret.getStage() == 17; i++) {
			if (Phone.pixel(2, 60) == 0xFFFFFF) {
				white++;
			}
			Phone.frames(1);
		}
		assertTrue("the screen flashed white", white > 0);
		assertTrue(Phone.until(() -> lane(0).isEmpty() && lane(1).isEmpty() && lane(2).isEmpty() && lane(3).isEmpty(), 30));

		Phone.until(() -> BattleScreen.turret.getStage() == 1, 10);
		Phone.tap('0');
		assertEquals("no missile, no blast", 1, BattleScreen.turret.getStage());
		assertEquals(0, BattleScreen.missiles);
	}

	@Test
	public void f_pauseMenuResumesAndHidingTheCanvasPauses() throws Exception {
		// Each of these four keys pauses, state 4, and SELECT resumes.
		int[] pauseKeys = {Phone.STAR, Phone.POUND, Phone.LEFT_SOFT, Phone.RIGHT_SOFT};
		for (int i = 0; i < pauseKeys.length; i++) {
			Phone.tap(pauseKeys[i]);
			assertEquals(4, BattleScreen.screenState);
			Phone.tap(Phone.SELECT);
			assertEquals("Resume", 3, BattleScreen.screenState);
		}
		// In the pause menu, UP, DOWN and 2 leave the cursor on 2, and 8 wraps it to 0, which
		// shows three items; 5 there resumes.
		Phone.tap(Phone.RIGHT_SOFT);
		Phone.tap(Phone.UP);
		Phone.tap(Phone.DOWN);
		Phone.tap('2');
		assertEquals(2, BattleScreen.menuIndex);
		Phone.tap('8');
		assertEquals("the cursor wraps", 0, BattleScreen.menuIndex);
		Phone.tap('5');
		assertEquals(3, BattleScreen.screenState);

		// Showing another Displayable hides the canvas; the state is polled every 20 ms, up to 100
		// times, until it leaves play.
		Display display = Display.getDisplay(GameCanvas.midlet);
		display.setCurrent(new Form("call"));
		for (int i = 0; i < 100 && BattleScreen.screenState == 3; i++) {
			Thread.sleep(20);
		}
		assertEquals("hidden means paused", 4, BattleScreen.screenState);
		display.setCurrent(Phone.canvas);
		Phone.tap('5');
		assertEquals(3, BattleScreen.screenState);
	}

	@Test
	public void g_wavesFillTheLanesAndHoveringEnemiesDamage() throws Exception {
		quiet();
		// With helicopterState at 100, two frames start the next helicopter and take one from
		// enemiesLeft.
		BattleScreen.helicopterState = 100;
		BattleScreen.playerHealth = 0;
		int passes = BattleScreen.enemiesLeft;
		Phone.frames(2);
		assertEquals("the next helicopter starts", passes - 1, BattleScreen.enemiesLeft);
		int start = BattleScreen.helicopterState;
		// A helicopter starting from state 0 drops first into lane 0 and any other into lane 2;
		// later it drops into the lane after that.
		int first = start == 0 ? 0 : 2;
		assertTrue(Phone.until(() -> BattleScreen.helicopterState == start + 1, 300));
		int before = lane(first).size();
		Vector seen = new Vector();
		int drops = 0;
		// While the helicopter stays in its first drop state, each enemy first seen in the first
		// lane in an entering state counts as a drop; with those already there, they must reach
		// maxEnemiesPerRow.
		for (int i = 0; i < 600 && BattleScreen.helicopterState == start + 1; i++) {
			Phone.frames(1);
			for (int j = 0; j < lane(first).size(); j++) {
				Enemy enemy = (Enemy) lane(first).elementAt(j);
				if (!seen.contains(enemy)) {
					seen.addElement(enemy);
					if (enemy.state == Enemy.STATE_A_ENTER || enemy.state == Enemy.STATE_C_ENTER) {
						drops++;
					}
				}
			}
		}
		assertEquals("it drops into the first lane up to the row limit", BattleScreen.maxEnemiesPerRow, before + drops);
		assertTrue("the helicopter flies off", Phone.until(() -> {
			// the damage is held at 0 so the level is not lost meanwhile
			BattleScreen.playerHealth = 0;
			return BattleScreen.helicopterState == 30;
		}, 900));
		assertFalse("the helicopter dropped into its second lane", lane(first + 1).isEmpty());
		// Once health is no longer reset, enemies left hovering raise it above 0.
		assertTrue("hovering enemies raise the damage", Phone.until(() -> BattleScreen.playerHealth > 0, 600));
		assertEquals("no boxes on level 1", 0, BattleScreen.healthBoxes + BattleScreen.missileBoxes);
	}

	@Test
	public void ga_aHelicopterPassesOverLanesFilledPastTheRowLimit() throws Exception {
		quiet();
		for (int i = 0; i < 4; i++) {
			// Every lane gets one enemy more than the row limit, so the helicopter finds no room.
			for (int j = 0; j <= BattleScreen.maxEnemiesPerRow; j++) {
				lane(i).addElement(new Enemy(BattleScreen.enemySprites, 0, i, false));
			}
		}
		BattleScreen.helicopterState = 100;
		assertTrue("it drops nothing and flies off", Phone.until(() -> {
			BattleScreen.playerHealth = 0;
			return BattleScreen.helicopterState == 30;
		}, 900));
	}

	@Test
	public void h_damageAt44LosesThenCountsKillsThenBackToTheMenu() throws Exception {
		// Damage of 44 loses: one frame starts stage 18, and the lose page is state 36.
		BattleScreen.playerHealth = 44;
		Phone.frames(1);
		assertEquals("the lose sequence plays", 18, BattleScreen.turret.getStage());
		assertTrue(Phone.until(() -> BattleScreen.screenState == 36, 30));
		confirmKills(0);
		assertEquals("a score of 0 places nowhere", 2, MenuScreen.screenState);
		assertEquals("Play again", ((String[]) Phone.get(MenuScreen.class, "menuItems"))[0]);
	}

	/** From the lose or win page: the kill count page, with the given count, confirmed. */
	static void confirmKills(int kills) throws Exception {
		// 5 on the lose or win page opens the kill count page, state 9; the count is set there so
		// the score is known, and 5 again leads to screen 0.
		Phone.tap('5');
		assertEquals("kill count", 9, BattleScreen.screenState);
		BattleScreen.killCount = kills;
		Phone.tap('5');
		Phone.frames(2);
		assertEquals("back to the menu's screens", 0, GameCanvas.screenId);
	}
}
