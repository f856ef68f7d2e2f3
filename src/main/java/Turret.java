import javax.microedition.lcdui.Graphics;

/* Animation whose stage follows the direction input */
public class Turret extends AnimationPlayer implements GameConfig {

	BattleScreen owner;
	Graphics gam;

	int shakeFrames;
	int stage;
	int prevState;
	/**
	 * Cleared by every left or right key and set again by updateGame when a stage from 1 to 8
	 * finishes its sequence, so it marks a turret at rest facing a lane.
	 */
	public static boolean advanceReady;
	public static int stateA = 0;
	public static int stateB = 1;
	/**
	 * Reset to 0 by STAGE_0 and by every left or right key; only up and down move it, one step at
	 * a time.
	 */
	public static int angleStep = 0;
	/**
	 * Holds the last direction key handled, or 0 after setStage(STAGE_0); handleInput uses it to
	 * tell a turn from a change of group.
	 */
	public static int lastMove;

	public static final int STAGE_0 = 0;
	public static final int STAGE_1 = 1;
	public static final int STAGE_2 = 2;
	public static final int STAGE_3 = 3;
	public static final int STAGE_4 = 4;
	public static final int STAGE_5 = 5;
	public static final int STAGE_6 = 6;
	public static final int STAGE_7 = 7;
	public static final int STAGE_8 = 8;
	public static final int STAGE_9 = 9;
	public static final int STAGE_10 = 10;
	public static final int STAGE_11 = 11;
	public static final int STAGE_12 = 12;
	public static final int STAGE_13 = 13;
	public static final int STAGE_14 = 14;
	public static final int STAGE_15 = 15;
	public static final int STAGE_16 = 16;
	public static final int STAGE_17 = 17;
	public static final int STAGE_18 = 18;

	public static final int FRAME_0 = 0;
	public static final int FRAME_1 = 1;
	public static final int FRAME_2 = 2;
	public static final int FRAME_3 = 3;
	public static final int FRAME_4 = 4;
	public static final int FRAME_5 = 5;
	public static final int FRAME_6 = 6;
	public static final int FRAME_7 = 7;
	public static final int FRAME_8 = 8;
	public static final int FRAME_9 = 9;
	public static final int FRAME_10 = 10;
	public static final int FRAME_11 = 11;
	public static final int FRAME_12 = 12;
	public static final int FRAME_13 = 13;
	public static final int FRAME_14 = 14;
	public static final int FRAME_15 = 15;
	public static final int FRAME_16 = 16;
	public static final int FRAME_17 = 17;
	public static final int FRAME_18 = 18;
	
	/**
	 * Each entry is {angle, x, y} and is packed by packedBulletData at 0, 16 and 32 bits. The
	 * first index is the angle group and the second is angleStep (0..3).
	 */
	private static final long[][][] bulletData = {{{949, 0x0042L, 0x004eL},
	                                              {1000, 0x0042L, 0x0053L},
	                                              {23, 0x0041L, 0x0054L},
	                                              {60, 0x003aL, 0x0058L}},
	                                             {{91, 0x003eL, 0x005aL},  {118, 0x003eL, 0x0058L}, {128, 0x003cL, 0x005aL}, {164, 0x0033L, 0x0054L}},
	                                             {{439, 0x003fL, 0x0054L}, { 414, 0x003fL, 0x0057L},  { 389, 0x003fL, 0x0058L}, {344, 0x0040L, 0x005cL}},
	                                             {{609, 0x003cL, 0x004bL}, {564, 0x003cL, 0x0050L}, {430, 0x003cL, 0x005cL}, {400, 0x0040L, 0x005bL}}};
	
	/**
	 * Four groups of four x, y pairs, matching the 4x4 layout of bulletData.
	 */
	protected static final int[][][] muzzlePositions = {{  {44, 85},
																											  {41, 86},
																											  {42, 81},
																												{44, 78}},
																												
																											 {{46, 75},
																											  {46, 73},
																											  {46, 73},
																											  {47, 71}},
																											  
																											 {{75, 74},
																											  {75, 75},
																											  {78, 72},
																												{76, 75}},
																												
																												{{75, 87},
																											  {77, 84},
																											  {75, 78},
																												{76, 75}}};

	Turret() {}
	
