import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.Injected;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Starts the real MIDlet under MicroEmulator headless, in the test's own class loader, then ends
 * the game thread so each frame is stepped by hand: one canvas.paint a frame, keys fed between.
 */
class Phone {
	/**
	 * Game keys use negative codes. STAR and POUND are the character codes of * and #, and digit
	 * keys are passed as their chars.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5;
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8, STAR = 42, POUND = 35;

	static GameCanvas canvas;
	static Image screen;
	static Graphics g;

	/** Starts the MIDlet with an in-memory record store, or the given emulator arguments. */
	static void start(String[] args) throws Exception {
		String[] all = new String[args.length + 2];
		// --usesystemclassloader keeps the game's classes in the test's loader, so the statics the
		// tests read are the ones the game writes.
		all[0] = "--usesystemclassloader";
		System.arraycopy(args, 0, all, 1, args.length);
		all[all.length - 1] = "Area52_SE_128x160";
		Headless.main(all);
		// This waits up to 10 s for the canvas to be created and shown.
		long end = System.currentTimeMillis() + 10000;
		while (canvas == null || Display.getDisplay(GameCanvas.midlet).getCurrent() != canvas) {
			canvas = (GameCanvas) get(MenuScreen.class, "gameCanvas");
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("the MIDlet did not show its canvas");
			}
		}
		// Clearing gameThread ends the game's own loop, and join waits for it, so after this only
		// frames() paints.
		Thread loop = canvas.gameThread;
		canvas.gameThread = null;
		loop.join();
		// A 128x160 off-screen image takes every frame; pixel() reads from it.
		screen = Image.createImage(128, 160);
		g = screen.getGraphics();
	}

	static void start() throws Exception {
		start(new String[] {"--rms", "memory"});
	}

	/** A fresh folder for the emulator's files (its file record store lives under user.home). */
	static File home() throws Exception {
		// A temp file is deleted and remade as a folder to get a unique new directory. user.home
		// must be set before Phone.start.
		File home = File.createTempFile("area52", "home");
		home.delete();
		home.mkdirs();
		System.setProperty("user.home", home.getPath());
		return home;
	}

	/**
	 * Runs n frames. Each runs on the emulator's event thread, in turn with the paints the emulator
	 * makes by itself (as when the canvas is shown), so no two frames ever run at once.
	 */
	static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			// Arrays let the anonymous Runnable hand its result back to this thread.
			final Throwable[] failed = new Throwable[1];
			final boolean[] done = new boolean[1];
			Display.getDisplay(GameCanvas.midlet).callSerially(new Runnable() {
				public void run() {
					try {
						canvas.paint(g);
					} catch (Throwable t) {
						failed[0] = t;
					}
					synchronized (done) {
						done[0] = true;
						done.notifyAll();
					}
				}
			});
			synchronized (done) {
				// The loop guards against wakeups before done is set.
				while (!done[0]) {
					done.wait();
				}
			}
			if (failed[0] != null) {
				throw new RuntimeException("a frame failed", failed[0]);
			}
		}
	}

	/** Presses and releases a key within one frame, then runs that frame. */
	static void tap(int key) throws Exception {
		canvas.keyPressed(key);
		canvas.keyReleased(key);
		frames(1);
	}

	/** Holds a key down for n frames, then releases it. */
	static void hold(int key, int n) throws Exception {
		canvas.keyPressed(key);
		frames(n);
		canvas.keyReleased(key);
		frames(1);
	}

	/** From the start of the MIDlet to the main menu: the loading screen, the intro, then 5. */
	static void toMenu() throws Exception {
		// 12 frames cover the loading screen (at most 11) and bring up the intro.
		frames(12);
		tap('5');
		frames(1);
	}

	/** Moves the main menu to the given item and opens it with 5. */
	static void choose(int item) throws Exception {
		// At most 7 taps, one full lap. An item outside 0 to 6 opens whatever is selected after
		// the lap.
		for (int i = 0; i < 7 && ((Integer) get(MenuScreen.class, "menuIndex")).intValue() != item; i++) {
			tap(RIGHT);
		}
		tap('5');
	}

	/**
	 * Loads a class as MicroEmulator loads MIDlet code: through its MIDletClassLoader, which turns
	 * a resource lookup on any class into one on the MIDlet's resources (the game's and the
	 * tests').
	 */
	static Class midletClass(String name) throws Exception {
		MIDletClassLoader loader = new MIDletClassLoader(Phone.class.getClassLoader());
		loader.disableClassPreporcessing(Injected.class);
		loader.addClassURL(name);
		loader.addClassURL(Phone.class.getName());
		MIDletResourceLoader.classLoader = loader;
		return loader.loadClass(name);
	}

	/** Calls a public method by its name on an object of a class from another loader. */
	static Object call(Object target, String method, Object[] args) throws Exception {
		// The first public method with that name and argument count wins. getMethods gives no set
		// order, so overloads of equal count are ambiguous.
		java.lang.reflect.Method[] methods = target.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(method) && methods[i].getParameterTypes().length == args.length) {
				return methods[i].invoke(target, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	/** The colour of one pixel of the last frame. */
	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops the alpha byte.
		return rgb[0] & 0xFFFFFF;
	}

	/** Runs frames until the condition holds, at most max of them; answers whether it held. */
	static boolean until(Condition condition, int max) throws Exception {
		for (int i = 0; i < max; i++) {
			if (condition.holds()) {
				return true;
			}
			frames(1);
		}
		// The condition is checked once more after the last frame, so all max frames count.
		return condition.holds();
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static Object getField(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared in the object's own class, not inherited
		// ones. setField, by contrast, reaches public fields only.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void setField(Object o, String name, Object value) throws Exception {
		o.getClass().getField(name).set(o, value);
	}

	static Object get(Class c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	static void set(Class c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
