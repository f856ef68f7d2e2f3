import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.keys.KeyMapD;

/* Event Handler to recieve input from user*/
/* and provide visual update of the game. */	
public class GameCanvas extends Canvas implements Runnable, GameConfig, KeyMapD {

	Thread gameThread;
	protected static MenuScreen menu;
	protected static Area52_SE_128x160 midlet;
	protected static BattleScreen game;

	static int prevKeys = 0;
	static int releasedKeys = 0;
	static int heldKeys = 0;

	int pressedKeys = 0;
	int releasedNow = 0;

	static int screenId = 0;
	static boolean canPause;
	static byte keyBuffer;

	public GameCanvas(Area52_SE_128x160 midlet_obj) {

		midlet = midlet_obj;
		menu = new MenuScreen(this);
		gameThread = new Thread(this);
		gameThread.start();

	}

	/* see javax.microedition.lcdui.Canvas#showNotify() */
	public void showNotify() {
		
	}

	/* see javax.microedition.lcdui.Canvas#hideNotify() */
	public void hideNotify() {
		
		if (canPause) {
			// Only screen state 3 moves to 4 when the canvas is hidden, and only while canPause is
			// set.
			if (BattleScreen.screenState == 3) {
				BattleScreen.screenState = 4;
			}
		}
	}

	/* paint method of gamecanvas class draws the current canvas */
	public void paint(Graphics g) {
		// Keys are latched before the update, so one frame sees one stable set of presses and
		// releases.
		latchKeys();
		updateCurrent();
		drawCurrent(g);
	}

	/* Draws the current screen based on the screenid */
	public void drawCurrent(Graphics g) {

		switch (screenId) {

		case 0:
			menu.paintScreen(g);
			break;

		case 1:
			// Screen 1 uses the static game, which is not set in this class; it must be assigned
			// before screenId becomes 1.
			game.paintScreen(g);
			break;

		}
	}
	
	public void run() {
		
		// The loop ends when gameThread is pointed at another thread or set to null.
		while (Thread.currentThread() == gameThread) {
			try {

				/* Queue Request for Repainting */
				long t1 = System.currentTimeMillis();
				repaint();
				serviceRepaints();
				long t2 = System.currentTimeMillis();
				/* Release the CPU and wait for next slot */
				Thread.currentThread().sleep((60L - (t2 - t1)));
			} catch (Exception ex) {
				System.out.println("Exception in thread run");
			}
		}

	}

	/* Updates state of the current screen based on keys pressed by user */
	public void updateCurrent() {

		switch (screenId) {

		case 0:
			menu.handleInput();
			break;

		case 1:
			game.updateState();
			break;

		}

	}
	
	/* Exits the game */
	public void saveAndExit() {		
		System.out.println(" wRITE Rms b4 exiting ");
		midlet.exitGame();		
	}

	/* Abstraction level to handle key events received from the user */
	protected void keyPressed(int keyCode) {
		int keyMask = keyCodeToMask(keyCode);
		// Presses are ORed between frames, so a quick press and release within one frame still
		// shows up.
		pressedKeys |= keyMask;
	}

	/* Abstraction to handle release of any key */
	protected void keyReleased(int keyCode) {
		int keyMask = keyCodeToMask(keyCode);
		releasedNow |= keyMask;
	}

	/* Handle latch for pressed&release keys */
	public void latchKeys() {

		prevKeys = pressedKeys;
		releasedKeys = releasedNow;

		heldKeys |= pressedKeys;
		// A key both pressed and released in the same frame ends up not held, because the release
		// is applied last.
		heldKeys &= ~releasedNow;

		pressedKeys = releasedNow = 0;

	}

	public static int keyCodeToMask(int keyCode) {

		// Keys '0' to '9' (48 to 57) map to bits 0 to 9, negative key codes map to bits 10 to 17,
		// and '*' and '#' take bits 18 and 19. Any other code gives 0.
		switch (keyCode) {

		case 48:
			return 0x0000001;
		case 49:
			return 0x0000002;
		case 50:
			return 0x0000004;
		case 51:
			return 0x0000008;
		case 52:
			return 0x0000010;
		case 53:
			return 0x0000020;
		case 54:
			return 0x0000040;
		case 55:
			return 0x0000080;
		case 56:
			return 0x0000100;
		case 57:
			return 0x0000200;
		case -1:
			return 0x0000400;
		case -2:
			return 0x0000800;
		case -3:
			return 0x0001000;
		case -4:
			return 0x0002000;
		case -5:
			return 0x0004000;
		case -6:
			return 0x0008000;
		case -7:
			return 0x0010000;
		case -8:
			return 0x0020000;
		case 42:
			return 0x0040000;
		case 35:
			return 0x0080000;

		} 

		return 0;

	}

}
