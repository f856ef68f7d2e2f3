/*
 * Runs one enemy sprite as a state machine on top of an animation player. The constructor picks a
 * starting state and position from type and the dropped flag, setState ties each state to an
 * animation sequence, updateLogic moves the sprite once per tick, and paint draws it clipped to a
 * 128 by 128 area. The field frames does two jobs: a positive value sets how long the move states
 * last (frames << 1 ticks), while -2 is read as a hit and -1 is written once the enemy has
 * finished. The hover and wave drop states also write shared BattleScreen fields: playerHealth,
 * healthFlash and shieldFlash.
 */
import javax.microedition.lcdui.Graphics;
import app.trig.TrigTable;

/**
 * Enemy runs one of four paths, A to D. Dropped from the helicopter it enters, drops, turns and
 * returns, then moves and hovers; otherwise it starts moving at once. The waves 2 and 3 variants drop once and exit.
 * Each tick, updateLogic advances the current state.
 */
public class Enemy extends AnimationPlayer implements GameConfig {
	Graphics g;
	/* member variables */
	int direction;
	/**
	 * state changes only through setState, which also switches the animation sequence. Its default
	 * of 0 equals STATE_A_MOVE, so an enemy that never had setState called still runs the path A
	 * move code.
	 */
	int state, frames;
	/**
	 * These are working copies only. updateLogic reloads them from getX/getY at its start and
	 * writes them back with setPosition at its end, so anything assigned to them between calls is
	 * overwritten on the next tick.
	 */
	int x, y;
	/**
	 * tick counts hover ticks for the health refill and is never reset by setState. i is the step
	 * counter of the current state; the transitions that need a fresh count set it to 0
	 * themselves, because setState leaves it alone.
	 */
	int tick, i;
	/**
	 * These two are static but not final. paint compares direction against DIR_NONE, and the
	 * constructor is the only place in this class that assigns direction.
	 */
	public static int DIR_NONE = 0;
	public static int DIR_SET = 1;

	/**
	 * This matches the 25 that the drop states compare i against. Those states use the literal 25,
	 * so changing this constant alone does not change the length of a drop.
	 */
	public static final int DROP_STEPS = 25;

	/* animation sequences, path A */
	public static final int SEQ_A_ENTER = 2;
	/**
	 * SEQ_ values are handed to setSequence. Paths A and B share the enter and drop sequences 2
	 * and 4, and paths C and D share 3 and 5.
	 */
	public static final int SEQ_A_DROP = 4;
	public static final int SEQ_A_TURN = 6;
	public static final int SEQ_A_RETURN = 9;
	public static final int SEQ_A_MOVE = 1;
	public static final int SEQ_A_HOVER = 11;
	public static final int SEQ_A_HIT = 13;
	public static final int SEQ_A_FALL_ENTER = 14;
	public static final int SEQ_A_FALL = 16;
	/**
	 * This is the same sequence as SEQ_A_HIT, so a hit during the drop and a hit while moving or
	 * hovering end on the same animation.
	 */
	public static final int SEQ_A_FALL_HIT = 13;
	public static final int SEQ_A_WAVE2_ENTER = 24;
	public static final int SEQ_A_WAVE2_DROP = 26;
	public static final int SEQ_A_WAVE3_ENTER = 28;
	public static final int SEQ_A_WAVE3_DROP = 30;
	/* animation sequences, path B */
	public static final int SEQ_B_ENTER = 2;
	public static final int SEQ_B_DROP = 4;
	/**
	 * Path B's turn, return and move states all use sequence 18, and the turn and return states
	 * each wait on isFinished for it.
	 */
	public static final int SEQ_B_TURN = 18;
	public static final int SEQ_B_RETURN = 18;
	public static final int SEQ_B_MOVE = 18;
	public static final int SEQ_B_HOVER = 20;
	public static final int SEQ_B_HIT = 22;
	public static final int SEQ_B_FALL_ENTER = 14;
	public static final int SEQ_B_FALL = 16;
	/**
	 * Path B's fall hit reuses sequence 12, the hit sequence of path C. Path B's own hit uses 22.
	 */
	public static final int SEQ_B_FALL_HIT = 12;
	public static final int SEQ_B_WAVE2_ENTER = 24;
	public static final int SEQ_B_WAVE2_DROP = 26;
	public static final int SEQ_B_WAVE3_ENTER = 28;
	public static final int SEQ_B_WAVE3_DROP = 30;
	/* animation sequences, path C */
	public static final int SEQ_C_ENTER = 3;
	public static final int SEQ_C_DROP = 5;
	public static final int SEQ_C_TURN = 7;
	public static final int SEQ_C_RETURN = 8;
	public static final int SEQ_C_MOVE = 0;
	public static final int SEQ_C_HOVER = 10;
	public static final int SEQ_C_HIT = 12;
	public static final int SEQ_C_FALL_ENTER = 15;
	public static final int SEQ_C_FALL = 17;
	public static final int SEQ_C_FALL_HIT = 12;
	public static final int SEQ_C_WAVE2_ENTER = 25;
	public static final int SEQ_C_WAVE2_DROP = 27;
	public static final int SEQ_C_WAVE3_ENTER = 29;
	public static final int SEQ_C_WAVE3_DROP = 31;
	/* animation sequences, path D */
	public static final int SEQ_D_ENTER = 3;
	public static final int SEQ_D_DROP = 5;
	/**
	 * Path D, like path B, uses one sequence, 19, for its turn, return and move states.
	 */
	public static final int SEQ_D_TURN = 19;
	public static final int SEQ_D_RETURN = 19;
	public static final int SEQ_D_MOVE = 19;
	public static final int SEQ_D_HOVER = 21;
	public static final int SEQ_D_HIT = 23;
	public static final int SEQ_D_FALL_ENTER = 15;
	public static final int SEQ_D_FALL = 17;
	public static final int SEQ_D_FALL_HIT = 23;
	public static final int SEQ_D_WAVE2_ENTER = 25;
	public static final int SEQ_D_WAVE2_DROP = 27;
	public static final int SEQ_D_WAVE3_ENTER = 29;
	public static final int SEQ_D_WAVE3_DROP = 31;
	/**
	 * All eight wave drop states switch to this one exit sequence when hit.
	 */
	public static final int SEQ_EXIT = 32;

