/*
 * Gathers the game's shared constants in one interface, which GameCanvas, ModeScreen, Turret and
 * ScoreClient implement so they can use the values unqualified. It extends KeyMapD, so any
 * implementer also sees the KeyMapD constants. The strings are whole screen texts built by
 * compile-time concatenation, with '^' markers embedded for the screen that draws them. The int
 * fields are fixed coordinates, limits, indices and colours packed as hex ints. Every field of an
 * interface is implicitly public static final, so none can change at run time.
 */
import app.keys.KeyMapD;

/* Contains all game specific constants & content data. */
public interface GameConfig extends KeyMapD {

	/** Texts of the information screens */
	/* Help Screen text */
	String HELP_TEXT = "Enemy forces have invaded and decimated crucial defences around Area 52. ^"
			+ "You're the final line of defence in Area 52. ^"
			+ "Hold out till reinforcements arrive";

	/* Controls Screen text */
	String CONTROLS_TEXT = "Press Left/4 to rotate clockwise. ^^"
			+ "Press Right/6 to rotate anti-clockwise. ^^"
			+ "Press up/down to select the angle. ^^"
			+ "Press 5 / fire to fire bullet. ^"
			+ "Collect Time bonus to make your task easier. ^^"
			+ "Press 0 for nuke blast";

	/* Top score Screen text */
	String TOP_SCORES_TEXT = "List of top 10 players and their score. Downloading data may ^"
			+ "take some time. This functionality is available only with compatible handsets and operator networks.";

	/* Credits Screen text */
	String CREDITS_TEXT = "Area 52 ^^=============== ^^"
			+ "Support & Information : ^" + "games@" + " ^" + "gamestudio"
			+ " ^" + ".example" + " ^" + "www.gamestudio" + " ^" + ".example"
			+ " ^" + "\u00a9 Gamestudio Ltd. ^"
			+ "=============== ^^^" + "CREDITS : " + "^^"
			+ "Creative Director : " + "^" + "Alex Morgan" + " ^^"
			+ "Concept : " + "^" + "Sam Carter" + " ^^"
			+ "Art Director : " + "^" + "Robin Hayes" + " ^^"
			+ "Game Art : " + "^" + "Chris Dalton" + "  ^^"
			+ "Programming : " + "^" + "Jamie Brooks" + " ^^" + "Testing : "
			+ "^" + "Taylor Quinn";

	/* Submit Scores Screen Text */
	String SUBMIT_TEXT = "Wanna compete with other gamers? ^"
			+ "Submit your score now ... ^^"
			+ "(Note: This function is available  only with compatible handsets & operator networks.)";

	/* Quit Game Text */
	String EXIT_TEXT = "Do you really ^want to exit ?";
	
	int SIZE_20 = 20;
	int SIZE_24 = 24;
	int SIZE_17 = 17;
	int SIZE_36 = 36;	
	
	int OFFSET_40 = 40;
	int OFFSET_33 = 33;	
		
	int STATE_COUNT = 3;	
	
	/* Centre of the 128 pixel wide screen */
	int CENTER_X = 64;
	/**
	 * Same value as CENTER_X: ModeScreen and Turret clip their drawing to a 128 by 128 area, so 64
	 * is its middle on both axes.
	 */
	int CENTER_Y = 64;
	
	int MENU_0 = 0;
	int MENU_1 = 1;
	int MENU_2 = 2;
	
	int OPTION_0 = 0;
	int OPTION_1 = 1;
	int OPTION_2 = 2;
	int OPTION_3 = 3;
	int OPTION_4 = 4;
	int OPTION_5 = 5;
	int OPTION_6 = 6;
	int OPTION_7 = 7;
	int OPTION_8 = 8;
	int OPTION_9 = 9;
	int OPTION_10 = 10;
	int OPTION_11 = 11;
	int OPTION_12 = 12;	
	
	int ICON_STATE_0 = 0;
	int ICON_STATE_1 = 1;
	
	int BATTLE_32 = 32;
	int BATTLE_3 = 3;
	int BATTLE_4 = 4;
	int BATTLE_5 = 5;
	int BATTLE_36 = 36;
	int BATTLE_37 = 37;
	int BATTLE_38 = 38;
		
	int LIMIT_9 = 9;
	int TOGGLE_0 = 0;
	int TOGGLE_1 = 1;

	int SWITCH_0 = 0;
	int SWITCH_1 = 1;
	int COUNT_5 = 5;
		
	int INDICATOR_0 = 0;
	int INDICATOR_1 = 1;
	int INDICATOR_2 = 2;	
	
	int MENU_OFFSET = 8;

	int BOUND_60 = 60;
	int BOUND_108 = 108;
	int BOUND_83 = 83;
	
	int STEP_10 = 10;
	int STEP_25 = 25;
	int STEP_70 = 70;
	int STEP_40 = 40;
	int STEP_20 = 20;
	int LIMIT_20 = 20;
	
	int MENU_X = 53;
	int MENU_Y = 48;
	
	int HELP_X = 55;
	int HELP_Y = 44;
	