	Turret(AnimationData a, BattleScreen b) {
		super(a);
		owner = b;

		prevState = stateA;
		// setStage(STAGE_0) also resets the static angleStep, lastMove and the BattleScreen
		// animation, so building a second Turret resets the shared state.
		setStage(STAGE_0);
		setPosition(65, 98);

	}

	protected void paintGame(Graphics g) {

		g.setClip(0, 0, 128, 128);
		// The last argument is prevState != stateA, which the constructor starts as false.
		render(g, 0, 0, prevState != stateA);

	}

	protected void updateGame() {

		// Stages 9 to 16 are not handled here; handleInput steps them on input. Stages 1 to 8 only
		// raise advanceReady once the animation finishes.
		switch (stage) {

		// The intro goes to STAGE_1 without raising advanceReady, so turns wait until STAGE_1 has
		// played too.
		case STAGE_0:

			advance(-1);
			step(false, false);
			if (isFinished()) {
				setStage(STAGE_1);
			}

			break;

		case STAGE_1:

			advance(-1);
			step(false, false);
			if (isFinished()) {
				advanceReady = true;
			}

			break;

		case STAGE_2:

			advance(-1);
			step(false, false);
			if (isFinished()) {
				advanceReady = true;
			}

			break;

		case STAGE_3:

			advance(-1);
			step(false, false);
			if (isFinished()) {
				advanceReady = true;
			}

			break;

		case STAGE_4:

			advance(-1);
			step(false, false);
			if (isFinished()) {
				advanceReady = true;
			}

			break;

		case STAGE_5:

			advance(-1);
			step(false, false);
			if (isFinished()) {
				advanceReady = true;
			}

			break;

		case STAGE_6:

			advance(-1);
			step(false, false);
			if (isFinished()) {
				advanceReady = true;
			}

			break;

		case STAGE_7:

			advance(-1);
			step(false, false);
			if (isFinished()) {
				advanceReady = true;
			}

			break;

		case STAGE_8:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				advanceReady = true;
			}

			break;

		// When the missile blast ends, the screen shakes for SHAKE_FRAMES frames and every enemy is
		// cleared before play restarts at STAGE_0.
		case STAGE_17:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				shakeFrames = SHAKE_FRAMES;
				BattleScreen.killAllEnemies();
				setStage(STAGE_0);
			}
			break;

