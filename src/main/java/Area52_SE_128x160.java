import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/* Game MIDlet */
public class Area52_SE_128x160 extends MIDlet {

	/////// Class Declarations : Start

	GameCanvas canvas;

	/////// Class Declarations : Ends

	/////// Methods : Start

	/* creates the game canvas and makes it the current display */
	public Area52_SE_128x160() {

		/* Create the game canvas and show it */
		canvas = new GameCanvas(this);
		// The canvas is shown from the constructor, so it is already current before startApp runs;
		// startApp does nothing else.
		Display.getDisplay(this).setCurrent(canvas);
	}

	/* see javax.microedition.midlet.MIDlet#startApp() */
	public void startApp() {
	}

	/* see javax.microedition.midlet.MIDlet#pauseApp() */
	public void pauseApp() {
	}

	/* see javax.microedition.midlet.MIDlet#destroyApp(boolean) */
	public void destroyApp(boolean arg0) {
	}

	/* this method destroys the running midlet and exits the application */
	public void exitGame() {
		destroyApp(true);
		// notifyDestroyed must come after destroyApp, because the MIDlet is gone once it returns
		// and no further cleanup runs.
		notifyDestroyed();
	}

	/////// Methods : Ends
}
