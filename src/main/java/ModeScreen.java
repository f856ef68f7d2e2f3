/*
 * Plays one animation sequence inside a 128 by 128 clip, with the sequence chosen by setState.
 * Each MODE value stores the matching SUB index in selected and selects the sequence of the same
 * number. handleKey passes the key values to setPosition and then, for any of the five sub states,
 * calls advance(0) and step(false, false). The flag given to render is true only when drawMode
 * differs from stateA.
 */
import javax.microedition.lcdui.Graphics;

/* Animated screen whose sequence follows the selected state */
public class ModeScreen extends AnimationPlayer implements GameConfig {
	int drawMode;
	public static int stateA = 0;
	public static int stateB = 1;
	
	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	
	public static final int SUB_0 = 0;
	public static final int SUB_1 = 1;
	public static final int SUB_2 = 2;
	public static final int SUB_3 = 3;
	public static final int SUB_4 = 4;
	
		
	/* index of current sub state */
	int selected;
	/* Reference of Battle Screen */
	BattleScreen owner;

	ModeScreen(AnimationData helpAd, BattleScreen battleScreenObj) {

		super(helpAd);
		owner = battleScreenObj;

		/* Default drawing state */
		drawMode = stateA;

	}

	protected void paintScreen(Graphics g) {

		g.setClip(0, 0, 128, 128);
		render(g, 0, 0, drawMode != stateA);

	}

	/* Key-Handling Module */
	protected void handleKey(int keys, int released) {

		setPosition(keys, released);

		// selected stays at 0 (SUB_0) until setState runs. Any value outside 0 to 4 matches no
		// case, so that call does not move the animation.
		switch (selected) {
		case SUB_0:
			advance(0);
			step(false, false);
			break;

		case SUB_1:
			advance(0);
			step(false, false);
			break;

		case SUB_2:
			advance(0);
			step(false, false);
			break;

		case SUB_3:
			advance(0);
			step(false, false);
			break;

		case SUB_4:
			advance(0);
			step(false, false);
			break;

		}
	}

	protected void setState(int state) {

		switch (state) {

		case MODE_0:
			selected = SUB_0;
			setSequence(0);
			break;

		case MODE_1:
			selected = SUB_1;
			setSequence(1);
			break;

		case MODE_2:
			selected = SUB_2;
			setSequence(2);
			break;

		case MODE_3:
			selected = SUB_3;
			setSequence(3);
			break;

		case MODE_4:
			selected = SUB_4;
			setSequence(4);
			break;

		}

	}

}
