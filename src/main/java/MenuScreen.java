import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import app.keys.KeyMapD;
import app.storage.RmsStore;

public class MenuScreen implements GameConfig, KeyMapD
{
	public static final char keyZeroChars[] = {'0'};
	public static final char keyOneChars[] = {'1', '.', '-'};
	public static final char keyTwoChars[] = {'a', 'b', 'c', '2'};
	public static final char keyThreeChars[] = {'d', 'e', 'f', '3'};
	public static final char keyFourChars[] = {'g', 'h', 'i', '4'};
	public static final char keyFiveChars[] = {'j', 'k', 'l', '5'};
	public static final char keySixChars[] = {'m', 'n', 'o', '6'};
	public static final char keySevenChars[] = {'p', 'q', 'r', 's', '7'};
	public static final char keyEightChars[] = {'t', 'u', 'v', '8'};
	public static final char keyNineChars[] = {'w', 'x', 'y', 'z', '9'};
	
	public final static Font plainFont = Font.getFont(Font.FACE_SYSTEM,
		Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public final static Font boldFont = Font.getFont(Font.FACE_SYSTEM,
		Font.STYLE_BOLD, Font.SIZE_SMALL);

	protected static boolean scoreRequested; 	//true if you want to get highscore from server
	protected static boolean scoreFetchStarted;	//true if fetching of highscore from server started
	protected static boolean scoresLoaded;
	protected static boolean scoreSubmitted;	//true once the last score submission reached the server
	
	protected static boolean auxFlag;
	protected static boolean optionFlag;
	protected static boolean extraFlag;	
	
	Player musicPlayer;
	
	protected static int screenState;
	protected static int savedLevel;// used to store saved level of player
	protected static int playerScore;
	protected static int unusedCounter;
	protected static int itemsPerPage;
	
	
	private static int menuIndex;
	private static int animTimer;		// frame counter for the loading and intro screens

	private static int waitCounter;	//wait counter for getting scores from server
	
	private static String hallNames[] = {"empty", "empty", "empty", "empty", "empty"};
	private static String hallScores[] = {"--", "--", "--", "--", "--"};
	
	protected static String playerName = ""; 
	private static int playerRank; 		// ranking of new player in competion
	
	private static StringBuffer nameBuffer = new StringBuffer();
	private static int nameCursorTimer = 20;
	private static int lastKeyIndex; // used to keep track of last key pressed
	private static int charIndex = 0;

	private static ScoreClient networkTask; // getting score from server
	protected static RmsStore scoreStore;
	
	
	protected static Vector textLines = new Vector(); // used for displaying one page of scroll text
	protected static Vector pageLines = new Vector(); // used for scroll text page creation
	private static int drawY;
	private static int viewHeight;
	private static int contentHeight;
	private static int scrollOffset;
	private static int scrollTop;
	private static int scrollSpeed;
	private static int maxScroll;
	private static GameCanvas gameCanvas;
	static String unusedText = "";
	private static String menuItems[] =
	{
		"Start",		
		"Instructions",
		"Controls",
		"Top Score",
		"Hall Of Fame",
		"About",
		"Exit",
	};
	
	protected static String introResourcePaths[] = {
		"/intro.ott"
	};	
	
	protected static String introMimeTypes[] = {
		"audio/ott"
	};	
		
	protected static Image upArrowImage,
		downArrowImage,
		loadingImage,
		leftArrowImage,
		rightArrowImage,
		introImage;
		
	/**
	 * Audio setup failures are only logged. The intro and menu wrap start/stop in try blocks, so a
	 * missing player does not stop painting.
	 */
	public MenuScreen(GameCanvas gameCanvas) {
		MenuScreen.gameCanvas = gameCanvas;
		setState(0);
		try {

		musicPlayer=Manager.createPlayer(this.getClass().getResourceAsStream("/intro.mid"),"audio/midi");
		 musicPlayer.prefetch();
		 musicPlayer.realize();

		}
		  catch(IOException ioe) {
			   System.out.println("not created"+ioe);
			 

		  }
		  catch(MediaException me) {
			   System.out.println("not created"+me);
			 
		  }
		catch(Exception e1) {
			   System.out.println("created"+e1);
			 
		  }

	}	
	
	protected static void setState(int whichScreen) {
		switch(whichScreen) {
			case 0: // loading
				screenState = 0;
				try	{
					loadingImage  = Image.createImage("/loading.png");
					leftArrowImage = Image.createImage("/al.png");
					rightArrowImage = Image.createImage("/ar.png");
					upArrowImage = Image.createImage("/au.png");
					downArrowImage = Image.createImage("/ad.png");
				}
				catch (Exception e) {
					System.out.println("Exception during creating loading img " + e);
				}
				break;	
				
			case 1: // intro
				screenState = 1;
				animTimer = 0;
				loadingImage = null;
				try	{
					introImage  = Image.createImage("/intro.png");
				}
				catch (Exception e) {
					System.out.println("Exception during creating imgs for INTRO_PAGE" + e);
				}
				
				// A stored level of 0 means no level has been saved yet, so play starts at level 1
				// and that is written back into the store object.
				scoreStore = new RmsStore("Area52");
				scoreStore.load();
				if(scoreStore.level == 0){
					scoreStore.level = savedLevel = 1;
				}else {
					savedLevel = scoreStore.level;				
				}
				System.out.println("get level from rms " + scoreStore.level);
				System.out.println("get sound from rms " + scoreStore.enabled);
				
				break;
				
			case 2: // main menu
				screenState = 2;
				
				break;
			
			case 3: // instructions
				screenState = 3;
				
				pageLines.removeAllElements();
				pageLines = wrapText(HELP_TEXT, 78);
				setScrollContent(pageLines, 83);	//set viewheight =83
				break;
				
			case 4: // controls
				screenState = 4;
				
				pageLines.removeAllElements();
				pageLines = wrapText(CONTROLS_TEXT, 78);
				setScrollContent(pageLines, 83);	//set viewheight =83
				break;
					
			
			case 6: // top score
				screenState = 6;
				break;
			
			case 7: // hall of fame
				screenState = 7;
				
				pageLines.removeAllElements();
				pageLines = wrapText(TOP_SCORES_TEXT, 78);
				setScrollContent(pageLines, 83);	//set viewheight =83
				break;
				
			case 8: // about
				screenState = 8;
				
				pageLines.removeAllElements();
				
				pageLines = wrapText("Area 52 ^^=============== ^^Support & Information : ^games@ ^gamestudio ^.example ^www.gamestudio ^.example ^© GameStudio Ltd. ^=============== ^^^CREDITS : ^^Creative Director : ^Sam Porter ^^Concept : ^Lee Carter ^^Art Director : ^Kim Hollis ^^Game Art : ^Dana Brooks  ^^Programming : ^Chris Fenwick ^^Testing : ^Pat Morgan", 78);
				setScrollContent(pageLines, 83);	//set viewheight =83
				System.out.println(" Intialization done ABOUT_PAGE ");
				break;
			
			case 9: // exit confirmation
				screenState = 9;
				pageLines.removeAllElements();

				pageLines = wrapText(EXIT_TEXT,108);
				break;
				
			case 10: // start game
				screenState = 10;
				break;
									
			case 11: // enter name for a new high score
				screenState = 11;
				nameCursorTimer = 20;
				break;
				
			case 12: // submit score
				screenState = 12;
			//adding test message in page Lines
				pageLines.removeAllElements();
				pageLines = wrapText(SUBMIT_TEXT, 78);
				setScrollContent(pageLines, 83);	//set viewheight =83

				break;
									

		}
	}
	
	/**
	 * The black-and-red strip below the 128 px play area is drawn both before and after the screen
	 * content. Screen code changes the clip, and the final 170 px clip lets the strip cover
	 * anything drawn past 128.
	 */
	protected void paintScreen(Graphics g) {

		//Drawing MenuBG
		g.setColor(0xff, 0x0, 0x0);
		g.fillRect(0, 128, 128, 1);
		g.setColor(0x0, 0x0, 0x0);
		g.fillRect(0, 129, 128, 34);

		//Clip to the play area and clear it
		g.setClip(0, 0, 128, 128);
		g.setColor(0xFF000000);
		g.fillRect(0, 0, 128, 128);

		
		switch(screenState) {
			case 0:

				g.setColor(0xcc0000);
				g.fillRect(0, 0, 128, 128);
				g.drawImage(loadingImage, 64, 64, Graphics.HCENTER | Graphics.VCENTER);
				break;
				
			case 1:
				try	{
					musicPlayer.start();
				}
				catch(Exception e){
					
					
					
				}
				g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		
				g.setFont(plainFont);
				g.setColor(0xff0000);
				
				g.drawString("Press 5", 64, 127 , Graphics.HCENTER | Graphics.BOTTOM);
								
				break;
				
			case 2:
			case 10:
				try	{
					//stop the music on main menu
					musicPlayer.stop();
				}
				catch(Exception e){
					
					
					
				}
				drawMenu(g, menuItems);
				break;
			
			case 3:
				drawTitle(g, "Instructions");
				drawRightSoftKey(g, "BACK(#)");
			  	drawScrollList(g, 10, 25, screenState) ;
				break;
								
				
				
			case 4:
				drawTitle(g, "Controls");
				drawRightSoftKey(g, "BACK(#)");
		     	drawScrollList(g, 10, 25, screenState) ;
				break;				
				
				
			case 6:
				drawTitle(g, "Top Score");
				if(playerName != ""){
					drawLeftSoftKey(g, "OK(*)");
				}
				drawRightSoftKey(g, "BACK(#)");
				drawHallOfFame(g);
				break;
				
				
				
			case 7:
				drawTitle(g, "hall Of Fame");
				drawRightSoftKey(g, "BACK(#)");
				if( (scoreRequested == false )  	&& (scoresLoaded == false) )
				{
					drawLeftSoftKey(g, "OK(*)");
					drawScrollList(g, 10, 25, 4) ;
				}
				else if( scoreRequested == true && scoresLoaded == false)
				{
					// waitCounter holds off the network fetch for five frames, so "getting score
					// ..." is painted first. scoreFetchStarted ensures only one ScoreClient is
					// started per request.
					drawText(g, "getting score ...", 64, 64, Graphics.HCENTER | Graphics.TOP, true);
					if(waitCounter < 5){
						waitCounter++;
					}
					else{

						if(scoreFetchStarted == false){ // check if thread if its started already
							scoreFetchStarted = true;
							try	{
								networkTask = new ScoreClient(0);
								networkTask.start();
							}
							catch(Exception e)
							{
								
								System.out.println("Exception in in");
							}

							
						}
						
					}
				}
				else if( scoreRequested == true && scoresLoaded == true)
				{
					//draw High Scores received from server					
					drawHighScores(g);
					
				}
				break;
				
				
			case 8:
				drawTitle(g, "About");
				drawRightSoftKey(g, "BACK(#)");
				drawScrollList(g, 10, 25, screenState) ;
				break;
				
			case 9:
				//code to write on canvas
				for(int i = 0; i < pageLines.size();i++){
					drawText(g, (String)pageLines.elementAt(i), 64, (30+(i*15)), Graphics.HCENTER | Graphics.BOTTOM, true);
					
				}
				drawLeftSoftKey(g, "YES(*)");
				drawRightSoftKey(g, "NO(#)");
				
				break;
						
			case 11:
				// This countdown drives multi-tap: once it reaches 0, pressing the same key again
				// starts a new character instead of cycling.
				if(nameBuffer.length()<8 && nameCursorTimer > 0){
					nameCursorTimer--;
				}
				g.setColor(0x00, 0x00, 0x00);
				drawText(g, "new high score ...", 64, 10, Graphics.HCENTER | Graphics.TOP, true);
				drawText(g, "Enter your name", 64, 30, Graphics.HCENTER | Graphics.TOP, true);
				drawText(g, nameBuffer.toString(), 64, 68, Graphics.HCENTER | Graphics.TOP, true);
				g.setClip(0, 0, 128, 128);
				g.setColor(0x61cbf8);
				g.drawRect(30, 65, 65, 20);
				drawLeftSoftKey(g, "OK(*)");
				drawRightSoftKey(g, "CANCEL(#)");
				break;
			
			case 12:

				drawTitle(g, "Wanna Compete");
				drawLeftSoftKey(g, "Yes(*)");
				drawRightSoftKey(g, "No(#)");
				drawScrollList(g, 10, 25, screenState);
			break;
		}

		//		Draw bottom cover BG
		g.setClip(0, 0, 128, 170);
		g.setColor(0xff, 0x0, 0x0);
		g.fillRect(0, 128, 128, 1);
		g.setColor(0x0, 0x0, 0x0);
		g.fillRect(0, 129, 128, 34);

	}
	
	protected static void drawTitle(Graphics g, String title) {
		g.setColor(0xFFCD6F0B);	// light orange
		g.drawString(title.toUpperCase(), 64, 5, Graphics.HCENTER | Graphics.TOP);
		
	}
	
	protected void handleInput() {
		switch (screenState) {
			case 0:
				// The loading screen stays up for 11 input ticks before the intro loads its images
				// and the score store.
				animTimer++;
				if (animTimer > 10) {
					setState(1); //used in Loading screen
				}
				break;
			
			case 1:
				if ((GameCanvas.prevKeys & FIRE) != 0) { // select
					setState(2);
				}
				animTimer++;
				if (animTimer > 10) {
					animTimer = 0;
				}
				break;
				
				
			case 2:

				if((GameCanvas.prevKeys & UP_OR_2) != 0){ // previous item
					menuIndex--;
					if(menuIndex < 0){
						menuIndex = menuItems.length - 1;
					}
				}else if((GameCanvas.prevKeys & DOWN_OR_8) != 0){ // next item
					menuIndex++;
					if(menuIndex > menuItems.length - 1){
						menuIndex = 0;
					}
				}
				if((GameCanvas.prevKeys & LEFT_OR_4) != 0){ // previous item
					menuIndex--;
					if(menuIndex < 0){
						menuIndex = menuItems.length - 1;
					}
					
				}else if((GameCanvas.prevKeys & RIGHT_OR_6) != 0){ // next item
					menuIndex++;
					if(menuIndex > menuItems.length - 1){
						menuIndex = 0;
					}
					
				}
				if ((GameCanvas.prevKeys & FIRE) != 0) { // select
					// menuIndex follows the order of menuItems, so reordering that array means
					// updating this mapping too.
					switch (menuIndex) {
					case 0:
						setState(10);
						break;
					case 1:
						setState(3);
						break;
					case 2:
						setState(4);
						break;						
					case 3:
						setState(6);
						break;
					case 4:
						setState(7);
						break;
					case 5:
						setState(8);
						break;
					case 6:
						setState(9);
						break;
						
					}
				
				}
				break;
			
			case 3:
				
				if((GameCanvas.prevKeys & (SOFT_RIGHT | POUND)) != 0){ // back
					setState(2);
				}
				handleScrollInput();
				break;
								
			case 4:
				
				if((GameCanvas.prevKeys & (SOFT_RIGHT | POUND)) != 0){ // back
					setState(2);
				}
				handleScrollInput();
				break;
				
			case 6:
				if((GameCanvas.prevKeys & (SOFT_RIGHT | POUND)) != 0){ // back
					setState(2);
				}
				if((GameCanvas.prevKeys & (SOFT_LEFT | STAR)) != 0 && playerName != ""){ // ok
					setState(12);
				}
				break;
				
				
						
			case 7:
				
				if((GameCanvas.prevKeys & (SOFT_LEFT | STAR)) != 0 && scoreRequested == false){ // ok
					 scoreRequested = true;
				}
				handleScrollInput();
				// Back clears the connection and every fetch flag, so the next visit asks for OK
				// again and starts a fresh fetch.
				if((GameCanvas.prevKeys & (SOFT_RIGHT | POUND)) != 0){ // back
					ScoreClient.closeConnection();
					networkTask = null;
					waitCounter = 0;
					scoresLoaded = false;
					scoreFetchStarted = false;
					scoreRequested = false;
					setState(2);
				}
				break;
				
			case 8:
				
				if((GameCanvas.prevKeys & (SOFT_RIGHT | POUND)) != 0){ // back
					setState(2);
				}
				handleScrollInput();
				break;
				
			 case 9:
			
				if((GameCanvas.prevKeys & (SOFT_RIGHT | POUND)) != 0){ // back
					setState(2);
				}
				if((GameCanvas.prevKeys & (SOFT_LEFT | STAR)) != 0){ // ok
					
					System.out.println(" MainCanvas.objGameScreen.g_iGamelevel " + BattleScreen.currentLevel);
					
					// A higher level reached in this session raises savedLevel (the battle may
					// have raised it already), and the store always takes savedLevel before it is
					// saved.
					if(GameCanvas.game != null && BattleScreen.currentLevel > savedLevel  ){
						savedLevel = BattleScreen.currentLevel;
					}					
					scoreStore.level = savedLevel;
					scoreStore.save();
					GameCanvas.midlet.exitGame();
				}
				break;
				
			// The state is set back to the main menu before switching modes, so leaving the game
			// returns to the menu. The game object is created only once and starts at savedLevel.
			// An existing game past level 5 restarts at 1.
			case 10:
				setState(2);
				if(GameCanvas.game == null){
					try	{
						GameCanvas.game = new BattleScreen(gameCanvas);
						BattleScreen.currentLevel = savedLevel;
					}
					catch(Exception e1)
					{
						System.out.println("error in creation game object menu class" + e1);
					}
				}else if(BattleScreen.currentLevel > 5){
					BattleScreen.currentLevel = 1;
				}
				GameCanvas.screenId = 1;
				break;
		
			
			case 11:
				if ((GameCanvas.prevKeys & (SOFT_LEFT | STAR)) != 0) { // ok
					// An empty buffer keeps the previous playerName. The entry is then stored
					// under whatever name that holds.
					if(nameBuffer.length() > 0){
						playerName = nameBuffer.toString();
						nameBuffer.setLength(0);
					}
					//add entry to rms
					scoreStore.insertEntry(playerRank, playerScore, playerName);
					setState(6);
					System.out.println(playerName + " g_iPlayerPosition " + playerRank);
					
				}
				if((GameCanvas.prevKeys & (SOFT_RIGHT | POUND)) != 0){ // back
					setState(2);
					nameBuffer.setLength(0);
				}
				// Either of these two keys deletes the last character. It does nothing on an empty
				// name.
				if( ((GameCanvas.prevKeys & CLEAR) != 0) ||
					((GameCanvas.prevKeys & POUND) != 0)){
					
					if(nameBuffer.length() > 0){
						nameBuffer.setLength(nameBuffer.length() - 1);
					}
				}
				if((GameCanvas.prevKeys & NUM0) != 0){ // key 0
					// Multi-tap entry. A different key, or the same key after the timer has run
					// out, appends that key's first character. The same key within the timer
					// instead cycles the last character. Pressing 2 twice quickly gives "a", then
					// "b". The name is capped at 8 characters.
					if (nameBuffer.length() < 8 && (lastKeyIndex != 0  || (lastKeyIndex == 0 && (nameCursorTimer == 0)) )) { // if last key pressed is same then check if current key pressed is ended
						lastKeyIndex = 0;
						charIndex = 0;
						nameBuffer.append(keyZeroChars[charIndex]);
					} else if (nameBuffer.length() > 0 && (nameBuffer.length() < 8 || (lastKeyIndex == 0 && nameCursorTimer  > 0))) {
						 // cycle the last character
						if (charIndex < keyZeroChars.length - 1) {
							charIndex++;
						} else {
							charIndex = 0;
						}
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyZeroChars[charIndex]);
					}
					// Each press restarts the 20-frame window. paintScreen counts it down once per
					// frame while the name is shorter than 8.
					nameCursorTimer = 20;
					
				}
				if((GameCanvas.prevKeys & NUM1) != 0){ // key 1
					if (nameBuffer.length() < 8 && (lastKeyIndex != 1 || (lastKeyIndex == 1 && (nameCursorTimer == 0)) )) { // if last key pressed is same then check if ended
						lastKeyIndex = 1;
						charIndex = 0;
						nameBuffer.append(keyOneChars[charIndex]);
					} else if (nameBuffer.length() > 0 && (nameBuffer.length() < 8 || (lastKeyIndex == 1 && nameCursorTimer  > 0))) {
						// cycle the last character
						if (charIndex < keyOneChars.length - 1) {
							charIndex++;
						} else {
							charIndex = 0;
						}
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyOneChars[charIndex]);
					}
					nameCursorTimer = 20;				
				}				
				if((GameCanvas.prevKeys & NUM2) != 0){ // key 2
					if (nameBuffer.length() < 8 && (lastKeyIndex != 2  || (lastKeyIndex == 2 && (nameCursorTimer == 0)) )) { // if last key pressed is same then check if ended
						lastKeyIndex = 2;
						charIndex = 0;
						nameBuffer.append(keyTwoChars[charIndex]);
					} else if (nameBuffer.length() > 0 && (nameBuffer.length() < 8 || (lastKeyIndex == 2 && nameCursorTimer  > 0))) {
						// cycle the last character
						if (charIndex < keyTwoChars.length - 1) {
							charIndex++;
						} else {
							charIndex = 0;
						}
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyTwoChars[charIndex]);
					}
					nameCursorTimer = 20;				
				}				
				if((GameCanvas.prevKeys & NUM3) != 0){ // key 3
					if (nameBuffer.length() < 8 && (lastKeyIndex != 3  || (lastKeyIndex == 3 && (nameCursorTimer == 0)) )) { // if last key pressed is same then check if ended
						lastKeyIndex = 3;
						charIndex = 0;
						nameBuffer.append(keyThreeChars[charIndex]);
					} else if (nameBuffer.length() > 0 && (nameBuffer.length() < 8 || (lastKeyIndex == 3 && nameCursorTimer  > 0))) {
						// cycle the last character
						if (charIndex < keyThreeChars.length - 1) {
							charIndex++;
						} else {
							charIndex = 0;
						}
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyThreeChars[charIndex]);
					}
					nameCursorTimer = 20;				
				}								
				if((GameCanvas.prevKeys & NUM4) != 0){ // key 4
					if (nameBuffer.length() < 8 && (lastKeyIndex != 4  || (lastKeyIndex == 4 && (nameCursorTimer == 0)) )) { // if last key pressed is same then check if ended
						lastKeyIndex = 4;
						charIndex = 0;
						nameBuffer.append(keyFourChars[charIndex]);
					} else if (nameBuffer.length() > 0 && (nameBuffer.length() < 8 || (lastKeyIndex == 4 && nameCursorTimer  > 0))) {
						// cycle the last character
						if (charIndex < keyFourChars.length - 1) {
							charIndex++;
						} else {
							charIndex = 0;
						}
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyFourChars[charIndex]);
					}
					nameCursorTimer = 20;				
				}				
				if((GameCanvas.prevKeys & NUM5) != 0){ // key 5
					if (nameBuffer.length() < 8 && (lastKeyIndex != 5  || (lastKeyIndex == 5 && (nameCursorTimer == 0)) )) { // if last key pressed is same then check if ended
						lastKeyIndex = 5;
						charIndex = 0;
						nameBuffer.append(keyFiveChars[charIndex]);
					} else if (nameBuffer.length() > 0 && (nameBuffer.length() < 8 || (lastKeyIndex == 5 && nameCursorTimer  > 0))) {
						// cycle the last character
						if (charIndex < keyFiveChars.length - 1) {
							charIndex++;
						} else {
							charIndex = 0;
						}
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyFiveChars[charIndex]);
					}
					nameCursorTimer = 20;				
				}				
				if((GameCanvas.prevKeys & NUM6) != 0){ // key 6
					if (nameBuffer.length() < 8 && (lastKeyIndex != 6  || (lastKeyIndex == 6 && (nameCursorTimer == 0)) )) { // if last key pressed is same then check if ended
						lastKeyIndex = 6;
						charIndex = 0;
						nameBuffer.append(keySixChars[charIndex]);
					} else if (nameBuffer.length() > 0 && (nameBuffer.length() < 8 || (lastKeyIndex == 6 && nameCursorTimer  > 0))) {
						// cycle the last character
						if (charIndex < keySixChars.length - 1) {
							charIndex++;
						} else {
							charIndex = 0;
						}
						nameBuffer.setCharAt(nameBuffer.length() - 1, keySixChars[charIndex]);
					}
					nameCursorTimer = 20;				
				}
				if((GameCanvas.prevKeys & NUM7) != 0){ // key 7
					if (nameBuffer.length() < 8 && (lastKeyIndex != 7  || (lastKeyIndex == 7 && (nameCursorTimer == 0)) )) { // if last key pressed is same then check if ended
						lastKeyIndex = 7;
						charIndex = 0;
						nameBuffer.append(keySevenChars[charIndex]);
					} else if (nameBuffer.length() > 0 && (nameBuffer.length() < 8 || (lastKeyIndex == 7 && nameCursorTimer  > 0))) {
						// cycle the last character
						if (charIndex < keySevenChars.length - 1) {
							charIndex++;
						} else {
							charIndex = 0;
						}
						nameBuffer.setCharAt(nameBuffer.length() - 1, keySevenChars[charIndex]);
					}
					nameCursorTimer = 20;				
				}			
				if((GameCanvas.prevKeys & NUM8) != 0){ // key 8
					if (nameBuffer.length() < 8 && (lastKeyIndex != 8  || (lastKeyIndex == 8 && (nameCursorTimer == 0)) )) { // if last key pressed is same then check if ended
						lastKeyIndex = 8;
						charIndex = 0;
						nameBuffer.append(keyEightChars[charIndex]);
					} else if (nameBuffer.length() > 0 && (nameBuffer.length() < 8 || (lastKeyIndex == 8 && nameCursorTimer  > 0))) {
						// cycle the last character
						if (charIndex < keyEightChars.length - 1) {
							charIndex++;
						} else {
							charIndex = 0;
						}
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyEightChars[charIndex]);
					}
					nameCursorTimer = 20;				
				}				
				if((GameCanvas.prevKeys & NUM9) != 0){ // key 9
					if (nameBuffer.length() < 8  && (lastKeyIndex != 9  || (lastKeyIndex == 9 && (nameCursorTimer == 0)) )) { // if last key pressed is same then check if ended
						lastKeyIndex = 9;
						charIndex = 0;
						nameBuffer.append(keyNineChars[charIndex]);
					} else if (nameBuffer.length() > 0 && (nameBuffer.length() < 8 || (lastKeyIndex == 9 && nameCursorTimer  > 0))) {
						// cycle the last character
						if (charIndex < keyNineChars.length - 1) {
							charIndex++;
						} else {
							charIndex = 0;
						}
						nameBuffer.setCharAt(nameBuffer.length() - 1, keyNineChars[charIndex]);
					}
					nameCursorTimer = 20;				
				}				
								
				break;
			case 12:
				// submit the score to the server
				if ((GameCanvas.prevKeys & (SOFT_LEFT | STAR)) != 0) { // ok
					try	{
						networkTask = new ScoreClient(1);
						networkTask.start();
					}
					catch(Exception e1)
					{						
						System.out.println("error in connection " + e1);
					}
					finally{
						setState(2);
					}
				}
				if((GameCanvas.prevKeys & (SOFT_RIGHT | POUND)) != 0){ // back
					setState(2);
				}

				handleScrollInput();
				break;
		}
	}
	
	/**
	 * startItem is a page number; the first drawn item is startItem * maxItemsPerPage. A full page
	 * is drawn only when more items follow it, otherwise drawing runs to the end of the list.
	 */
	private static void drawPagedList(Graphics g, Vector items, int maxItemsPerPage, int lineSpacing, int Xpos, int Ypos, int startItem) {
		int pageCount = (items.size()-1)/maxItemsPerPage;
		int itemCount = startItem*maxItemsPerPage; //which item to begin from
		itemsPerPage = maxItemsPerPage;
		drawY = Ypos;
		
		g.setColor(0xff, 00, 00);//Red
		if(itemCount+maxItemsPerPage < items.size()){ 
			for(int i = itemCount; i < itemCount+maxItemsPerPage; i++){
			  	drawText(g, items.elementAt(i).toString(), Xpos, drawY, Graphics.TOP | Graphics.LEFT, true);
				drawY += lineSpacing;
				
			}
		}else{
			for(int i = itemCount; i < items.size(); i++){
			  	drawText(g, items.elementAt(i).toString(), Xpos, drawY, Graphics.TOP | Graphics.LEFT, true);
				drawY += lineSpacing;
				
			}
		}		
	}	
	/**
	 * Splits text into lines no wider than width - 10 in plainFont. '^' forces a line break, so
	 * "^^" yields an empty line. A word is only placed when the space after it is read, so the
	 * final word is handled after the loop.
	 */
	protected static Vector wrapText(String text, int width) {
		/*
		 * 1.string to Vector 2.Strip escape ^ 3.while lineLength<=screenWidth
		 * 4.linelength++ 5.if textarray[linelength]=='' wrap line
		 */

		Vector v = new Vector(0);
		int linelength = 0;
		int textlength = text.length();
		StringBuffer stringBuffer = new StringBuffer();
		StringBuffer wordBuffer = new StringBuffer();

		while (linelength < textlength) {
			char c = text.charAt(linelength++);
			if (c == '^') { // check for '^' and then add it to vector and
				// reset the string buffer
				if (stringBuffer != null) {
					v.addElement(stringBuffer.toString());
				}
				stringBuffer.delete(0, stringBuffer.length());

			} else {
				if (c != ' ') { // check for ' ' character in string
					wordBuffer.append(c);
				} else {
					wordBuffer.append(c);

					// The trailing space is part of the word, so it counts toward the width test.
					if (plainFont.stringWidth(stringBuffer.toString()
							+ wordBuffer.toString()) < width - 10) {
						// if it fits, append the word buffer to the
						// string buffer
						stringBuffer.append(wordBuffer);
						wordBuffer.delete(0, wordBuffer.length());
					} else {
						// if it does not fit, add the string buffer as a line
						// and start the next line with the word buffer
						v.addElement(stringBuffer.toString());

						stringBuffer.delete(0, stringBuffer.length());
						stringBuffer.append(wordBuffer);
						wordBuffer.delete(0, wordBuffer.length());
					}
				}
			}
		}

		// Flushes the pending line and last word, either together on one line or on two lines when
		// they do not fit.
		if (plainFont.stringWidth(stringBuffer.toString()
				+ wordBuffer.toString()) < width - 10) {
			// flush out the last elements from string and word buffers to
			// vector

			// drop a leading '^' from the word buffer
			if (wordBuffer.charAt(0) == '^') {
				wordBuffer.deleteCharAt(0);
			}

			stringBuffer.append(wordBuffer);
			v.addElement(stringBuffer.toString());

		} else {
			// flush out the last elements from string and word buffers to
			// vector

			if (wordBuffer.charAt(0) == '^') {
				wordBuffer.deleteCharAt(0);
			}

			v.addElement(stringBuffer.toString());
			v.addElement(wordBuffer.toString());
		}

		return v;
	}
	
	
	/**
	 * Sets up scrolling for a page of lines, 15 px each. For example, 10 lines give contentHeight
	 * 150. With a view of 83 that means maxScroll 67 and speed (67 - 5) / 50 = 1. Content that
	 * fits gets maxScroll 0, so it cannot scroll.
	 */
	protected static void setScrollContent(Vector textLines1, int viewHeightInPixel){
		viewHeight = viewHeightInPixel;
		contentHeight = textLines1.size() * 15; 
		if(contentHeight > viewHeight){
			maxScroll = contentHeight - viewHeight;
			scrollSpeed = (maxScroll - 5) / 50;
			if(scrollSpeed < 1){
				scrollSpeed = 1;
			}
		}else{
			maxScroll = 0;
			scrollSpeed = 1;
		}
		// A new page always starts at the top.
		scrollOffset = 0;
		textLines = textLines1;
		
		// Depends on screenState, so setState must assign the state before calling this.
		switch(screenState){
		case 3:
			scrollTop = 23;
			break;
			
			
		case 4:
			scrollTop = 23;
			break;
						
		case 7:
			scrollTop = 23;
			break;
			
			
		case 8:
			scrollTop = 23;
			break;
		case 12:
			scrollTop = 23;
			break;
		case 32:
			scrollTop = 23;
			break;
		case 36:
		case 38:
			scrollTop = 23;
			break;

		}
	}
	
	/**
	 * Draws textLines shifted by scrollOffset and clipped to a window of viewHeight starting at y.
	 * The listed screens scroll and get arrows; any other value draws every line unscrolled.
	 */
	protected static void drawScrollList(Graphics g, int x, int y, int whichScreen){
		switch(whichScreen){
		
		case 3:
		
		case 4:
			
		case 7:
			
			
		case 8:
			
		case 12:
			
		case 32:
		case 36:
		case 38:
			g.setClip(0, y, 128, MenuScreen.viewHeight);
			for(int i=0; i < textLines.size(); i++) {
				int yy = (i * 15) + scrollOffset + y;
				// Only rows overlapping the window are drawn. The loop stops once rows fall more
				// than 100 px below it.
				if(yy >= y-15) {
					if (yy > y+MenuScreen.viewHeight+100) {
						break;
					} else if(yy > y-12 && yy < y+MenuScreen.viewHeight) {
						drawText(g,"" + textLines.elementAt(i), x, yy, Graphics.TOP | Graphics.LEFT, true);
					}
				}
			}
			
			//put clipping back to original state
			g.setClip(0, 0, 128, 128);

			//code to paint UP and Down arrows	
			if(-scrollOffset < maxScroll){
				g.drawImage(downArrowImage, 64,121, Graphics.HCENTER | Graphics.TOP);
			}
			if(scrollOffset < 0){
					g.drawImage(upArrowImage, 64,114, Graphics.HCENTER | Graphics.TOP);
			}
				
			break;
		
		default:
			for(int i =0; i < textLines.size(); i++) {
				drawText(g, (String)textLines.elementAt(i), x, (i * 15) + y, Graphics.TOP | Graphics.LEFT, true);
			}		
			break;
		}

	}

	protected static void drawScrollItems(Graphics g, int x, int y, int maxHeight){
		g.setClip(0, y, 128, MenuScreen.viewHeight);
		for(int i=0; i < textLines.size(); i++) {
			int yy = (i * 15) + scrollOffset + y;
			if(yy >= y-15) {
				if (yy > y+MenuScreen.viewHeight+100) {
					break;
				} else if(yy > y-12 && yy < y+MenuScreen.viewHeight) {
					drawText(g,"" + textLines.elementAt(i), x, yy, Graphics.TOP | Graphics.LEFT, true);
				}
			}
		}
		
		//put clipping back to original state
		g.setClip(0, 0, 128, 128);

		//code to paint UP and Down arrows	
		if(-scrollOffset < maxScroll){
			g.drawImage(downArrowImage, 64,121, Graphics.HCENTER | Graphics.TOP);
		}
		if(scrollOffset < 0){
				g.drawImage(upArrowImage, 64,114, Graphics.HCENTER | Graphics.TOP);
		}
	}		

	/**
	 * scrollOffset stays in the range -maxScroll to 0. Down moves it 2 px more negative and up 2
	 * px back; the clamps run after both keys are applied.
	 */
	protected static void handleScrollInput(){
		if((GameCanvas.heldKeys & DOWN_OR_8) != 0){
			scrollOffset -=2;
		}
		
		if((GameCanvas.heldKeys & UP_OR_2) != 0){
			scrollOffset +=2;			
		}
		
		if(scrollOffset > 0) scrollOffset = 0;
		if(scrollOffset < -maxScroll) scrollOffset = -maxScroll;
	}
	
		
	/**
	 * Only the selected item is drawn, in the strip at y 111. Once a game exists, item 0 in the
	 * shared array is overwritten, so the new label persists for the rest of the run.
	 */
	private static void drawMenu(Graphics g, String newItem[]) {
		g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor (0xFF000000);
		g.fillRect(0, 108, 128, 20); // Strip in Mid for Menu
	
		//check if game is still running in background
		if(GameCanvas.game != null){
			if(BattleScreen.firstRun){
				newItem[0] = "Play again";
			}else
			{
				newItem[0] = "Resume";
			}
		}
		
		for(int i = 0; i < newItem.length; i++){
			
			if(i == menuIndex){
				g.setColor(0xFFCD6F0B);	// light orange
				g.drawString(newItem[i].toUpperCase(), 64, 111, Graphics.HCENTER | Graphics.TOP);
			}
		}
		
		g.drawImage(leftArrowImage, 10, 115, Graphics.TOP | Graphics.LEFT);
		g.drawImage(rightArrowImage, 118, 115, Graphics.TOP | Graphics.RIGHT);
	}
	

	private static void drawLeftSoftKey(Graphics g, String label) {
		drawText(g, label, 2, 126, Graphics.BOTTOM | Graphics.LEFT, true);

		
	}
	
	private static void drawRightSoftKey(Graphics g, String label) {
		drawText(g, label, 126, 126, Graphics.BOTTOM | Graphics.RIGHT, true);
		
	}

	/**
	 * Row count follows the store's names array, 14 px per row starting at y 37.
	 */
	private static void drawHallOfFame(Graphics g ){
				
		drawText(g, "name", 37, 22, Graphics.TOP | Graphics.HCENTER, true);
		drawText(g, "score", 84, 22, Graphics.TOP | Graphics.HCENTER, true);
		
		int k = scoreStore.names.length;
		for(int i=0; i < k ; i++){
			drawText(g, scoreStore.names[i], 37, (37+ (i * 14) ), Graphics.TOP | Graphics.HCENTER, true);
			drawText(g, "" + scoreStore.scores[i], 84, (37+ (i * 14) ), Graphics.TOP | Graphics.HCENTER, true);
		}
			
	}
	
	/**
	 * findSlot returning -1 means the score did not place, so the player returns to the menu.
	 * Otherwise name entry opens and playerRank is later used by insertEntry.
	 */
	protected static void checkScore(int score){
		
		playerScore = score;
		// Cleared so the Top Score screen hides OK until a name has been entered for this score.
		playerName = "";
		playerRank = -1;
		
		playerRank = scoreStore.findSlot(playerScore);
		//check if slot is valid
		if(playerRank != -1){
			for(int i = 0; i < 5; i++){
				System.out.println("" + scoreStore.names[i] + "   " + scoreStore.scores[i]);
			}
			setState(11);
		}else{
			menuIndex = 0;
			setState(2);
		}
		
	}
	
	public static void drawHighScores(Graphics g){
		//draw high scores received from server
		drawText(g, "No.", 5, 30, Graphics.TOP | Graphics.LEFT, true);
		drawText(g, "Name", 30, 30, Graphics.TOP | Graphics.LEFT, true);
		drawText(g, "Score", 80, 30, Graphics.TOP | Graphics.LEFT, true);
		// Null rows are skipped; rows left at their defaults still print as "empty" / "--".
		for(int i = 0; i < MenuScreen.hallNames.length; i++){
			if( (hallNames[i]!= null) && (hallScores[i]!= null) ){
				drawText(g, ""+ (i+1) + ".", 5, 45+ (i * 15), Graphics.TOP | Graphics.LEFT, true);
				drawText(g, hallNames[i], 30, 45+ (i * 15), Graphics.TOP | Graphics.LEFT, true);
				drawText(g, hallScores[i], 80, 45+ (i * 15), Graphics.TOP | Graphics.LEFT, true);
			}
		}
	}

	/**
	 * Parses the server reply into the five hall-of-fame rows. Entries arrive as "name~~score~~".
	 * For example "bob~~120~~" gives name "bob", leaves "120~~", gives score "120", and leaves "",
	 * which ends the loop. The loop also ends after five pairs, or at a pair missing a separator.
	 */
	protected static void parseScores(String result){
		//parsing result to get scores for display
		//entries come as "name~~score~~"
		String temp = "";
		int counter = 0;
		String tempName = "";
	
		// Every row is reset first, so a reply with fewer than five entries leaves the remaining
		// rows as "empty" / "--".
		for(int i = 0; i < 5; i++){
			hallNames[i] = "empty";
			hallScores[i] = "--";
		}
		temp = result.trim();
		// A "null~~null" reply means no scores: the defaults stay and the loop is skipped.
		if(temp.equals("null~~null")){
			//do not parse
		}else{
			//parsing score
			while(temp.length() > 2 && counter < hallNames.length && temp.indexOf("~~", temp.indexOf("~~") + 2) != -1){
				
				tempName = "";
				
				// The token runs up to the first '~'. Removing token length + 2 also drops the
				// "~~" separator after it.
				tempName = temp.substring(0, temp.indexOf('~'));
				hallNames[counter] = tempName;
				//remove whole word including ~ from description string
				temp = temp.substring(tempName.length() + 2, temp.length());
		
				tempName = "";
				tempName = temp.substring(0, temp.indexOf('~'));
				hallScores[counter] = tempName;
				//remove whole word including ~ from description string
				temp = temp.substring(tempName.length() + 2, temp.length());
		
				// Row index for the next pair. It matches the number of pairs consumed so far.
				counter++;
			}
		}
		//seting new state
		scoresLoaded = true;
	}
	private static void unusedParse(int animTimer3, String text, byte finalStrips, byte animTimer, byte[] charHeight, byte[] charWidth, byte[] charStripCounter, int[] motionStripCounterY, int[] motionStripCounterX, byte isMotionStrip, byte hasMultipleFiles, int nextStripID, int distBetweenStrips){
		
	}

	
	/**
	 * Text is always drawn white and upper-cased; colors set by callers before this call are
	 * overridden.
	 */
	protected static void drawText(Graphics g, String text, int x, int y, int fontAnchor, boolean useSmallFont) {
		g.setColor(255, 255, 255);
		g.drawString(text.toUpperCase(), x, y, fontAnchor);
	
	}

}