		// updateGame never moves on from STAGE_18; it only plays the sequence.
		case STAGE_18:
			advance(-1);
			step(false, false);
			break;
		}

	}

	/**
	 * Sets stage and plays the sequence of the same number. Only STAGE_0 also resets angleStep,
	 * lastMove and the BattleScreen animation. A value outside 0..18 changes nothing.
	 */
	protected void setStage(int state) {

		switch (state) {

		case STAGE_0:

			stage = STAGE_0;
			angleStep = 0;
			setSequence(0);
			BattleScreen.resetAnimation();
			lastMove = 0;
			break;

		case STAGE_1:

			stage = STAGE_1;
			setSequence(1);
			break;

		case STAGE_2:

			stage = STAGE_2;
			setSequence(2);
			break;

		case STAGE_3:

			stage = STAGE_3;
			setSequence(3);
			break;

		case STAGE_4:

			stage = STAGE_4;
			setSequence(4);
			break;

		case STAGE_5:

			stage = STAGE_5;
			setSequence(5);
			break;

		case STAGE_6:

			stage = STAGE_6;
			setSequence(6);
			break;

		case STAGE_7:

			stage = STAGE_7;
			setSequence(7);
			break;

		case STAGE_8:

			stage = STAGE_8;
			setSequence(8);
			break;

		case STAGE_9:

			stage = STAGE_9;
			setSequence(9);
			break;

		case STAGE_10:

			stage = STAGE_10;
			setSequence(10);
			break;

		case STAGE_11:

			stage = STAGE_11;
			setSequence(11);
			break;

		case STAGE_12:

			stage = STAGE_12;
			setSequence(12);
			break;

		case STAGE_13:

			stage = STAGE_13;
			setSequence(13);
			break;

		case STAGE_14:

			stage = STAGE_14;
			setSequence(14);
			break;

		case STAGE_15:

			stage = STAGE_15;
			setSequence(15);
			break;

		case STAGE_16:

			stage = STAGE_16;
			setSequence(16);
			break;

		case STAGE_17:

			stage = STAGE_17;
			setSequence(17);
			break;

		case STAGE_18:

			stage = STAGE_18;
			setSequence(18);
			break;

		}

	}

	/**
	 * Stage 0 is the intro, so input is ignored until updateGame moves on to STAGE_1.
	 */
	protected void handleInput(int keys) {

		// Stages 1-4 face DIRECTION_LEFT and 5-8 face DIRECTION_RIGHT, while 9-12 and 13-16 are the
		// angled groups for DIRECTION_UP and DIRECTION_DOWN. The += and -= moves below change group without losing the
		// position inside the group.
		if (stage <= 0)
			return;

		// Every remap below keeps the turret's bulletData group in packedBulletData: left 1, right
		// 6, up 10 and down 14 are all group 0.
		switch (keys) {

		case DIRECTION_LEFT:

			angleStep = 0;
			// The turn below only happens once the current sequence has finished. Until then the
			// key only remaps stage without setStage, so a quick left then right keeps the
			// turret's place.
			advanceReady = false;

			switch (lastMove) {

			case DIRECTION_RIGHT:
				// Going from the DIRECTION_RIGHT group back to the DIRECTION_LEFT group: for example stage 7
				// becomes 2, and 5 becomes 4.
				stage = (stage > STAGE_5 ? stage - 5 : STAGE_4);
				break;

			case DIRECTION_UP:

				// Coming back from an angle group, setFinished(true) makes the turn below happen
				// at once. Stage 9 gives 0 here, which the turn treats like 4 and moves on to 1.
				setFinished(true);
				stage -= 9;
				break;

			case DIRECTION_DOWN:
				setFinished(true);
				stage -= 13;
				break;

			}

			lastMove = DIRECTION_LEFT;

			if (isFinished()) {

				BattleScreen.animPhase++;
				if (BattleScreen.animPhase > 3) {
					BattleScreen.animPhase = 0;
				}

				// Stages 1 to 4 wrap around, so 4 becomes 1. animPhase wraps over 0..3 in the same
				// direction.
				stage = (stage < STAGE_4 ? stage + 1 : STAGE_1);
				setStage(stage);

			}

			break;

		case DIRECTION_RIGHT:

			angleStep = 0;
			advanceReady = false;

			switch (lastMove) {

			case DIRECTION_LEFT:

				// For example stage 2 becomes 7 and 4 becomes 5, the reverse of the mapping under
				// DIRECTION_LEFT.
				stage = (stage < STAGE_4 ? stage + 5 : STAGE_5);
				break;

			case DIRECTION_UP:

				// As with DIRECTION_LEFT the turn happens at once: stage 9 becomes 5 and then
				// wraps to 8.
				setFinished(true);
				stage -= 4;
				break;

			case DIRECTION_DOWN:
				setFinished(true);
				stage -= 8;
				break;
			}

			lastMove = DIRECTION_RIGHT;

			if (isFinished()) {

				BattleScreen.animPhase--;
				if (BattleScreen.animPhase < 0) {
					BattleScreen.animPhase = 3;
				}

				// Stages 8 to 5 count down and wrap, so 5 becomes 8. animPhase steps the other way
				// from the DIRECTION_LEFT turn.
				stage = (stage > STAGE_5 ? stage - 1 : STAGE_8);
				setStage(stage);

			}

			break;

		case DIRECTION_UP:

			// angleStep is capped at 3 because it indexes the second dimension of bulletData, which
			// has 4 rows.
			if (angleStep < 3) {
				angleStep++;
			}

			if (lastMove != DIRECTION_UP) {

				switch (lastMove) {

				case DIRECTION_LEFT:

					stage = stage + 8;
					// For example, stage 2 from DIRECTION_LEFT becomes 10 and then 11; 12 wraps to 9.
					stage = (stage < STAGE_12 ? stage + 1 : STAGE_9);
					setStage(stage);
					break;

				case DIRECTION_RIGHT:

					// For example stage 5 becomes 8 and then 9, and 8 becomes 11 and then 12, so
					// each right stage maps to the stage 4 higher.
					stage = stage + 3;
					stage = (stage < STAGE_12 ? stage + 1 : STAGE_9);
					setStage(stage);
					break;

				case DIRECTION_DOWN:

					// The frame is read before setStage switches the sequence.
					int frame = getFrameIndex();
					// For example stage 13 becomes 8 and then 9, so each down stage maps to the up
					// stage 4 lower.
					stage = stage - 5;
					stage = (stage < STAGE_12 ? stage + 1 : STAGE_9);
					setStage(stage);

					// Moving between the two angled groups mirrors the frame, so frame 1 becomes
					// 2.
					frame = FRAME_3 - frame;
					// The result stays in 0..3 only while frame is in 0..3.
					setFrame(frame);

					break;
				}

				lastMove = DIRECTION_UP;
			}

			break;

		case DIRECTION_DOWN:

			// angleStep stays at 0 or more, so the bulletData index cannot go negative.
			if (angleStep > 0) {
				angleStep--;
			}

			if (lastMove != DIRECTION_DOWN) {

				switch (lastMove) {

				case DIRECTION_LEFT:

					// Unlike the DIRECTION_UP branch, these two cases do not call setStage, so only
					// the stage number changes and the sequence stays the same.
					stage = stage + 12;
					stage = (stage < STAGE_16 ? stage + 1 : STAGE_13);
					break;

				case DIRECTION_RIGHT:

					// For example stage 5 becomes 12 and wraps to 13, and 6 becomes 13 and then
					// 14.
					stage = stage + 7;
					stage = (stage < STAGE_16 ? stage + 1 : STAGE_13);
					break;

				case DIRECTION_UP:

					int frame = getFrameIndex();
					// For example stage 9 becomes 12 and then 13, the reverse of the 13 to 9 step
					// under DIRECTION_UP.
					stage = stage + 3;
					stage = (stage < STAGE_16 ? stage + 1 : STAGE_13);
					setStage(stage);

					setFrame(FRAME_3 - frame);
					break;
				}

				lastMove = DIRECTION_DOWN;
			}

			break;
		}

		/* Advance the animation of the angle stages */
		switch (stage) {

		// Reached for any key, including one that matches no case above.
		case STAGE_9:

			advance(-1);
			step(false, false);
			break;

		case STAGE_10:

			advance(-1);
			step(false, false);
			break;

		case STAGE_11:

			advance(-1);
			step(false, false);
			break;

		case STAGE_12:

			advance(-1);
			step(false, false);
			break;

		case STAGE_13:

			advance(-1);
			step(false, false);
			break;

		case STAGE_14:

			advance(-1);
			step(false, false);
			break;

		case STAGE_15:

			advance(-1);
			step(false, false);
			break;

		case STAGE_16:

			advance(-1);
			step(false, false);
			break;

		}

	}

	protected int getStage() {
		return stage;
	}

	/**
	 * Packs high<<32 | mid<<16 | low. For example, group 0 at angleStep 0 gives 0x4E_0042_03B5,
	 * where 949 is 0x3B5. Returns -1 for stage 0, 17 and 18.
	 */
	protected long packedBulletData() {
		// angleStep picks the row, so it must be 0..3 here. Each field fits in 16 bits, the
		// largest being 1000, so the three parts never overlap.
		switch (stage) {
		case STAGE_1: case STAGE_6: case STAGE_10: case STAGE_14:
		return (bulletData[0][angleStep][2] << 32) | 
		          (bulletData[0][angleStep][1] << 16) | 
		           (bulletData[0][angleStep][0]);
		case STAGE_2: case STAGE_7: case STAGE_11: case STAGE_15:
		return (bulletData[1][angleStep][2] << 32) | 
		          (bulletData[1][angleStep][1] << 16) | 
		           (bulletData[1][angleStep][0]);
		case STAGE_3: case STAGE_8: case STAGE_12: case STAGE_16:
		return (bulletData[2][angleStep][2] << 32) | 
		          (bulletData[2][angleStep][1] << 16) | 
		           (bulletData[2][angleStep][0]);
		case STAGE_4: case STAGE_5: case STAGE_9: case STAGE_13:
		return (bulletData[3][angleStep][2] << 32) | 
		          (bulletData[3][angleStep][1] << 16) | 
		           (bulletData[3][angleStep][0]);
		}
		return -1;
	}
}
