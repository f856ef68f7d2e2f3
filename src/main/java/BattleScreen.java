/*
 * Runs the gameplay side of the game as a frame-driven state machine keyed by screenState.
 * updateState handles input and logic for the current screen and paintScreen draws it; both switch
 * on the same value, and setScreen changes it. The loading screen loads images one step per frame,
 * then opens level selection or a level intro. The battle moves player bullets, the turret, and a
 * helicopter that drops enemies into four lane lists, then checks for level completion and defeat.
 * All game state lives in static fields shared by the update and paint passes. The pause, kill
 * count, win and lose pages reuse MenuScreen's text wrapping and scrolling.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.keys.KeyMapD;
import app.trig.TrigTable;

/**
 * The core gameplay screen: loading, level selection, the battle itself,
 * the pause menu and the result pages.
 */
class BattleScreen extends TrigTable implements GameConfig, KeyMapD {
    // --- Font objects ---
    public static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    // --- Resource and asset holders ---
    private static Image logoImage;
    /**
     * Drawn at the top-left in battle; its width, and its height plus 7, set the clip for the HUD
     * area.
     */
    private static Image hudImage;
    private static Image cloudImage;
    /**
     * Anchored at its bottom-left on y 128, so it fills the play field from the bottom up.
     */
    private static Image bgImage;
    private static Image turretImage;
    private static Image turretFlippedImage;
    private static Image healthImage;
    /**
     * Holds both the muzzle flash, drawn from its top-left in an 8x8 clip, and the bullet, shown
     * through a 4x4 window that starts 8 pixels into the image.
     */
    private static Image bulletImage;
    private static Image missileImage;
    private static Image enemyHeliImage;
    private static Image enemyImage;
    private static Image enemyFlippedImage;

    // --- Strings and string arrays ---
    private static String[] menuItems = {"Resume", "New Game", "Main Menu"};
    private static final String winText = "Well fought! ^The enemy forces have been repulsed and Area 52 has been secured. You'll surely get a medal for this!";
    private static final String loseText = "You were unable to defend Area 52! Hostile forces have broken through! There's no hope for us now!";
    /**
     * One entry per level, read at index currentLevel - 1 by setScreen(32), so levels 1 to 5 each
     * need an entry here.
     */
    private static final String[] levelIntroTexts = {
        "Here they come. Stand fast and fire at will!",
        "More enemy forces are closing in! Shoot the health box before it hits the ground for bonus health.",
        "Well fought, but the enemy are determined to destroy this position! Shoot the missile box to acquire lethal missiles!",
        "You've given the enemy a bloody nose, but they're not done yet! Shoot the shield to acquire immunity from enemy forces!",
        "You've got to hold out till reinforcements get there! Hit them with everything you've got!"
    };

    // --- Collections for game objects ---
    private static Vector playerBullets = new Vector();
    /**
     * Enemies are only appended, so a new Enemy's index equals the lane size passed to its
     * constructor. A level can end only when all four lane lists are empty.
     */
    private static Vector lane0Enemies = new Vector(); // Lane 0 enemies
    private static Vector lane1Enemies = new Vector(); // Lane 1 enemies
    private static Vector lane2Enemies = new Vector(); // Lane 2 enemies
    private static Vector lane3Enemies = new Vector(); // Lane 3 enemies

    /**
     * True until a game's first load finishes. It decides whether loading ends in resetGame and
     * then level selection or the level 1 intro, or goes straight to the intro. New game and the
     * kill count page set it again.
     */
    protected static boolean firstRun = true;
    GameCanvas owner;

    // --- Game State Variables ---
    protected static int currentLevel;
    /**
     * animPhase picks which lane a bullet can hit and which muzzle position is drawn; bulletAngle
     * is overwritten from the turret's packed data on each shot.
     */
    protected static int loadStep, bulletAngle, healthBoxes, missileBoxes, animPhase, helicopterState;
    /**
     * heliX and heliY hold toFixed values. enemiesToSpawn is the room left in the lane being
     * dropped into, enemiesLeft counts helicopters still to come, and enemyTotal is the level's
     * starting helicopter count.
     */
    protected static int spawnCountdown, laneSpawnCountdown, heliX, heliY, enemiesToSpawn, enemiesLeft, enemyTotal;
    /**
     * Caps a lane's size when the helicopter arrives over it; timed lane spawns do not check it.
     */
    protected static int maxEnemiesPerRow;
    /**
     * playerHealth rises toward 44, where checkLoseCondition ends the battle, and is drawn as a
     * bar that many pixels wide. killCount grows by scorePerKill per hit. flashFrames, healthFlash
     * and shieldFlash count down in paintScreen.
     */
    protected static int playerHealth, missiles, flashFrames, healthFlash, shieldFlash, menuIndex, screenState, killCount;
    /**
     * spawnBlocked ends a drop state once the lane is full. loseTriggered marks that the defeat
     * stage has started and the screen is waiting for the turret to finish.
     */
    protected static boolean spawnBlocked, loseTriggered;

    // --- Static constants ---
    static int[] laneSpawnDelays = {120, 85, 70, 50, 30};
    /**
     * killCount / scorePerKill gives the number of enemies shown on the kill count page; for
     * example, 120 points show as 12.
     */
    private static final int scorePerKill = 10, shieldDuration = 20;
    /**
     * Ten drifting text positions, advanced by updateDrift; drawDriftingText uses only the first
     * driftTextCount of them.
     */
    static int[] driftX = new int[10];
    static int[] driftY = new int[10];
    /**
     * Stays 0 until updateDrift first fills the arrays. It is never cleared in this class, so the
     * positions carry across screens.
     */
    static int driftSeeded = 0;
    private static final int driftTextCount = 5;

    // --- Movement Constants for Helicopter ---
    private static final int stepRate = 5;
    /**
     * The helicopter's per-frame step, computed once through TrigTable from stepRate. Every flight
     * state subtracts stepY, and subtracts or adds stepX depending on the side the helicopter
     * started from.
     */
    private static final int stepX = mulCos(stepRate, 944);
    private static final int stepY = mulSin(stepRate, 944);

    /**
     * Created once in loading step 6 and kept across games. Battle update and paint code use it
     * directly, which relies on that step having run.
     */
    public static Turret turret;
    public static ModeScreen gameFont, titleFont, scoreFont;
    public static ActorSprite hudPanel;
    /**
     * Built once in loading step 2 and passed to every Enemy.
     */
    public static AnimationData enemySprites;
    /**
     * Holds the Graphics from the latest paintScreen call. updatePlayerBullets sets its clip, so a
     * paint has to run before the first battle update.
     */
    static Graphics graphics;

    BattleScreen() {
    }

    /**
     * Starts on the loading screen, whose steps run on later updateState calls.
     */
    BattleScreen(GameCanvas owner) {
        super();
        this.owner = owner;
        setScreen(0); // Start with loading logic
    }

