/*
 * Checks an animation player built over animation data read from resource files. It covers
 * stepping frames, moving the player's position by per-frame offsets, looping, drawing into an
 * offscreen image, and reading a grid file through two data classes found by reflection. The
 * emulator is started once in the class setup before anything else. The red 4x4 image made there
 * serves as the sprite source for the small test animation.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.anim.AnimationData;
import app.anim.AnimationPlayer;

/** app.anim's animation data and player, and the grid reader of both animation data classes. */
public class AnimationTest {

	/**
	 * A 4x4 solid red image, drawn once before any test and shared as the sprite source; its
	 * colour is what the render test looks for in screen pixels.
	 */
	static Image red;

	@BeforeClass
	public static void startEmulator() throws Exception {
		// Started first; every test here relies on it for images and for the reflective class
		// lookups.
		Phone.start();
		red = Image.createImage(4, 4);
		Graphics g = red.getGraphics();
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 4, 4);
	}

	@Test
	public void playerStepsFramesAndAppliesEachOffsetOnce() throws Exception {
		// steps.anu: one animation of two frames, offsets (3,-2) for 2 ticks, then (0,5) for 1 tick
		AnimationPlayer player = new AnimationPlayer(new AnimationData("/steps.anu", red, false));
		// Trace for steps.anu: from (10,10) the first offset (3,-2) gives (13,8); the second tick
		// of the same frame leaves y at 8; the second frame's (0,5) with both mirror flags gives y
		// 8-5=3; later an x mirror of 3 takes x from 13 back to 10.
		player.setPosition(10, 10);
		player.setAnimation(0);
		assertEquals(2, player.getFrameLength());
		player.applyOffset(false, false);
		assertEquals(13, player.getX());
		assertEquals(8, player.getY());
		// nextFrame takes the loop frame to go back to; 0 here restarts the animation at its first
		// frame.
		player.nextFrame(0);
		player.applyOffset(false, false);
		assertEquals("once per frame", 8, player.getY());
		player.nextFrame(0);
		assertEquals(1, player.getCurrentFrame());
		player.applyOffset(true, true);
		assertEquals("mirrored by the flags", 3, player.getY());
		player.nextFrame(0);
		assertEquals("loops to the loop frame", 0, player.getCurrentFrame());
		assertFalse(player.isEnabled());
		player.applyOffset(true, false);
		assertEquals(10, player.getX());
		// With -1 as the loop frame, after these three steps the player reports enabled and the
		// current frame stays at the last index, 1.
		player.nextFrame(-1);
		player.nextFrame(-1);
		player.nextFrame(-1);
		assertTrue("a negative loop frame ends it", player.isEnabled());
		assertEquals(1, player.getCurrentFrame());
	}

	@Test
	public void playerRendersItsPartsMirroredOrNot() throws Exception {
		AnimationPlayer player = new AnimationPlayer(new AnimationData("/steps.anu", red, false));
		player.setAnimation(0);
		player.setPosition(20, 20);
		Image screen = Image.createImage(64, 64);
		// The arguments are a view offset of (0,0) and a mirror flag. With the position at (20,20)
		// the red part covers (22,22) unmirrored and (17,22) mirrored, while the other point keeps
		// the white of a new mutable image.
		player.render(screen.getGraphics(), 0, 0, false);
		assertEquals("the part is drawn at its offset", 0xFF0000, pixel(screen, 22, 22));
		assertEquals(0xFFFFFF, pixel(screen, 17, 22));
		screen = Image.createImage(64, 64);
		player.render(screen.getGraphics(), 0, 0, true);
		assertEquals("mirrored about the position", 0xFF0000, pixel(screen, 17, 22));
		assertEquals(0xFFFFFF, pixel(screen, 22, 22));
	}

	/**
	 * Reads one pixel as ARGB and masks off the alpha byte, so colours compare as 0xRRGGBB.
	 */
	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void theGamesTurretDataLoads() throws Exception {
		// Uses the game's own turret data and sheet; animation 17 has 11 frames, so with no loop
		// the player reports enabled only after stepping past all of them.
		AnimationPlayer turret = new AnimationPlayer(new AnimationData("/turret.anu", Image.createImage("/turret.png"), false));
		turret.setAnimation(17);
		assertEquals(11, turret.getFrameLength());
		for (int i = 0; i < 11; i++) {
			assertFalse(turret.isEnabled());
			turret.nextFrame(-1);
		}
		assertTrue(turret.isEnabled());
	}

	@Test
	public void bothReadGridReadAGridFile() throws Exception {
		short[][] expected = {{1, 2, 3}, {4, 5, 6}};
		// The two names reach two classes with the same simple name in different packages; both
		// static readGrid methods must return the same 2x3 grid from the one file.
		assertArrayEquals(expected, (short[][]) Phone.midletClass("app.anim.AnimationData").getMethod("readGrid", String.class).invoke(null, "/grid.bin"));
		assertArrayEquals(expected, (short[][]) Phone.midletClass("AnimationData").getMethod("readGrid", String.class).invoke(null, "/grid.bin"));
	}
}