	/* states, path A */
	public static final int STATE_A_MOVE = 0;
	/**
	 * Each STATE_ value is distinct across the four paths, from 0 to 56, which lets updateLogic
	 * and setState switch on a single field. Paths A, C, B and D take 0-6, 7-13, 14-20 and 21-27
	 * in that order.
	 */
	public static final int STATE_A_ENTER = 1;
	public static final int STATE_A_DROP = 2;
	public static final int STATE_A_TURN = 3;
	public static final int STATE_A_RETURN = 4;
	public static final int STATE_A_HOVER = 5;
	public static final int STATE_A_HIT = 6;
	/**
	 * The fall states are entered only from a drop state when frames reads -2. They run a shorter,
	 * faster fall than the normal drop.
	 */
	public static final int STATE_A_FALL_ENTER = 28;
	public static final int STATE_A_FALL = 29;
	public static final int STATE_A_FALL_HIT = 30;
	/**
	 * The wave 2 and wave 3 states are used only by dropped types 10-13 and 20-23. They never
	 * reach a move or hover state.
	 */
	public static final int STATE_A_WAVE2_ENTER = 40;
	public static final int STATE_A_WAVE2_DROP = 41;
	public static final int STATE_A_WAVE3_ENTER = 48;
	public static final int STATE_A_WAVE3_DROP = 49;
	/* states, path B */
	public static final int STATE_B_MOVE = 14;
	public static final int STATE_B_ENTER = 15;
	public static final int STATE_B_DROP = 16;
	public static final int STATE_B_TURN = 17;
	public static final int STATE_B_RETURN = 18;
	public static final int STATE_B_HOVER = 19;
	public static final int STATE_B_HIT = 20;
	public static final int STATE_B_FALL_ENTER = 31;
	public static final int STATE_B_FALL = 32;
	public static final int STATE_B_FALL_HIT = 33;
	public static final int STATE_B_WAVE2_ENTER = 42;
	public static final int STATE_B_WAVE2_DROP = 43;
	public static final int STATE_B_WAVE3_ENTER = 50;
	public static final int STATE_B_WAVE3_DROP = 51;
	/* states, path C */
	public static final int STATE_C_MOVE = 7;
	public static final int STATE_C_ENTER = 8;
	public static final int STATE_C_DROP = 9;
	public static final int STATE_C_TURN = 10;
	public static final int STATE_C_RETURN = 11;
	public static final int STATE_C_HOVER = 12;
	public static final int STATE_C_HIT = 13;
	public static final int STATE_C_FALL_ENTER = 34;
	public static final int STATE_C_FALL = 35;
	public static final int STATE_C_FALL_HIT = 36;
	public static final int STATE_C_WAVE2_ENTER = 44;
	public static final int STATE_C_WAVE2_DROP = 45;
	public static final int STATE_C_WAVE3_ENTER = 52;
	public static final int STATE_C_WAVE3_DROP = 53;
	/* states, path D */
	public static final int STATE_D_MOVE = 21;
	public static final int STATE_D_ENTER = 22;
	public static final int STATE_D_DROP = 23;
	public static final int STATE_D_TURN = 24;
	public static final int STATE_D_RETURN = 25;
	public static final int STATE_D_HOVER = 26;
	public static final int STATE_D_HIT = 27;
	public static final int STATE_D_FALL_ENTER = 37;
	public static final int STATE_D_FALL = 38;
	public static final int STATE_D_FALL_HIT = 39;
	public static final int STATE_D_WAVE2_ENTER = 46;
	public static final int STATE_D_WAVE2_DROP = 47;
	public static final int STATE_D_WAVE3_ENTER = 54;
	public static final int STATE_D_WAVE3_DROP = 55;
	/**
	 * STATE_EXIT is shared by every path and is entered only from a wave drop state that sees
	 * frames == -2.
	 */
	public static final int STATE_EXIT = 56;

	/* constant */
	public static final int SPEED_SCALE_X_A = (TrigTable.mulCos(5, 890) >> 2);
	/**
	 * These are the per-tick step vectors for the move states, computed once at class load from
	 * TrigTable; the >> 2 keeps a quarter of each product. Path A subtracts both A components,
	 * path B subtracts both B components, and path D adds the B x part and subtracts the B y part.
	 */
	public static final int SPEED_SCALE_Y_A = (TrigTable.mulSin(5, 890) >> 2);
	public static final int SPEED_SCALE_X_B = (TrigTable.mulCos(5, 475) >> 2);
	public static final int SPEED_SCALE_Y_B = (TrigTable.mulSin(5, 475) >> 2);
	/**
	 * Path C's move adds OFFSET_X_A and subtracts OFFSET_Y_A. These are not shifted, so C uses the
	 * whole product as its step.
	 */
	public static final int OFFSET_X_A = (TrigTable.mulCos(3, 944));
	public static final int OFFSET_Y_A = (TrigTable.mulSin(3, 944));
	public static final int OFFSET_X_B = (TrigTable.mulCos(2, 944));
	public static final int OFFSET_Y_B = (TrigTable.mulSin(2, 944));