    // --- Utility Methods ---
    private static boolean rectsOverlap(int x1, int y1, int w1, int h1,
            int x2, int y2, int w2, int h2) {
        // Edges are inclusive. A 3-wide box at x 10 and a box starting at x 13 touch (10 + 3 >=
        // 13), so they count as overlapping.
        return x1 + w1 >= x2 && x1 <= x2 + w2
                && y1 + h1 >= y2 && y1 <= y2 + h2;
    }
    /**
     * Holds the last offset drawn by randomInt before min is added. It is shared by every range.
     */
    static int lastRandom = 0;
    private static Random random = new Random();

    /**
     * Returns a value in min..max inclusive; when min equals max it returns max without drawing. One
     * Random serves every call.
     */
    protected static int randomInt(int min, int max) {
        int out = 0;
        // range is the number of possible values minus one; for example, 30..60 gives range 30 and
        // 31 possible values.
        int range = max - min;

        if (range == 0) {
            out = max;
        } else {
            // The remainder lies in -range..range, and abs folds it into 0..range. Because 0 comes
            // from only one remainder and every other value from two, 0 turns up about half as
            // often.
            out = Math.abs(random.nextInt() % (range + 1));
            // avoid returning the same value twice in a row
            if (out == lastRandom) {
                // Examples: for -5..5 (range 10), a repeated 9 becomes 12, and 12 >= 10 takes 5
                // off to give 7. For range 2, range / 3 is 0, so a repeated 2 becomes 1 and a
                // repeated 0 becomes 1. The result stays within 0..range.
                out += range / 3;
                if (out <= 0) {
                    out += range / 2;
                } else if (out >= range) {
                    out -= range / 2;
                }
            }
            // Stored before min is added, so the repeat check compares offsets, not final values,
            // even across different ranges.
            lastRandom = out;

            out = Math.abs(out);
            out += min;
        }
        return out;
    }

    /**
     * Picks an entry through randomInt, so the array must have at least one element.
     */
    protected static int randomElement(int[] a) {
        int index = randomInt(0, a.length - 1);
        return a[index];
    }

    /**
     * The four unpack helpers read the 16-bit fields of a packed long, lowest first. Masking with
     * 0xFFFF keeps each result in 0..65535, never negative.
     */
    private static int unpackLow16(long value) {
        return (int) (value & 0xFFFF);
    }

    private static int unpackSecond16(long value) {
        return (int) ((value >> 16) & 0xFFFF);
    }

    private static int unpackThird16(long value) {
        return (int) ((value >> 32) & 0xFFFF);
    }

    private static int unpackHigh16(long value) {
        return (int) ((value >> 48) & 0xFFFF);
    }

    // --- Game Logic Methods ---
    private static void resetGame() {
        // Clears damage, missiles, pickups, spawn timers, all bullets and enemies, the menu cursor
        // and the score, and puts the helicopter on side 0. currentLevel is left as it is.
        System.out.println(" initialize all variables");
        playerHealth = 0;
        missiles = 0;
        resetAnimation();
        healthBoxes = missileBoxes = enemiesToSpawn = 0;
        // Both spawn timers start at 30, so the first timed lane spawn comes 30 battle frames in.
        spawnCountdown = laneSpawnCountdown = 30;
        spawnBlocked = false;
        playerBullets.removeAllElements();
        lane0Enemies.removeAllElements();
        lane1Enemies.removeAllElements();
        lane2Enemies.removeAllElements();
        lane3Enemies.removeAllElements();
        loadStep = 0;

        menuIndex = 0;
        killCount = 0;
        resetHelicopter(0);
    }

    private static void setLevel(int level) {
        // Sets the level's helicopter count, lane cap and pickup supply; any level above 4 takes
        // the default values. playerHealth and missiles are not touched here, so damage and
        // missiles carry over between levels.
        switch (level) {
            case 1: // level 1:
                maxEnemiesPerRow = 5;

                // enemiesLeft and enemyTotal start equal; the HUD bar shows enemiesLeft out of
                // enemyTotal segments.
                enemiesLeft = 5;
                enemyTotal = 5;
                healthBoxes = 0;
                missileBoxes = 0;
                break;
            case 2: // level 2:
                maxEnemiesPerRow = 6;

                enemiesLeft = 8;
                enemyTotal = 8;
                healthBoxes = 2;
                missileBoxes = 0;
                break;
            case 3: // level 3:
                maxEnemiesPerRow = 6;

                enemiesLeft = 10;
                enemyTotal = 10;
                healthBoxes = 6;
                missileBoxes = 6;
                break;
            case 4: // level 4:
                maxEnemiesPerRow = 6;

                enemiesLeft = 12;
                enemyTotal = 12;
                healthBoxes = 8;
                missileBoxes = 8;
                break;
            default:
                maxEnemiesPerRow = 6;

                enemiesLeft = 15;
                enemyTotal = 15;
                healthBoxes = 10;
                missileBoxes = 10;
                break;
        }

        // randomInt(0, 1) picks the starting side: 0 enters at x 128, 1 at x 0.
        resetHelicopter(randomInt(0, 1));
        turret.setStage(0);
        System.out.println(" set Level " + level);
    }

    /**
     * Puts the turret back to phase 0 and the initial bulletAngle value.
     */
    protected static final void resetAnimation() {
        animPhase = 0;
        bulletAngle = 949;
    }

