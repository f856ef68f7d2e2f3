import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.keys.KeyBits;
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

		case CODE_NUM0:
			return NUM0;
		case CODE_NUM1:
			return NUM1;
		case CODE_NUM2:
			return NUM2;
		case CODE_NUM3:
			return NUM3;
		case CODE_NUM4:
			return NUM4;
		case CODE_NUM5:
			return NUM5;
		case CODE_NUM6:
			return NUM6;
		case CODE_NUM7:
			return NUM7;
		case CODE_NUM8:
			return NUM8;
		case CODE_NUM9:
			return NUM9;
		case CODE_UP:
			return KeyBits.UP;
		case CODE_DOWN:
			return KeyBits.DOWN;
		case CODE_LEFT:
			return KeyBits.LEFT;
		case CODE_RIGHT:
			return KeyBits.RIGHT;
		case CODE_SELECT:
			return SELECT;
		case CODE_SOFT_LEFT:
			return SOFT_LEFT;
		case CODE_SOFT_RIGHT:
			return SOFT_RIGHT;
		case CODE_CLEAR:
			return CLEAR;
		case CODE_STAR:
			return STAR;
		case CODE_POUND:
			return POUND;

		} 

		return 0;

	}

}