	/**
	 * type picks the path: 0 to 3 give paths A to D, and, when dropped, 10 to 13 and 20 to 23 give
	 * the wave 2 and wave 3 variants. placeInLane only feeds frames. Each branch calls setState
	 * before setPosition, so the sequence and the spot are both set before the first updateLogic.
	 */
	Enemy(AnimationData animationData, int placeInLane, int type, boolean dropped) {
		super(animationData);
		System.out.println(" addenemy " + type + "  dropped == " + dropped);
		tick = 0;
		direction = DIR_NONE;
		if (dropped) {
			// frames is chosen before the switch. Types 20 and up get 21, types 10 to 19 get 11,
			// and types below 10 get 6-placeInLane. A type outside the listed cases keeps its
			// frames but never gets a state or position.
			if (type >= 20) {
				// Wave types never reach a move state, so the 21 here and the 11 below only matter
				// as long as they differ from -1 and -2.
				frames = 21;
			} else if (type >= 10) {
				frames = 11;
			} else {
				// A placeInLane above 6 makes frames zero or negative. A value of -1 or -2 then reads as
				// the finished or hit signal.
				frames = 6 - placeInLane;
			}
			// Worked case: type 0 with placeInLane 2 gives frames 4. The enemy enters at (110,
			// 20), drops for 25 ticks, turns and returns, then moves for 4 << 1 = 8 ticks before
			// it hovers.
			switch (type) {
			case 0:
				setState(STATE_A_ENTER);
				x = 110;
				y = 20;
				// x and y are set along with the position so that the fields agree with getX/getY
				// before the first tick.
				setPosition(x, y);
				break;
			case 1:
				setState(STATE_B_ENTER);
				x = 0;
				y = 75;
				setPosition(x, y);
				break;
			case 2:
				setState(STATE_C_ENTER);
				x = 10;
				y = 30;
				setPosition(x, y);
				break;
			case 3:
				setState(STATE_D_ENTER);
				x = 123;
				y = 80;
				setPosition(x, y);
				break;

			// The wave spawn points sit a little to the side of the matching base spots: 100
			// against 110, 10 against 0, 15 against 10, and 128 against 123.
			case 10:
				setState(STATE_A_WAVE2_ENTER);
				x = 100;
				y = 20;
				setPosition(x, y);
				break;
			case 11:
				setState(STATE_B_WAVE2_ENTER);
				x = 10;
				y = 75;
				setPosition(x, y);
				break;
			case 12:
				setState(STATE_C_WAVE2_ENTER);
				x = 15;
				y = 30;
				setPosition(x, y);
				break;
			case 13:
				setState(STATE_D_WAVE2_ENTER);
				x = 128;
				y = 80;
				setPosition(x, y);
				break;
			case 20:
				setState(STATE_A_WAVE3_ENTER);
				x = 100;
				y = 20;
				setPosition(x, y);
				break;
			case 21:
				setState(STATE_B_WAVE3_ENTER);
				x = 10;
				y = 75;
				setPosition(x, y);
				break;
			case 22:
				setState(STATE_C_WAVE3_ENTER);
				x = 15;
				y = 30;
				setPosition(x, y);
				break;
			case 23:
				setState(STATE_D_WAVE3_ENTER);
				x = 128;
				y = 80;
				setPosition(x, y);
				break;
			// With an unlisted type, state keeps its default 0, which is the value of
			// STATE_A_MOVE. updateLogic then runs path A's move code from whatever getX/getY
			// return, although the path A move sequence was never set.
			default:
				break;
			}
		} else {
			// With placeInLane 11, frames becomes -1, so the enemy reads as finished from the start.
			// With placeInLane 12, it becomes -2 and reads as hit.
			frames = 10 - placeInLane;
			// Worked case: placeInLane 3 gives frames 7, so the move state steps for 14 ticks
			// before it hovers. A placeInLane of 10 gives frames 0, and the enemy hovers on its
			// first tick.
			switch (type) {
			case 0:
				setState(STATE_A_MOVE);
				// Enemies not dropped start already moving, jittered by randomInt(-2,2) around a fixed
				// spawn point per type.
				x = 128 + BattleScreen.randomInt(-2, 2);
				y = 80 + BattleScreen.randomInt(-2, 2);
				setPosition(x, y);
				break;
			case 1:
				setState(STATE_B_MOVE);
				x = 0 + BattleScreen.randomInt(-2, 2);
				y = 140 + BattleScreen.randomInt(-2, 2);
				setPosition(x, y);
				break;
			case 2:
				setState(STATE_C_MOVE);
				x = 0 + BattleScreen.randomInt(-2, 2);
				y = 60 + BattleScreen.randomInt(-2, 2);
				setPosition(x, y);
				break;
			case 3:
				setState(STATE_D_MOVE);
				// Path D starts at (148, 137) before jitter, which lies outside the 128 by 128
				// clip that paint sets.
				x = 0 + 148 + BattleScreen.randomInt(-2, 2);
				y = 80 + 57 + BattleScreen.randomInt(-2, 2);
				setPosition(x, y);
				break;

			// An unlisted type ends up in the same place as the dropped default: state 0 and no
			// position set.
			default:
				break;
			}
		}
	}