	int GAMEOVER_X = 60;
	int GAMEOVER_Y = 30;
	
	/**
	 * Same number as the first angle in Turret's bulletData table; the two are written separately,
	 * so changing one leaves the other as it is.
	 */
	int TIME_949 = 949;
	/**
	 * Matches the 128 passed to setClip in ModeScreen.paintScreen and Turret.paintGame, but those
	 * methods use the literal rather than this constant, so a change here does not reach them.
	 */
	int SCREEN_SIZE = 128;
	
	/* Frames of screen shake after a missile */
	int SHAKE_FRAMES = 5;
	
	int SPAWN_0 = 0;
	int WAVE_0 = 0;
	int SPAWN_10 = 10;
	int SPAWN_20 = 20;
	int WAVE_10 = 10;

	/* Direction input values */
	int DIRECTION_LEFT = 0;
	/**
	 * Direction values go up in steps of 4. Turret's stage arithmetic depends on these exact
	 * values in its switch on lastMove.
	 */
	int DIRECTION_RIGHT = 4;
	/**
	 * UP and DOWN continue the same spacing as LEFT and RIGHT. All four are case labels of one
	 * switch in Turret.handleInput and of its nested switches on lastMove, so they must stay
	 * distinct or that code stops compiling. Turret.setStage(STAGE_0) resets lastMove to 0, which
	 * equals DIRECTION_LEFT, so a reset turret is treated as facing left.
	 */
	int DIRECTION_UP = 8;
	int DIRECTION_DOWN = 12;

	int TYPE_0  = 0;
	int TYPE_1  = 1;
	int TYPE_2  = 2;
	int TYPE_3  = 3;
	int TYPE_4  = 4;
	int TYPE_5  = 5;
	int TYPE_6  = 6;
	int TYPE_7  = 7;
	int TYPE_8  = 8;
	int TYPE_9  = 9;
	int TYPE_10 = 10;
	int TYPE_11 = 11;
	int TYPE_12 = 12;
	
	/** Colors */
	int COLOR_517C85  = 0x517c85;
	/**
	 * From here most colours carry 0xff in the top byte, while COLOR_517C85 above and several pink
	 * and blue entries below are written as plain six-digit values.
	 */
	int COLOR_WHITE  = 0xffffffff;
	int COLOR_BLACK  = 0xff000000;
	int COLOR_GRAY  = 0xff808080;
	int COLOR_040404  = 0xff040404;
	int COLOR_101010  = 0xff101010;
	int COLOR_202020  = 0xff202020;
	int COLOR_404040  = 0xff404040;
	int COLOR_FF2525  = 0xffff2525;
	int COLOR_RED  = 0xffff0000;
	int COLOR_700000  = 0xff700000;
	int COLOR_F99B8F = 0xfff99b8f;
	int COLOR_CC0000 = 0xcc0000;	
	int COLOR_BD0000 = 0xffbd0000;
	int COLOR_FF5000 = 0xff5000;
	int COLOR_FF7000 = 0xff7000;
	int COLOR_FFA010 = 0xffa010;
	int COLOR_D8D800 = 0xffd8d800;	
	int COLOR_YELLOW = 0xffffff00;
	int COLOR_FFFF30 = 0xffffff30;
	int COLOR_F9F38F = 0xfff9f38f;
	int COLOR_008000 = 0xff008000;
	int COLOR_00A000 = 0xff00a000;
	int COLOR_00C000 = 0xff00c000;
	int COLOR_8FF9AA = 0xff8ff9aa;
	int COLOR_F772AD = 0xf772ad;
	int COLOR_FFE3EF = 0xffe3ef;
	int COLOR_FAB3D8 = 0xfab3d8;
	int COLOR_EB9CCC = 0xeb9ccc;
	int COLOR_D58AC2 = 0xd58ac2;
	int COLOR_FFAAD6 = 0xffaad6;
	int COLOR_FF97CD = 0xff97cd;
	int COLOR_F65288 = 0xf65288;
	int COLOR_4C5EA9 = 0x4c5ea9;
	int COLOR_5BA6CD = 0x5ba6cd;
	int COLOR_6FB4D5 = 0x6fb4d5;
	int COLOR_97D0E4 = 0x97d0e4;
	int COLOR_191D89 = 0x191d89;
	int COLOR_3030FF = 0xff3030ff;
	int COLOR_0000E0 = 0xff0000e0;
	int COLOR_0000B0 = 0xff0000b0;
	int COLOR_8FE9F9 = 0xff8fe9f9;
	int COLOR_00B0B0 = 0xff00b0b0;
	int COLOR_30D8D8 = 0xff30d8d8;
	int COLOR_30FFFF = 0xff30ffff;
	int COLOR_B000B0 = 0xffb000b0;
	int COLOR_E000E0 = 0xffe000e0;
	int COLOR_MAGENTA = 0xffff00ff;
	int COLOR_F8D028 = 0xfff8d028;
	int COLOR_A6A6A6 = 0xffa6a6a6;
	int COLOR_CD6F0B = 0xffcd6f0b;
	
}