    protected void updateState() {
        // Runs once per frame for the current screen and reads GameCanvas.prevKeys as a bit mask.
        // Every screen change goes through setScreen, so the next update and paint both see the
        // new screen.
        switch (screenState) {
            case 0: // Loading screen logic
                // canPause false means the assets still need loading. Each frame loads at most one
                // asset group, picked by loadStep, and steps without a case only advance the
                // counter. Any exception is printed, and loading moves on to the next step.
                if (!GameCanvas.canPause) {
                    try {
                        switch (loadStep) {
                            case 0:
                                MenuScreen.introImage = null;
                                System.out.println("  make menu image null here  ");
                                break;
                            case 1:
                                hudImage = Image.createImage("/hud.png");
                                break;
                            case 2:
                                System.out.println(" ready to create  enemy images");
                                enemyImage = Image.createImage("/enemy.png");
                                enemyFlippedImage = Image.createImage("/enemy_f.png");
                                System.out.println("  enemy images created  ");
                                // The animation set is built only once; later loads create fresh
                                // images but keep the first AnimationData.
                                if (enemySprites == null) {
                                    enemySprites = new AnimationData("/enemy.anu", enemyImage, enemyFlippedImage, false);
                                }
                                break;
                            case 3:
                                bgImage = Image.createImage("/bg.png");
                                break;
                            case 6:
                                turretImage = Image.createImage("/turret.png");
                                turretFlippedImage = Image.createImage("/turret_f.png");

                                // The turret and its animation set are likewise created only on
                                // the first load.
                                if (turret == null) {
                                    AnimationData atlasSprites = new AnimationData("/turret.anu", turretImage, turretFlippedImage, false);
                                    turret = new Turret(atlasSprites, this);
                                }
                                break;
                            case 8:
                                bulletImage = Image.createImage("/bullets.png");
                                break;
                            case 16:
                                // Setting canPause marks the assets as loaded, so later visits to
                                // this screen take the else branch and skip loading.
                                GameCanvas.canPause = true;
                                // On the first run the game is reset. A currentLevel above 1 opens
                                // level selection; otherwise level 1 is set up and its intro
                                // shown. Later runs go straight to the intro.
                                if (firstRun) {
                                    resetGame();
                                    firstRun = false;
                                    if (currentLevel > 1) {
                                        setScreen(1);
                                    } else {
                                        setLevel(1);
                                        setScreen(32);
                                    }
                                    System.out.println("  Loading all images ");
                                } else {
                                    setScreen(32);
                                }

                                break;
                            default:

                                break;
                        }
                    } catch (Exception e) {
                        System.out.println("exception in  g_iloadingCounter " + loadStep + " error is " + e);
                    }
                } else {
                    // With assets already loaded, the screen just waits until loadStep reaches 18,
                    // so the loading bar still advances.
                    if (loadStep > 17) {
                        if (firstRun) {
                            resetGame();
                            setScreen(1);
                            firstRun = false;
                        } else {
                            setScreen(32);
                        }
                        System.out.println("  don't Load all images ");
                    }
                }
                // Incremented on every loading frame in both branches; paintScreen moves the >>>
                // marker 8 pixels per step.
                loadStep++;
                break;
            case 1: // level selection
                // UP goes to the previous level and wraps from 1 to MenuScreen.savedLevel. DOWN
                // goes to the next level and wraps past savedLevel back to 1, so only levels up to
                // savedLevel can be picked.
                if ((GameCanvas.prevKeys & UP_OR_2) != 0) {
                    currentLevel--;
                    if (currentLevel < 1) {
                        currentLevel = MenuScreen.savedLevel;
                    }
                    // This break leaves the case at once, so on a frame with UP pressed, FIRE is
                    // not checked and the drift does not move.
                    break;
                } else if ((GameCanvas.prevKeys & DOWN_OR_8) != 0) {
                    currentLevel++;
                    if (currentLevel > MenuScreen.savedLevel) {
                        currentLevel = 1;
                    }
                }

                // FIRE sets up the chosen level and shows its intro; resetGame has already run
                // before this screen opens.
                if ((GameCanvas.prevKeys & FIRE) != 0) {
                    setLevel(currentLevel);
                    setScreen(32);
                }
                updateDrift(0, 25, 128, 93);
                break;

            case 3: // battle
                // Inputs are checked as a single else-if chain, so each frame performs at most one
                // action. The pause keys come first, and up and fire work only while
                // Turret.advanceReady is set.
                if ((GameCanvas.prevKeys & (SOFT_LEFT | SOFT_RIGHT | STAR | POUND)) != 0) {
                    setScreen(4);
                } else if ((GameCanvas.prevKeys & LEFT) != 0 || (GameCanvas.prevKeys & NUM4) != 0) {
                    turret.handleInput(DIRECTION_LEFT);
                } else if ((GameCanvas.prevKeys & RIGHT) != 0 || (GameCanvas.prevKeys & NUM6) != 0) {
                    turret.handleInput(DIRECTION_RIGHT);
                } else if ((GameCanvas.prevKeys & UP_OR_2) != 0 && Turret.advanceReady) {
                    turret.handleInput(DIRECTION_UP);
                } else if ((GameCanvas.prevKeys & DOWN_OR_8) != 0) {
                    turret.handleInput(DIRECTION_DOWN);
                } else if ((GameCanvas.prevKeys & NUM0) != 0) {
                    // One missile is spent per press: turret stage 17 starts, and flashFrames of 5
                    // makes paintScreen flash the field white.
                    if (missiles > 0) {
                        missiles--;
                        turret.setStage(17);
                        flashFrames = 5;

                    }
                } else if ((GameCanvas.prevKeys & FIRE) != 0 && Turret.advanceReady) {
                    // The turret packs its firing data: low field is the bullet's angle, second
                    // its x and third its y, the last two turned to fixed point here.
                    long value = turret.packedBulletData();
                    bulletAngle = unpackLow16(value);
                    int bulletX = toFixed(unpackSecond16(value));
                    int bulletY = toFixed(unpackThird16(value));
                    // The angle gets a random jitter of -1, 0 or +1 so successive bullets spread
                    // slightly.
                    playerBullets.addElement(new Actor(bulletAngle + randomInt(-1, 1), bulletX, bulletY));
                }
                // After input, the frame updates bullets, then the turret, the helicopter and the
                // enemies, and only then runs the level-complete and lose checks.
                updatePlayerBullets();
                turret.updateGame();

                updateHelicopter();
                updateEnemies();
                // checkLevelComplete may switch screens, and checkLoseCondition still runs on that
                // same frame.
                checkLevelComplete();
                checkLoseCondition();
                break;

            case 4: // pause menu
                // The cursor wraps over the three menuItems: up from 0 goes to 2, and down from 2
                // goes to 0.
                if ((GameCanvas.prevKeys & UP_OR_2) != 0) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 2;
                    }
                } else if ((GameCanvas.prevKeys & DOWN_OR_8) != 0) {
                    menuIndex++;
                    if (menuIndex > 2) {
                        menuIndex = 0;
                    }
                }

                if ((GameCanvas.prevKeys & FIRE) != 0) {
                    switch (menuIndex) {
                        case 0:
                            // resume
                            setScreen(3);
                            break;

                        case 1:
                            // new game
                            menuIndex = 0;
                            loadStep = 0;
                            firstRun = true;
                            // savedLevel only ever rises here, so reaching a higher level makes it
                            // selectable in level selection.
                            if (currentLevel >= MenuScreen.savedLevel) {
                                MenuScreen.savedLevel = currentLevel;
                            }
                            setScreen(0);
                            break;

                        case 2:
                            // main menu
                            menuIndex = 0;
                            // Screen 10 does the teardown on the next update.
                            setScreen(10);
                            break;

                        default:
                            break;
                    }
                }
                updateDrift(0, 25, 128, 93);
                break;
            case 9: // kill count
                updateDrift(0, 25, 128, 93);
                if ((GameCanvas.prevKeys & FIRE) != 0) {
                    // The score goes to MenuScreen.checkScore, and firstRun is set so the next
                    // game starts from a reset.
                    MenuScreen.checkScore(killCount);
                    if (currentLevel >= MenuScreen.savedLevel) {
                        MenuScreen.savedLevel = currentLevel;
                    }
                    firstRun = true;
                    setScreen(10);
                }
                break;
            case 10: // back to the main menu
                System.out.println(" Change scren og game screen ");

                // screenId is set first; the image references below are then dropped and only
                // MenuScreen.introImage is loaded again.
                GameCanvas.screenId = 0;