	protected void paint(Graphics g) {
		// Drawing is clipped to the 128 by 128 area whatever clip the caller left on g.
		g.setClip(0, 0, 128, 128);
		// The last argument is true only when direction is not DIR_NONE. The constructor leaves it
		// at DIR_NONE, so it stays false unless other code changes direction.
		render(g, 0, 0, direction != DIR_NONE);
	}

	protected void updateLogic() {
		x = getX();
		y = getY();
		// Looping states call advance(0) and act on their counters. States that call advance(-1)
		// move on only when isFinished reports the end of their sequence.
		switch (state) {
		case STATE_A_MOVE:
			advance(0);
			step(false, false);
			// The hit test comes before the step count, so a frames of -2 wins even part way
			// through the move.
			if (frames == -2) {
				setState(STATE_A_HIT);
				i = 0;
			} else if (i < (frames << 1)) {
				// The move runs frames << 1 ticks, counted by i. i starts at 0, either from
				// construction or from the reset when the drop ends.
				i++;
				// moves along the entry vector in fixed point
				x = TrigTable.toFixed(x);
				y = TrigTable.toFixed(y);
				x -= SPEED_SCALE_X_A;
				y -= SPEED_SCALE_Y_A;
				// The position goes back to int each tick and is read fresh from getX next time,
				// so the fractional part of a step is not carried over.
				x = TrigTable.toInt(x);
				y = TrigTable.toInt(y);
			} else {
				// i is not reset here. Hover does not use it, and the hit state resets it on
				// entry.
				setState(STATE_A_HOVER);
			}
			break;
		case STATE_A_ENTER:
			advance(-1);
			step(false, false);
			// isFinished is the cue that a one-shot sequence, run with advance(-1), has
			// ended. The next state is entered only then.
			if (isFinished()) {
				setState(STATE_A_DROP);
			}
			break;
		case STATE_A_DROP:
			advance(0);
			step(false, false);
			// A hit during the drop leads to the fall states instead of the hit state.
			if (frames == -2) {
				setState(STATE_A_FALL_ENTER);
				i = 0;
			} else if (i < 25) {
				// sinks with a random sideways jitter, in quarter pixels
				x <<= 2;
				// For on-screen values (4y + 5) >> 2 equals y + 1, so y grows by exactly one pixel
				// per drop tick. From y = 20 the enemy reaches 45 after 25 ticks.
				y <<= 2;
				// Since (4x + r) >> 2 floors, a draw r of -1 moves x one pixel left, 0 to 3 leave
				// x alone, and 4 or 5 move it one pixel right.
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				y >>= 2;
				i++;
			} else {
				// After 25 ticks the enemy jumps to a fixed spot near (126, 60). setPosition at
				// the end of this method applies the jump together with the new turn sequence.
				x = 126 + BattleScreen.randomInt(-2, 2);
				y = 60 + BattleScreen.randomInt(-1, 2);
				setState(STATE_A_TURN);
				// Resetting i here gives the coming move state a count that starts at 0.
				i = 0;
			}
			break;
		case STATE_A_TURN:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_A_RETURN);
			}
			break;
		case STATE_A_RETURN:
			// Return hands over to the move state, which then reads frames to decide how long to
			// step.
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_A_MOVE);
			}
			break;
		case STATE_A_HOVER:
			advance(0);
			step(false, false);
			// tick grows on every hover tick and is shared by all four hover states.
			tick++;
			// every 60 ticks raises playerHealth by one, up to 44
			if (tick % 60 == 0) {
				// While playerHealth is 44 or more, tick is not reset, so the next check falls at
				// the next multiple of 60. For example, tick 60 passes without a raise and the
				// next chance comes at tick 120.
				if (BattleScreen.playerHealth < 44) {
					tick = 0;
					BattleScreen.playerHealth++;
				}
			}
			// Hover has no timer that ends it; the enemy leaves hover only when frames becomes -2.
			if (frames == -2) {
				setState(STATE_A_HIT);
				i = 0;
			}
			break;
		case STATE_A_HIT:
			advance(-1);
			step(false, false);
			// Hit entry sets i to 0, so i passes 10 on the eleventh tick in this state.
			i++;
			if (i > 10) {
				// The state stays the same, so i counts again from 0 and frames is written -1 once
				// more every eleven ticks.
				frames = -1;
				i = 0;
			}
			break;
		// Path C mirrors A in structure, but it adds to x, so it moves the other way along x.
		case STATE_C_MOVE:
			advance(0);
			step(false, false);
			if (frames == -2) {
				setState(STATE_C_HIT);
				i = 0;
			} else if (i < (frames << 1)) {
				i++;
				x = TrigTable.toFixed(x);
				y = TrigTable.toFixed(y);
				x += OFFSET_X_A;
				y -= OFFSET_Y_A;
				x = TrigTable.toInt(x);
				y = TrigTable.toInt(y);
			} else {
				setState(STATE_C_HOVER);
			}
			break;
		case STATE_C_ENTER:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_C_DROP);
			}
			break;
		case STATE_C_DROP:
			advance(0);
			step(false, false);
			if (frames == -2) {
				setState(STATE_C_FALL_ENTER);
				i = 0;
			} else if (i < 25) {
				x <<= 2;
				y <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				y >>= 2;
				i++;
			} else {
				// Path C's drop ends near (0, 53), the left edge.
				x = 0 + BattleScreen.randomInt(-2, 2);
				y = 53 + BattleScreen.randomInt(-2, 2);
				setState(STATE_C_TURN);
				i = 0;
			}
			break;
		case STATE_C_TURN:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_C_RETURN);
			}
			break;
		case STATE_C_RETURN:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_C_MOVE);
			}
			break;
		case STATE_C_HOVER:
			advance(0);
			step(false, false);
			tick++;
			if (tick % 60 == 0) {
				if (BattleScreen.playerHealth < 44) {
					tick = 0;
					BattleScreen.playerHealth++;
				}
			}
			if (frames == -2) {
				setState(STATE_C_HIT);
				i = 0;
			}
			break;
		case STATE_C_HIT:
			advance(-1);
			step(false, false);
			i++;
			if (i > 10) {
				frames = -1;
				i = 0;
			}
			break;
		case STATE_B_MOVE:
			advance(0);
			step(false, false);
			if (frames == -2) {
				setState(STATE_B_HIT);
				i = 0;
			} else if (i < (frames << 1)) {
				i++;
				x = TrigTable.toFixed(x);
				y = TrigTable.toFixed(y);
				// Path B uses the smaller B vector, with both components subtracted like path A.
				x -= SPEED_SCALE_X_B;
				y -= SPEED_SCALE_Y_B;
				x = TrigTable.toInt(x);
				y = TrigTable.toInt(y);
			} else {
				setState(STATE_B_HOVER);
			}
			break;
		case STATE_B_ENTER:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_B_DROP);
			}
			break;
		case STATE_B_DROP:
			advance(0);
			step(false, false);
			if (frames == -2) {
				setState(STATE_B_FALL_ENTER);
				i = 0;
			} else if (i < 25) {
				x <<= 2;
				y <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				y >>= 2;
				i++;
			} else {
				// Path B's drop ends near (2, 121). Its jitter range, randomInt(-1, 5), is the
				// same one the drop uses for x.
				x = 2 + BattleScreen.randomInt(-1, 5);
				y = 121 + BattleScreen.randomInt(-1, 5);
				setState(STATE_B_TURN);
				i = 0;
			}
			break;
		case STATE_B_TURN:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_B_RETURN);
			}
			break;
		case STATE_B_RETURN:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_B_MOVE);
			}
			break;
		case STATE_B_HOVER:
			advance(0);
			step(false, false);
			tick++;
			if (tick % 60 == 0) {
				if (BattleScreen.playerHealth < 44) {
					tick = 0;
					BattleScreen.playerHealth++;
				}
			}
			if (frames == -2) {
				setState(STATE_B_HIT);
				i = 0;
			}
			break;
		case STATE_B_HIT:
			advance(-1);
			step(false, false);
			i++;
			if (i > 10) {
				frames = -1;
				i = 0;
			}
			break;
		case STATE_D_MOVE:
			advance(0);
			step(false, false);
			if (frames == -2) {
				setState(STATE_D_HIT);
				i = 0;
			} else if (i < (frames << 1)) {
				i++;
				x = TrigTable.toFixed(x);
				y = TrigTable.toFixed(y);
				// Path D adds the x step and subtracts the y step, the mirror of path B along x.
				x += SPEED_SCALE_X_B;
				y -= SPEED_SCALE_Y_B;
				x = TrigTable.toInt(x);
				y = TrigTable.toInt(y);
			} else {
				setState(STATE_D_HOVER);
			}
			break;
		case STATE_D_ENTER:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_D_DROP);
			}
			break;
		case STATE_D_DROP:
			advance(0);
			step(false, false);
			if (frames == -2) {
				setState(STATE_D_FALL_ENTER);
				i = 0;
			} else if (i < 25) {
				x <<= 2;
				y <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				y >>= 2;
				i++;
			} else {
				// Path D's drop ends near (127, 119).
				x = 127 + BattleScreen.randomInt(-2, 3);
				y = 119 + BattleScreen.randomInt(-2, 3);
				setState(STATE_D_TURN);
				i = 0;
			}
			break;
		case STATE_D_TURN:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_D_RETURN);
			}
			break;
		case STATE_D_RETURN:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_D_MOVE);
			}
			break;
		case STATE_D_HOVER:
			advance(0);
			step(false, false);
			tick++;
			if (tick % 60 == 0) {
				if (BattleScreen.playerHealth < 44) {
					tick = 0;
					BattleScreen.playerHealth++;
				}
			}
			if (frames == -2) {
				setState(STATE_D_HIT);
				i = 0;
			}
			break;
		case STATE_D_HIT:
			advance(-1);
			step(false, false);
			i++;
			if (i > 10) {
				frames = -1;
				i = 0;
			}
			break;
		case STATE_A_FALL_ENTER:
			advance(-1);
			step(false, false);
			// The fall proper begins only after the fall entry sequence has finished.
			if (isFinished()) {
				setState(STATE_A_FALL);
			}
			break;
		case STATE_A_FALL:
			advance(0);
			step(false, false);
			// i grows by 5, so the fall lasts five ticks. y grows by 5 each tick without the
			// quarter-pixel shift, so the enemy drops 25 pixels, as many as the 25-tick drop.
			if (i < 25) {
				x <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				i += 5;
			} else {
				// Each fall ends at the same spot as its path's drop and turn point, with a
				// narrower jitter, before the fall hit runs out its eleven ticks.
				x = 126 + BattleScreen.randomInt(-2, 1);
				y = 60 + BattleScreen.randomInt(-2, 1);
				setState(STATE_A_FALL_HIT);
				i = 0;
			}
			break;
		case STATE_A_FALL_HIT:
			advance(-1);
			step(false, false);
			i++;
			if (i > 10) {
				frames = -1;
				i = 0;
			}
			break;
		case STATE_B_FALL_ENTER:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_B_FALL);
			}
			break;
		case STATE_B_FALL:
			advance(0);
			step(false, false);
			if (i < 25) {
				x <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				i += 5;
			} else {
				// Path B's fall ends near (2, 121), the spot its drop uses, with a jitter of plus
				// or minus 3.
				x = 2 + BattleScreen.randomInt(-3, 3);
				y = 121 + BattleScreen.randomInt(-3, 3);
				setState(STATE_B_FALL_HIT);
				i = 0;
			}
			break;
		case STATE_B_FALL_HIT:
			advance(-1);
			step(false, false);
			i++;
			if (i > 10) {
				frames = -1;
				i = 0;
			}
			break;
		case STATE_C_FALL_ENTER:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_C_FALL);
			}
			break;
		case STATE_C_FALL:
			advance(0);
			step(false, false);
			if (i < 25) {
				x <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				i += 5;
			} else {
				// Path C's fall ends near (0, 53).
				x = 0 + BattleScreen.randomInt(-1, 2);
				y = 53 + BattleScreen.randomInt(-1, 2);
				setState(STATE_C_FALL_HIT);
				i = 0;
			}
			break;
		case STATE_C_FALL_HIT:
			advance(-1);
			step(false, false);
			i++;
			if (i > 10) {
				frames = -1;
				i = 0;
			}
			break;
		case STATE_D_FALL_ENTER:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_D_FALL);
			}
			break;
		case STATE_D_FALL:
			advance(0);
			step(false, false);
			if (i < 25) {
				x <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				i += 5;
			} else {
				// Path D's fall ends near (127, 119), with a jitter wider along x than along y.
				x = 127 + BattleScreen.randomInt(-1, 5);
				y = 119 + BattleScreen.randomInt(-1, 3);
				setState(STATE_D_FALL_HIT);
				i = 0;
			}
			break;
		case STATE_D_FALL_HIT:
			advance(-1);
			step(false, false);
			i++;
			if (i > 10) {
				frames = -1;
				i = 0;
			}
			break;
		case STATE_A_WAVE2_ENTER:
			advance(-1);
			step(false, false);
			// The wave drop starts only when the wave enter sequence has finished; i still holds 0
			// from construction.
			if (isFinished()) {
				setState(STATE_A_WAVE2_DROP);
			}
			break;
		case STATE_A_WAVE2_DROP:
			advance(0);
			step(false, false);
			// In the wave drop a hit leads to the exit sequence and sets the shared healthFlash
			// to 5. If no hit comes within 25 ticks, the enemy just finishes with frames=-1.
			if (frames == -2) {
				setState(STATE_EXIT);
				// The state changes at once, so healthFlash is set only on the tick of the hit.
				BattleScreen.healthFlash = 5;
			} else if (i < 25) {
				x <<= 2;
				y <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				y >>= 2;
				i++;
			} else {
				frames = -1;
				// i goes back to 0 while the state stays the same, so another tick in this state
				// starts a new 25-tick drop from the current spot.
				i = 0;
			}
			break;
		case STATE_B_WAVE2_ENTER:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_B_WAVE2_DROP);
			}
			break;
		case STATE_B_WAVE2_DROP:
			advance(0);
			step(false, false);
			if (frames == -2) {
				setState(STATE_EXIT);
				BattleScreen.healthFlash = 5;
			} else if (i < 25) {
				x <<= 2;
				y <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				y >>= 2;
				i++;
			} else {
				frames = -1;
				i = 0;
			}
			break;
		case STATE_C_WAVE2_ENTER:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_C_WAVE2_DROP);
			}
			break;
		case STATE_C_WAVE2_DROP:
			advance(0);
			step(false, false);
			if (frames == -2) {
				setState(STATE_EXIT);
				BattleScreen.healthFlash = 5;
			} else if (i < 25) {
				x <<= 2;
				y <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				y >>= 2;
				i++;
			} else {
				frames = -1;
				i = 0;
				i = 0;
			}
			break;
		case STATE_D_WAVE2_ENTER:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_D_WAVE2_DROP);
			}
			break;
		case STATE_D_WAVE2_DROP:
			advance(0);
			step(false, false);
			if (frames == -2) {
				setState(STATE_EXIT);
				BattleScreen.healthFlash = 5;
			} else if (i < 25) {
				x <<= 2;
				y <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				y >>= 2;
				i++;
			} else {
				frames = -1;
				i = 0;
			}
			break;
		case STATE_A_WAVE3_ENTER:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_A_WAVE3_DROP);
			}
			break;
		case STATE_A_WAVE3_DROP:
			advance(0);
			step(false, false);
			// Same as the wave-2 drop, but it reports through shieldFlash.
			if (frames == -2) {
				setState(STATE_EXIT);
				// The wave 3 drops set shieldFlash, where the wave 2 drops set healthFlash; in
				// every other respect the two match.
				BattleScreen.shieldFlash = 5;
			} else if (i < 25) {
				x <<= 2;
				y <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				y >>= 2;
				i++;
			} else {
				frames = -1;
				i = 0;
			}
			break;
		case STATE_B_WAVE3_ENTER:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_B_WAVE3_DROP);
			}
			break;
		case STATE_B_WAVE3_DROP:
			advance(0);
			step(false, false);
			if (frames == -2) {
				setState(STATE_EXIT);
				BattleScreen.shieldFlash = 5;
			} else if (i < 25) {
				x <<= 2;
				y <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				y >>= 2;
				i++;
			} else {
				frames = -1;
				i = 0;
			}
			break;
		case STATE_C_WAVE3_ENTER:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_C_WAVE3_DROP);
			}
			break;
		case STATE_C_WAVE3_DROP:
			advance(0);
			step(false, false);
			if (frames == -2) {
				setState(STATE_EXIT);
				BattleScreen.shieldFlash = 5;
			} else if (i < 25) {
				x <<= 2;
				y <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				y >>= 2;
				i++;
			} else {
				frames = -1;
				i = 0;
			}
			break;
		case STATE_D_WAVE3_ENTER:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				setState(STATE_D_WAVE3_DROP);
			}
			break;
		case STATE_D_WAVE3_DROP:
			advance(0);
			step(false, false);
			if (frames == -2) {
				setState(STATE_EXIT);
				BattleScreen.shieldFlash = 5;
			} else if (i < 25) {
				x <<= 2;
				y <<= 2;
				x += BattleScreen.randomInt(-1, 5);
				y += 5;
				x >>= 2;
				y >>= 2;
				i++;
			} else {
				frames = -1;
				i = 0;
			}
			break;
		// Exit waits for sequence 32 to finish and then writes frames = -1. The state stays
		// STATE_EXIT, so later ticks keep calling advance(-1) and rewriting -1.
		case STATE_EXIT:
			advance(-1);
			step(false, false);
			if (isFinished()) {
				frames = -1;
				i = 0;
			}
			break;
		default:
			break;
		}
		// This runs for every state, including the default, so even states that do not move write
		// back the position they read.
		setPosition(x, y);
	}

	/**
	 * Each state sets the field and the sequence together, so the two cannot drift apart. setState
	 * does not touch x, y, i or tick, which is why callers reset i themselves.
	 */
	protected void setState(int state) {
		switch (state) {
		case STATE_A_MOVE:
			this.state = STATE_A_MOVE;
			setSequence(SEQ_A_MOVE);
			break;
		case STATE_A_ENTER:
			this.state = STATE_A_ENTER;
			setSequence(SEQ_A_ENTER);
			break;
		case STATE_A_DROP:
			this.state = STATE_A_DROP;
			setSequence(SEQ_A_DROP);
			break;
		case STATE_A_TURN:
			this.state = STATE_A_TURN;
			setSequence(SEQ_A_TURN);
			break;
		case STATE_A_RETURN:
			this.state = STATE_A_RETURN;
			setSequence(SEQ_A_RETURN);
			break;
		case STATE_A_HOVER:
			this.state = STATE_A_HOVER;
			setSequence(SEQ_A_HOVER);
			break;
		case STATE_A_HIT:
			this.state = STATE_A_HIT;
			setSequence(SEQ_A_HIT);
			break;
		case STATE_C_MOVE:
			this.state = STATE_C_MOVE;
			setSequence(SEQ_C_MOVE);
			break;
		case STATE_C_ENTER:
			this.state = STATE_C_ENTER;
			setSequence(SEQ_C_ENTER);
			break;
		case STATE_C_DROP:
			this.state = STATE_C_DROP;
			setSequence(SEQ_C_DROP);
			break;
		case STATE_C_TURN:
			this.state = STATE_C_TURN;
			setSequence(SEQ_C_TURN);
			break;
		case STATE_C_RETURN:
			this.state = STATE_C_RETURN;
			setSequence(SEQ_C_RETURN);
			break;
		case STATE_C_HOVER:
			this.state = STATE_C_HOVER;
			setSequence(SEQ_C_HOVER);
			break;
		case STATE_C_HIT:
			this.state = STATE_C_HIT;
			setSequence(SEQ_C_HIT);
			break;
		case STATE_B_MOVE:
			this.state = STATE_B_MOVE;
			setSequence(SEQ_B_MOVE);
			break;
		case STATE_B_ENTER:
			this.state = STATE_B_ENTER;
			setSequence(SEQ_B_ENTER);
			break;
		case STATE_B_DROP:
			this.state = STATE_B_DROP;
			setSequence(SEQ_B_DROP);
			break;
		case STATE_B_TURN:
			this.state = STATE_B_TURN;
			setSequence(SEQ_B_TURN);
			break;
		case STATE_B_RETURN:
			this.state = STATE_B_RETURN;
			setSequence(SEQ_B_RETURN);
			break;
		case STATE_B_HOVER:
			this.state = STATE_B_HOVER;
			setSequence(SEQ_B_HOVER);
			break;
		case STATE_B_HIT:
			this.state = STATE_B_HIT;
			setSequence(SEQ_B_HIT);
			break;
		case STATE_D_MOVE:
			this.state = STATE_D_MOVE;
			setSequence(SEQ_D_MOVE);
			break;
		case STATE_D_ENTER:
			this.state = STATE_D_ENTER;
			setSequence(SEQ_D_ENTER);
			break;
		case STATE_D_DROP:
			this.state = STATE_D_DROP;
			setSequence(SEQ_D_DROP);
			break;
		case STATE_D_TURN:
			this.state = STATE_D_TURN;
			setSequence(SEQ_D_TURN);
			break;
		case STATE_D_RETURN:
			this.state = STATE_D_RETURN;
			setSequence(SEQ_D_RETURN);
			break;
		case STATE_D_HOVER:
			this.state = STATE_D_HOVER;
			setSequence(SEQ_D_HOVER);
			break;
		case STATE_D_HIT:
			this.state = STATE_D_HIT;
			setSequence(SEQ_D_HIT);
			break;
		case STATE_A_FALL_ENTER:
			this.state = STATE_A_FALL_ENTER;
			// The fall entry sequences are shared in pairs: A and B use 14, C and D use 15.
			setSequence(SEQ_A_FALL_ENTER);
			break;
		case STATE_A_FALL:
			this.state = STATE_A_FALL;
			setSequence(SEQ_A_FALL);
			break;
		case STATE_A_FALL_HIT:
			this.state = STATE_A_FALL_HIT;
			setSequence(SEQ_A_FALL_HIT);
			break;
		case STATE_B_FALL_ENTER:
			this.state = STATE_B_FALL_ENTER;
			setSequence(SEQ_B_FALL_ENTER);
			break;
		case STATE_B_FALL:
			this.state = STATE_B_FALL;
			setSequence(SEQ_B_FALL);
			break;
		case STATE_B_FALL_HIT:
			this.state = STATE_B_FALL_HIT;
			setSequence(SEQ_B_FALL_HIT);
			break;
		case STATE_C_FALL_ENTER:
			this.state = STATE_C_FALL_ENTER;
			setSequence(SEQ_C_FALL_ENTER);
			break;
		case STATE_C_FALL:
			this.state = STATE_C_FALL;
			setSequence(SEQ_C_FALL);
			break;
		case STATE_C_FALL_HIT:
			this.state = STATE_C_FALL_HIT;
			setSequence(SEQ_C_FALL_HIT);
			break;
		case STATE_D_FALL_ENTER:
			this.state = STATE_D_FALL_ENTER;
			setSequence(SEQ_D_FALL_ENTER);
			break;
		case STATE_D_FALL:
			this.state = STATE_D_FALL;
			setSequence(SEQ_D_FALL);
			break;
		case STATE_D_FALL_HIT:
			this.state = STATE_D_FALL_HIT;
			setSequence(SEQ_D_FALL_HIT);
			break;
		case STATE_A_WAVE2_ENTER:
			this.state = STATE_A_WAVE2_ENTER;
			setSequence(SEQ_A_WAVE2_ENTER);
			break;
		case STATE_A_WAVE2_DROP:
			this.state = STATE_A_WAVE2_DROP;
			setSequence(SEQ_A_WAVE2_DROP);
			break;
		case STATE_B_WAVE2_ENTER:
			this.state = STATE_B_WAVE2_ENTER;
			setSequence(SEQ_B_WAVE2_ENTER);
			break;
		case STATE_B_WAVE2_DROP:
			this.state = STATE_B_WAVE2_DROP;
			setSequence(SEQ_B_WAVE2_DROP);
			break;
		case STATE_C_WAVE2_ENTER:
			this.state = STATE_C_WAVE2_ENTER;
			setSequence(SEQ_C_WAVE2_ENTER);
			break;
		case STATE_C_WAVE2_DROP:
			this.state = STATE_C_WAVE2_DROP;
			setSequence(SEQ_C_WAVE2_DROP);
			break;
		case STATE_D_WAVE2_ENTER:
			this.state = STATE_D_WAVE2_ENTER;
			setSequence(SEQ_D_WAVE2_ENTER);
			break;
		case STATE_D_WAVE2_DROP:
			this.state = STATE_D_WAVE2_DROP;
			setSequence(SEQ_D_WAVE2_DROP);
			break;
		case STATE_A_WAVE3_ENTER:
			this.state = STATE_A_WAVE3_ENTER;
			setSequence(SEQ_A_WAVE3_ENTER);
			break;
		case STATE_A_WAVE3_DROP:
			this.state = STATE_A_WAVE3_DROP;
			setSequence(SEQ_A_WAVE3_DROP);
			break;
		case STATE_B_WAVE3_ENTER:
			this.state = STATE_B_WAVE3_ENTER;
			setSequence(SEQ_B_WAVE3_ENTER);
			break;
		case STATE_B_WAVE3_DROP:
			this.state = STATE_B_WAVE3_DROP;
			setSequence(SEQ_B_WAVE3_DROP);
			break;
		case STATE_C_WAVE3_ENTER:
			this.state = STATE_C_WAVE3_ENTER;
			setSequence(SEQ_C_WAVE3_ENTER);
			break;
		case STATE_C_WAVE3_DROP:
			this.state = STATE_C_WAVE3_DROP;
			setSequence(SEQ_C_WAVE3_DROP);
			break;
		case STATE_D_WAVE3_ENTER:
			this.state = STATE_D_WAVE3_ENTER;
			setSequence(SEQ_D_WAVE3_ENTER);
			break;
		case STATE_D_WAVE3_DROP:
			this.state = STATE_D_WAVE3_DROP;
			setSequence(SEQ_D_WAVE3_DROP);
			break;
		case STATE_EXIT:
			this.state = STATE_EXIT;
			// All wave drop states across the four paths end in this single exit sequence.
			setSequence(SEQ_EXIT);
			break;
		// An unknown value leaves both the state and the current sequence as they were.
		default:
			break;
		}
	}
}