                try {
                    enemyImage = null;
                    enemyHeliImage = null;
                    missileImage = null;

                    bulletImage = null;
                    healthImage = null;
                    turretImage = null;
                    bgImage = null;
                    cloudImage = null;
                    hudImage = null;
                    logoImage = null;

                    MenuScreen.introImage = Image.createImage("/intro.png");
                    // Clearing canPause makes the next loading screen run every asset step again.
                    GameCanvas.canPause = false;
                } catch (Exception e) {
                    System.out.println("Exception during creating imgs for Change screen game" + e);
                }
                // This screen always ends on the loading screen with loadStep at 0.
                loadStep = 0;
                setScreen(0);
                break;
            case 32: // level intro
                // The intro page waits for FIRE to start the battle, while MenuScreen handles
                // scrolling.
                if ((GameCanvas.prevKeys & FIRE) != 0) {
                    setScreen(3);
                }
                MenuScreen.handleScrollInput();

                updateDrift(0, 25, 128, 93);
                break;
            case 36: // game over
            // Both end pages lead to the kill count page when FIRE is pressed.
            case 38: // game complete
                if ((GameCanvas.prevKeys & FIRE) != 0) {
                    setScreen(9);
                }
                updateDrift(0, 25, 128, 93);
                MenuScreen.handleScrollInput();
                break;
            default:
                break;
        }
    }

    protected void paintScreen(Graphics g) {
        // Kept so that updatePlayerBullets can set the clip between paints.
        graphics = g;
        // The play field is the top 128x128. The red line at y 128 and the black strip below it
        // are drawn here and again at the end, once the clip is widened.
        g.setColor(255, 0, 0);
        g.fillRect(0, 128, 128, 1);
        g.setColor(0, 0, 0);
        g.fillRect(0, 128 + 1, 128, 34);
        g.setClip(0, 0, 128, 128);

        // screen shake while the turret counter runs down
        if (turret != null) {
            // shakeFrames counts down once per paint. Values 5 to 1 shift all later drawing 2
            // pixels right, up or down, and values above 5 only count down.
            if (turret.shakeFrames > 0) {
                switch (turret.shakeFrames) {
                    case 1:
                        g.translate(2, 0);
                        break;

                    case 2:
                        g.translate(2, 0);
                        break;

                    case 3:
                        g.translate(0, -2);
                        break;

                    case 4:
                        g.translate(2, 0);
                        break;

                    case 5:
                        g.translate(0, 2);
                        break;
                }
                turret.shakeFrames--;
            }
        }
        g.setClip(0, 0, 128, 128);

        switch (screenState) {
            case 0: // loading
                g.setColor(0xCD6F0B);
                g.fillRect(0, 0, 128, 128);
                g.setColor(0x000000);
                g.fillRect(0, 24, 128, 60);
                g.setFont(MenuScreen.boldFont);
                g.setColor(0xFFFF00);
                g.drawRect(0, 24, 126, 60);
                g.drawString("LOADING....", 64, 34, Graphics.HCENTER | Graphics.TOP);
                // The marker is centred at 10 + 8 × loadStep, for example 90 at step 10; from step
                // 15 on, that centre is past x 128.
                g.drawString(">>>", 10 + loadStep * 8, 64, Graphics.HCENTER | Graphics.TOP);
                break;
            case 1: // level selection
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
                drawFrame(g);
                drawDriftingText(g, "Area 52", 0x6E6E60, 0x3E3E30);

                // Levels 1 to 5 are listed 15 pixels apart starting at y 45, and the one equal to
                // currentLevel is highlighted.
                for (int i = 1; i < 6; i++) {
                    if (i == currentLevel) {
                        drawLevelLabel(g, currentLevel, 50, 30 + 15 * i, true);
                    } else {
                        drawLevelLabel(g, i, 50, 30 + 15 * i, false);
                    }
                }

                g.setColor(0xCD6F0B);
                g.drawString("SELECT LEVEL", 64, 20, Graphics.HCENTER | Graphics.TOP);
                break;
            case 3: // battle
                g.drawImage(bgImage, 0, 128, Graphics.BOTTOM | Graphics.LEFT);
                turret.paintGame(g);
                // Bullets are drawn behind the enemies when animPhase is 1 and in front of them
                // otherwise.
                if (animPhase == 1) {
                    drawBullets(g);
                }
                drawEnemies(g);
                if (animPhase != 1) {
                    drawBullets(g);
                }

                // While flashFrames is positive and the turret's frame index is above 5, the field
                // is filled white and the turret is drawn again on top; flashFrames counts down
                // only on those frames.
                if (flashFrames > 0) {
                    if (turret.getFrameIndex() > 5) {
                        g.setClip(0, 0, 128, 128);
                        g.setColor(0xFFFFFF);
                        g.fillRect(0, 0, 128, 128);
                        turret.paintGame(g);
                        flashFrames--;
                    }
                }

                // The HUD clip covers the image plus 7 rows, and the black bands at y 20 and y 25
                // give the enemy bar its background.
                g.setClip(0, 0, hudImage.getWidth(), hudImage.getHeight() + 7);
                g.setColor(0x000000);
                g.fillRect(0, 20, 128, 10);
                g.drawImage(hudImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                g.setColor(0x000000);
                g.fillRect(0, 25, 128, 5);

                // For as long as healthFlash counts down, a yellow box 2 pixels wider than the bar
                // is drawn behind it.
                if (healthFlash > 0) {
                    g.setColor(0xFFFF00);
                    g.fillRect(3, 11, playerHealth + 2, 4);
                    healthFlash--;
                }

                // The red bar is playerHealth pixels wide, and checkLoseCondition fires once it
                // reaches 44.
                g.setColor(0xFF0000);
                g.fillRect(5, 14, playerHealth, 1);

                if (shieldFlash > 0) {
                    g.setColor(0xFFFFFF);
                    g.fillRect(104, 74, 17, 18);
                    shieldFlash--;
                }

                // one bar segment per helicopter still to come
                int segmentWidth = 88 / enemyTotal;
                for (int i = 0; i < enemyTotal; i++) {
                    // Segments at or beyond enemiesLeft are skipped, so the bar shrinks from the
                    // right as helicopters are used up.
                    if (i < enemiesLeft) {
                        g.setColor(0x00A000);
                        g.fillRect(2 + i * segmentWidth, 22, segmentWidth - 2, 2);
                    }
                }

                drawNumber(g, missiles, 80, 3, false);
                drawNumber(g, killCount, 110, 10, true);
                break;
            case 4: // pause menu
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
                drawFrame(g);
                drawDriftingText(g, "Area 52", 0x6E6E60, 0x3E3E30);

                int i = 0;
                // Each item is drawn in black, and the selected one is drawn again in orange 2
                // pixels up and to the left, giving a shadowed highlight.
                for (i = 0; i < 3; i++) {
                    g.setColor(0x000000);
                    g.drawString(menuItems[i].toUpperCase(), 64, 40 + i * 20, Graphics.HCENTER | Graphics.TOP);
                    if (i == menuIndex) {
                        g.setColor(0xCD6F0B);
                        g.drawString(menuItems[i].toUpperCase(), 62, 38 + i * 20, Graphics.HCENTER | Graphics.TOP);
                    }
                }
                break;
            case 9: // kill count
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
                drawFrame(g);
                drawDriftingText(g, "Area 52", 0x6E6E60, 0x3E3E30);
                int x = 64;
                int y = 35;
                MenuScreen.drawText(g, "You Have Killed ", 64, y, Graphics.HCENTER | Graphics.TOP, true);
                MenuScreen.drawText(g, "" + (killCount / scorePerKill) + " Enemies", 64, y + 15, Graphics.HCENTER | Graphics.TOP, true);
                break;
            case 32: // level intro
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
                drawFrame(g);
                drawDriftingText(g, "Area 52", 0x6E6E60, 0x3E3E30);
                drawLevelTitle(g, currentLevel);
                MenuScreen.drawScrollList(g, 10, 25, 32);
                break;
            case 36: // game over
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
                drawFrame(g);
                drawDriftingText(g, "Area 52", 0x6E6E60, 0x3E3E30);
                MenuScreen.drawTitle(g, "You Lose");
                MenuScreen.drawScrollItems(g, 10, 25, 9);
                break;
            case 38: // game complete
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
                drawFrame(g);
                drawDriftingText(g, "Area 52", 0x6E6E60, 0x3E3E30);
                MenuScreen.drawTitle(g, "You Win");
                MenuScreen.drawScrollItems(g, 10, 25, 9);
                break;
        }
        // The clip is widened to 170 rows so the closing strip below the play field can be drawn.
        g.setClip(0, 0, 128, 128 + 42);
        g.setColor(255, 0, 0);
        g.fillRect(0, 128, 128, 1);
        g.setColor(0, 0, 0);
        g.fillRect(0, 128 + 1, 128, 34);
    }

    private void drawFrame(Graphics g) {
        // Orange rows at the top and bottom frame a grey panel covering y 4 to 123.
        g.setColor(0xCD6F0B);
        g.fillRect(0, 1, 128, 126);
        g.setColor(0x4E4E40);
        g.fillRect(0, 4, 128, 120);
    }

    private void drawLevelLabel(Graphics g, int level, int x, int y, boolean act) {
        // The label is drawn twice: first in black one pixel right and down, then in orange when
        // selected or light blue otherwise.
        String prn = "Level" + level;
        g.setColor(0x000000);
        g.drawString(prn.toUpperCase(), 65, y + 1, Graphics.HCENTER | Graphics.TOP);
        if (act) {
            g.setColor(0xCD6F0B);
        } else {
            g.setColor(0x97D0E4);
        }
        g.drawString(prn.toUpperCase(), 64, y, Graphics.HCENTER | Graphics.TOP);
    }

    private static void drawLevelTitle(Graphics g, int levelNum) {
        String prn = "Level  " + levelNum;
        g.setColor(0xCD6F0B);
        g.drawString(prn.toUpperCase(), 64, 6, Graphics.HCENTER | Graphics.TOP);
    }

    private static void drawNumber(Graphics g, int number, int xPos, int yPos, boolean isKilled) {
        // isKilled picks white for the score and yellow for the missile count, and the number is
        // centred on xPos.
        if (isKilled) {
            g.setColor(0xFFFFFF);
        } else {
            g.setColor(0xFFFF00);
        }
        g.drawString(Integer.toString(number), xPos, yPos, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Switches to the given screen and prepares its page text.
     *
     * @param screen the screen to show
     */
    private static void setScreen(int screen) {
        // Only the listed screens change screenState; any other value leaves it unchanged. Text
        // pages are wrapped and handed to MenuScreen's scroller once on entry, not on every frame.
        switch (screen) {
            case 0:
                screenState = 0;
                break;
            case 1:
                screenState = 1;
                break;
            case 3:
                screenState = 3;
                break;
            case 4:
                screenState = 4;
                break;
            case 9:
                screenState = 9;
                // The kill count page draws its own text, so the shared line list is only emptied
                // here.
                MenuScreen.pageLines.removeAllElements();
                break;
            case 10:
                screenState = 10;
                break;
            case 32:
                screenState = 32;
                MenuScreen.pageLines.removeAllElements();
                // currentLevel must be 1 to 5 at this point; checkLevelComplete calls this only
                // after ruling out 6.
                MenuScreen.pageLines = MenuScreen.wrapText(levelIntroTexts[currentLevel - 1], 78);
                MenuScreen.setScrollContent(MenuScreen.pageLines, 83);

                System.out.println("end of  initalizing LEVELINTRO_PAGE");
                break;
            case 36:
                screenState = 36;
                MenuScreen.pageLines = MenuScreen.wrapText(loseText, 78);
                MenuScreen.setScrollContent(MenuScreen.pageLines, 83);
                break;
            case 38:
                screenState = 38;
                MenuScreen.pageLines = MenuScreen.wrapText(winText, 78);
                MenuScreen.setScrollContent(MenuScreen.pageLines, 83);
                // checkLevelComplete leaves currentLevel at 6, so setting 5 here keeps the saved
                // level within the five levels.
                currentLevel = 5; // the game is complete
                break;
            default:
                break;
        }

    }

    // --- Lose and level-complete checks ---
    private void checkLoseCondition() {
        // Defeat takes two steps. The first frame at 44 or more starts turret stage 18 and sets
        // loseTriggered, and later frames wait for turret.isFinished before showing the lose page.
        // The else keeps the page from opening on the same frame the stage starts.
        if (playerHealth >= 44 && !loseTriggered) {
            loseTriggered = true;
            turret.setStage(18);
        } else if (loseTriggered && turret.isFinished()) {
            loseTriggered = false;
            setScreen(36);
        }
    }

    private void checkLevelComplete() {
        // The level ends when no helicopters are left and every lane list is empty; updateEnemies
        // takes an enemy off its list once its frames value is -1.
        if (enemiesLeft <= 0 && lane0Enemies.size() == 0 && lane1Enemies.size() == 0 && lane2Enemies.size() == 0 && lane3Enemies.size() == 0) {
            // Example: finishing level 3 moves to 4 and shows its intro, while finishing 5 gives 6
            // and opens the win page.
            currentLevel++;
            if (currentLevel > 5) {
                setScreen(38);
            } else {
                setLevel(currentLevel);
                setScreen(32);
            }
            System.out.println(" changing the level ");
        }
    }

    // --- pick up spawning ---

    private static void spawnPickups(int lane) {
        // Called from the drop states right after the lane's own dropped spawn. A box drops only
        // on a frame where spawnCountdown is 1 and the random roll, out of its range of values,
        // comes out as 0.
        int rand = 0;
        // Health boxes appear only while playerHealth is above 20 and the level still has some
        // left.
        if (playerHealth > 20 && healthBoxes > 0) {
            rand = randomInt(-2, 2);
            if (spawnCountdown == 1 && rand == 0) {
                System.out.println(" adding health box " + (10 + lane));
                // The box goes through spawnEnemy with dropped true, which takes spawnCountdown
                // from 1 to 0 and so spawns at once, uses up one place of enemiesToSpawn and
                // restarts the countdown. The missile check then no longer sees 1, so at most one
                // box drops per frame.
                spawnEnemy(10 + lane, true);
                healthBoxes--;
            }
        }
        // Missile boxes appear only while the player holds fewer than 3 missiles.
        if (missiles < 3 && missileBoxes > 0) {
            rand = randomInt(-3, 3);
            if (spawnCountdown == 1 && rand == 0) {
                System.out.println(" adding missilebox  " + (20 + lane));
                spawnEnemy(20 + lane, true);
                missileBoxes--;
            }
        }
    }

    // --- Enemy Logic ---
    // dropped: true for drops from the helicopter, false for the timed lane spawns
    private static void spawnEnemy(int type, boolean dropped) {
        // Each call with dropped true ticks spawnCountdown once, so calls from spawnPickups in the same
        // frame also consume it.
        if (dropped) {
            spawnCountdown--;
            switch (type) {
                // Types 0, 10 and 20 all go to lane 0, as 1, 11 and 21 go to lane 1, and so on;
                // the type itself is handed to Enemy.
                case 0: // lane0
                case 10:
                case 20:
                    // With no room left in this lane, spawnBlocked tells the drop state to move
                    // the helicopter on in the next frame.
                    if (enemiesToSpawn <= 0) {
                        spawnBlocked = true;
                        return;
                    }
                    // When the countdown reaches 0, the enemy joins the lane and the next drop
                    // comes 30 to 60 frames later.
                    if (spawnCountdown == 0) {
                        lane0Enemies.addElement(new Enemy(enemySprites, lane0Enemies.size(), type, dropped));
                        spawnCountdown = randomInt(30, 60);
                        enemiesToSpawn--;
                    }
                    break;
                case 1: // lane1
                case 11:
                case 21:
                    if (enemiesToSpawn <= 0) {
                        spawnBlocked = true;
                        return;
                    }
                    if (spawnCountdown == 0) {
                        lane1Enemies.addElement(new Enemy(enemySprites, lane1Enemies.size(), type, dropped));
                        spawnCountdown = randomInt(30, 60);
                        enemiesToSpawn--;
                    }
                    break;
                case 2: // lane2
                case 12:
                case 22:
                    if (enemiesToSpawn <= 0) {
                        spawnBlocked = true;
                        return;
                    }
                    if (spawnCountdown == 0) {
                        lane2Enemies.addElement(new Enemy(enemySprites, lane2Enemies.size(), type, dropped));
                        spawnCountdown = randomInt(30, 60);
                        enemiesToSpawn--;
                    }
                    break;
                case 3: // lane3
                case 13:
                case 23:
                    if (enemiesToSpawn <= 0) {
                        spawnBlocked = true;
                        return;
                    }
                    if (spawnCountdown == 0) {
                        lane3Enemies.addElement(new Enemy(enemySprites, lane3Enemies.size(), type, dropped));
                        spawnCountdown = randomInt(30, 60);
                        enemiesToSpawn--;
                    }
                    break;
            }
        } else {
            // All lanes share one timed-spawn countdown, and the lane passed on the frame it
            // reaches 0 gets the enemy. Timed spawns are limited neither by enemiesToSpawn nor by
            // maxEnemiesPerRow.
            laneSpawnCountdown--;
            switch (type) {
                case 0: // lane0
                    if (enemiesToSpawn == 0) {
                    }

                    if (laneSpawnCountdown == 0) {
                        lane0Enemies.addElement(new Enemy(enemySprites, lane0Enemies.size(), type, dropped));
                        // laneSpawnDelays is indexed by level, so currentLevel must be 1 to 5;
                        // level 1 waits 120 frames between timed spawns, level 5 only 30.
                        laneSpawnCountdown = laneSpawnDelays[currentLevel - 1];
                    }
                    break;
                case 1: // lane1
                    if (enemiesToSpawn == 0) {
                    }
                    if (laneSpawnCountdown == 0) {
                        lane1Enemies.addElement(new Enemy(enemySprites, lane1Enemies.size(), type, dropped));
                        laneSpawnCountdown = laneSpawnDelays[currentLevel - 1];
                    }
                    break;
                case 2: // lane2
                    if (enemiesToSpawn == 0) {
                    }
                    if (laneSpawnCountdown == 0) {
                        lane2Enemies.addElement(new Enemy(enemySprites, lane2Enemies.size(), type, dropped));
                        laneSpawnCountdown = laneSpawnDelays[currentLevel - 1];
                    }
                    break;
                case 3: // lane3
                    if (enemiesToSpawn == 0) {
                    }
                    if (laneSpawnCountdown == 0) {
                        lane3Enemies.addElement(new Enemy(enemySprites, lane3Enemies.size(), type, dropped));
                        laneSpawnCountdown = laneSpawnDelays[currentLevel - 1];
                    }
                    break;
            }
        }
    }

    private static void updateHelicopter() {
        // The pixel position is read before this frame's move, so the thresholds below compare the
        // previous frame's position.
        int heliPx = toInt(heliX);
        int heliPy = toInt(heliY);

        // States 0 to 4 fly in from x 128 and drop into lanes 0 and 1; states 10 to 14 fly in from
        // x 0 and drop into lanes 2 and 3. Both paths end at 30, a wait handled by default. Every
        // flying and dropping state also makes one timed lane spawn call per frame.
        switch (helicopterState) {
            case 0: // fly left towards lane 0
                heliX -= stepX;
                heliY -= stepY;
                // This first leg picks a timed lane from 1 to 3, while the other states use 0 to
                // 3.
                spawnEnemy(randomElement(new int[]{1, 2, 3}), false);
                if (heliPx < 108) {
                    helicopterState++;
                    // On arrival the drop quota is the lane's free places; for example, a cap of 6
                    // with 2 enemies already there allows 4 more.
                    enemiesToSpawn = maxEnemiesPerRow - lane0Enemies.size();
                }
                break;

            case 1: // drop over lane 0
                // spawnBlocked is set by spawnEnemy once the quota is used up, and the helicopter
                // then leaves on this frame without dropping.
                if (spawnBlocked) {
                    helicopterState++;
                    break;
                }
                spawnEnemy(0, true);
                spawnEnemy(randomInt(0, 3), false);
                spawnPickups(0);
                break;

            case 2: // fly left towards lane 1
                heliX -= stepX;
                heliY -= stepY;
                spawnEnemy(randomInt(0, 3), false);
                if (heliPx < 5) {
                    helicopterState++;
                    // spawnBlocked is cleared on reaching the next lane so that lane's drop can
                    // run.
                    spawnBlocked = false;
                    enemiesToSpawn = maxEnemiesPerRow - lane1Enemies.size();
                }
                break;

            case 3: // drop over lane 1
                if (spawnBlocked) {
                    helicopterState++;
                    break;
                }
                spawnEnemy(1, true);
                spawnEnemy(randomInt(0, 3), false);
                spawnPickups(1);
                break;
            case 4: // fly off screen
                heliX -= stepX;
                heliY -= stepY;
                spawnEnemy(randomInt(0, 3), false);
                spawnBlocked = false;
                // Flight ends once the helicopter is past any of these limits, and it then waits
                // in state 30.
                if (heliPx < -100 || heliPy > 148 || heliPx > 228) {
                    helicopterState = 30;
                }
                break;
            case 10: // fly right towards lane 2
                heliX += stepX;
                heliY -= stepY;
                spawnEnemy(randomInt(0, 3), false);
                if (heliPx > 30) {
                    helicopterState++;
                    enemiesToSpawn = maxEnemiesPerRow - lane2Enemies.size();
                }
                break;

            case 11: // drop over lane 2
                if (spawnBlocked) {
                    helicopterState++;
                    break;
                }
                spawnEnemy(2, true);
                spawnEnemy(randomInt(0, 3), false);
                spawnPickups(2);
                break;

            case 12: // fly right towards lane 3
                heliX += stepX;
                heliY -= stepY;
                spawnEnemy(randomInt(0, 3), false);
                if (heliPx > 138) {
                    helicopterState++;
                    enemiesToSpawn = maxEnemiesPerRow - lane3Enemies.size();
                    spawnBlocked = false;
                }
                break;

            case 13: // drop over lane 3
                if (spawnBlocked) {
                    helicopterState++;
                    break;
                }
                spawnEnemy(3, true);
                spawnEnemy(randomInt(0, 3), false);
                spawnPickups(3);
                break;
            case 14: // fly off screen
                heliX += stepX;
                heliY -= stepY;
                spawnEnemy(randomInt(0, 3), false);
                spawnBlocked = false;
                if (heliPx < -100 || heliPy > 148 || heliPx > 228) {
                    helicopterState = 30;
                }
                break;
            default: // wait, then send the next helicopter
                // Counts up from 30 each frame. On the frame it passes 100, about 71 frames later,
                // one helicopter is used up; if any are left, a negative roll from -5..5 starts
                // the next on side 0 and any other roll on side 1.
                helicopterState++;
                if (helicopterState > 100) {
                    System.out.println(" new helicopter introduced !@#####################!@#!@##########!@#!@@@@@@@@@@#!@#!@");
                    spawnBlocked = false;
                    helicopterState--;
                    enemiesLeft--;
                    if (enemiesLeft > 0) {
                        if (randomInt(-5, 5) < 0) {
                            resetHelicopter(0);
                        } else {
                            resetHelicopter(1);
                        }
                    }
                }
                break;
        }
    }

    // Reset helicopter
    private static void resetHelicopter(int side) {
        // Side 0 starts at pixel (128, 5) in state 0, and any other side at (0, 0) in state 10,
        // with positions stored through toFixed.
        switch (side) {
            case 0:
                heliX = toFixed(128);
                heliY = toFixed(5);
                helicopterState = 0;
                break;
            default:
                helicopterState = 10;
                heliX = toFixed(0);
                heliY = toFixed(0);
                break;
        }
    }

    private static void updatePlayerBullets() {
        Actor currentBullet;
        // Each live bullet moves one step and is tested against a single lane picked by animPhase:
        // 0 tests lane 1, 1 tests lane 2, 2 tests lane 0 and 3 tests lane 3. The bounds and hit
        // tests use the position from before this frame's move.
        for (int i = 0; i < playerBullets.size(); i++) {
            try {

                currentBullet = (Actor) playerBullets.elementAt(i);
                int bulletX = toInt(currentBullet.x);
                int bulletY = toInt(currentBullet.y);

                int h = 128;
                // Bullets outside x 1..127 or y 11..127 are removed.
                if (bulletX > 0 && bulletX < 128 && bulletY < h && bulletY > 10) {
                    // speedX and speedY hold the per-frame step; they come from the angle passed
                    // to the Actor at firing time.
                    currentBullet.x -= currentBullet.speedX;
                    currentBullet.y -= currentBullet.speedY;
                    graphics.setClip(0, 0, 128, 128);
                    switch (animPhase) {
                        case 0:
                            for (int j = 0; j < lane1Enemies.size(); j++) {
                                Enemy enemy = (Enemy) lane1Enemies.elementAt(j);
                                // Only enemies with a positive frames value can be hit, and a hit
                                // sets it to -2, so later bullets pass that enemy by.
                                if (enemy.frames > 0) {
                                    // Hit box: the bullet is 3x10 from its position, the enemy
                                    // 10x20 with x and y at its bottom-right corner. Edges
                                    // count as overlapping, so touching boxes hit.
                                    if (rectsOverlap(bulletX, bulletY, 3, 10, enemy.x - 10, enemy.y - 20, 10, 20)) {
                                        // A hit on frames 11 lowers playerHealth by 10 and a hit
                                        // on 21 adds a missile; every hit adds scorePerKill to the
                                        // score.
                                        switch (enemy.frames) {
                                            case 11:
                                                playerHealth -= 10;
                                                break;
                                            case 21:
                                                missiles++;
                                                break;
                                        }
                                        enemy.frames = -2;
                                        // Removing the bullet and stepping i back keeps the outer
                                        // loop on the element that slid into its place, and the
                                        // break stops the bullet from hitting a second enemy.
                                        playerBullets.removeElementAt(i);
                                        killCount += scorePerKill;
                                        i--;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 1:
                            for (int j = 0; j < lane2Enemies.size(); j++) {
                                Enemy enemy = (Enemy) lane2Enemies.elementAt(j);
                                if (enemy.frames > 0) {
                                    if (rectsOverlap(bulletX, bulletY, 3, 10, enemy.x - 10, enemy.y - 20, 10, 20)) {
                                        switch (enemy.frames) {
                                            case 11:
                                                playerHealth -= 10;
                                                break;
                                            case 21:
                                                missiles++;
                                                break;
                                        }
                                        enemy.frames = -2;
                                        playerBullets.removeElementAt(i);
                                        killCount += scorePerKill;
                                        i--;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 2:
                            for (int j = 0; j < lane0Enemies.size(); j++) {
                                Enemy enemy = (Enemy) lane0Enemies.elementAt(j);
                                if (enemy.frames > 0) {
                                    if (rectsOverlap(bulletX, bulletY, 3, 10, enemy.x - 10, enemy.y - 20, 10, 20)) {
                                        switch (enemy.frames) {
                                            case 11:
                                                playerHealth -= 10;
                                                break;
                                            case 21:
                                                missiles++;
                                                break;
                                        }
                                        enemy.frames = -2;
                                        playerBullets.removeElementAt(i);
                                        killCount += scorePerKill;
                                        i--;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 3:
                            for (int j = 0; j < lane3Enemies.size(); j++) {
                                Enemy enemy = (Enemy) lane3Enemies.elementAt(j);
                                if (enemy.frames > 0) {
                                    if (rectsOverlap(bulletX, bulletY, 3, 10, enemy.x - 10, enemy.y - 20, 10, 20)) {
                                        switch (enemy.frames) {
                                            case 11:
                                                playerHealth -= 10;
                                                break;
                                            case 21:
                                                missiles++;
                                                break;
                                        }
                                        enemy.frames = -2;
                                        playerBullets.removeElementAt(i);
                                        killCount += scorePerKill;
                                        i--;
                                        break;
                                    }
                                }
                            }
                            break;
                    }

                } else {
                    // Stepping i back here likewise keeps the next bullet from being skipped.
                    playerBullets.removeElementAt(i);
                    i--;
                }
            } catch (Exception e) {
                // An exception for one bullet is printed, and the loop carries on with the next
                // index.
                System.out.println(e + " error is here  ======== " + i);
            }
        }
    }

    private static void updateEnemies() {
        // One try covers all four lanes, so an exception skips the rest of this frame's enemy
        // updates.
        try
        {
            Enemy current;
            for (int i = 0; i < lane0Enemies.size(); i++) {
                current = (Enemy) lane0Enemies.elementAt(i);
                // Entries with frames -1 are removed, and i steps back so the next entry is not
                // skipped. Every other entry, including one at -2 from a hit, gets its updateLogic
                // call.
                if (current.frames == -1) {
                    lane0Enemies.removeElementAt(i);
                    i--;
                } else {
                    current.updateLogic();
                }
            }
            for (int i = 0; i < lane1Enemies.size(); i++) {
                current = (Enemy) lane1Enemies.elementAt(i);
                if (current.frames == -1) {
                    lane1Enemies.removeElementAt(i);
                    i--;
                } else {
                    current.updateLogic();
                }
            }
            for (int i = 0; i < lane2Enemies.size(); i++) {
                current = (Enemy) lane2Enemies.elementAt(i);
                if (current.frames == -1) {
                    lane2Enemies.removeElementAt(i);
                    i--;
                } else {
                    current.updateLogic();
                }
            }
            for (int i = 0; i < lane3Enemies.size(); i++) {
                current = (Enemy) lane3Enemies.elementAt(i);
                if (current.frames == -1) {
                    lane3Enemies.removeElementAt(i);
                    i--;
                } else {
                    current.updateLogic();
                }
            }
        }
        catch (Exception e)
        {
            System.out.println(" Error in enemy update also  " + e);
        }
    }

    private static void drawEnemies(Graphics g) {
        // Lanes are drawn in order 0 to 3, so later lanes appear on top where enemies overlap.
        for (int i = 0; i < lane0Enemies.size(); i++) {
            Enemy current = (Enemy) lane0Enemies.elementAt(i);
            current.paint(g);
        }
        for (int i = 0; i < lane1Enemies.size(); i++) {
            Enemy current = (Enemy) lane1Enemies.elementAt(i);
            current.paint(g);
        }
        for (int i = 0; i < lane2Enemies.size(); i++) {
            Enemy current = (Enemy) lane2Enemies.elementAt(i);
            current.paint(g);
        }
        for (int i = 0; i < lane3Enemies.size(); i++) {
            Enemy current = (Enemy) lane3Enemies.elementAt(i);
            current.paint(g);
        }
    }

    private static void drawBullets(Graphics g) {
        Actor current;
        int posX;
        int posY;
        for (int i = 0; i < playerBullets.size(); i++) {
            current = (Actor) playerBullets.elementAt(i);
            posX = toInt(current.x);
            posY = toInt(current.y);
            // A new bullet has visible false. Its first paint shows the top-left 8x8 of
            // bulletImage at the muzzle for the current animPhase and Turret.angleStep, then flips
            // the flag so later paints draw the bullet itself.
            if (current.visible == false) {
                // first frame: muzzle flash at the barrel position
                g.setClip(Turret.muzzlePositions[animPhase][Turret.angleStep][0], Turret.muzzlePositions[animPhase][Turret.angleStep][1], 8, 8);
                g.drawImage(bulletImage, Turret.muzzlePositions[animPhase][Turret.angleStep][0], Turret.muzzlePositions[animPhase][Turret.angleStep][1], Graphics.TOP | Graphics.LEFT);
                current.visible = true;
            } else {
                g.setClip(posX, posY, 4, 4);
                // The image is shifted 8 pixels left inside a 4x4 clip, so the bullet shows
                // columns 8 to 11 of bulletImage; for example, a bullet at x 50 draws the image at
                // 42 and shows x 50 to 53.
                g.drawImage(bulletImage, (posX - 8), posY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    // --- Special effects ---
    protected static void killAllEnemies() {
        // Marks every enemy in all four lanes with frames -2, the same value a bullet hit sets.
        // They stay in their lists until updateEnemies sees -1, and no score or pickup effects are
        // applied.
        for (int i = 0; i < lane0Enemies.size(); i++) {
            ((Enemy) lane0Enemies.elementAt(i)).frames = -2;
        }
        for (int i = 0; i < lane1Enemies.size(); i++) {
            ((Enemy) lane1Enemies.elementAt(i)).frames = -2;
        }
        for (int i = 0; i < lane2Enemies.size(); i++) {
            ((Enemy) lane2Enemies.elementAt(i)).frames = -2;
        }
        for (int i = 0; i < lane3Enemies.size(); i++) {
            ((Enemy) lane3Enemies.elementAt(i)).frames = -2;
        }
    }

    protected static void updateDrift(int x, int y, int w, int h) {
        // On the first call, all ten positions get a random x in 0..2w-1 at the top y. Each call
        // moves every position 3 left and 5 down, and restarts it once x drops below 0 or y passes
        // y + h. With the (0, 25, 128, 93) used here, a position restarts after at most 19 calls,
        // when y reaches 120.
        if (driftSeeded == 0) {
            driftSeeded = 1;
            for (int idx = 0; idx < 10; idx++) {
                driftX[idx] = Math.abs(random.nextInt()) % (w * 2);
                driftY[idx] = y;
            }
        }
        for (int i = 0; i < 10; i++) {
            driftX[i] -= 3;
            driftY[i] += 5;
            if (driftX[i] < 0 || driftY[i] > y + h) {
                driftX[i] = Math.abs(random.nextInt()) % (w * 2);
                driftY[i] = y;
            }
        }
    }

    protected static void drawDriftingText(Graphics g, String s, int textColor, int shadowColor) {
        // The shadow pass goes first, one pixel right and down, and the text is drawn over it.
        // Strings are anchored at their bottom-right corner, so a position with a small x leaves
        // most of its text off the left edge.
        g.setColor(shadowColor);
        for (int i = 0; i < driftTextCount; i++) {
            g.drawString(s, driftX[i] + 1, driftY[i] + 1, Graphics.BOTTOM | Graphics.RIGHT);
        }
        g.setColor(textColor);
        for (int i = 0; i < driftTextCount; i++) {
            g.drawString(s, driftX[i], driftY[i], Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

}
