/*
 * Follows one run of the MIDlet from start to exit, one ordered test per step. It checks how long
 * the loading screen lasts and that the intro music runs on the MIDI sequencer under the player
 * and stops on the menu. It also checks how the seven menu items cycle, how the text pages scroll
 * and close, and that exit asks first and saves the record store before the MIDlet ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.sound.midi.Sequencer;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;

/** One start of the MIDlet: the loading screen, the intro, the main menu and its pages, exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	static int menuIndex() throws Exception {
		return ((Integer) Phone.get(MenuScreen.class, "menuIndex")).intValue();
	}

	/** The MIDI sequencer behind MicroEmulator's player of the intro music. */
	static Sequencer sequencer() throws Exception {
		// The sequencer field is read off the media player, so that playing is checked on it as
		// well as on the player's state.
		return (Sequencer) Phone.getField(GameCanvas.menu.musicPlayer, "sequencer");
	}

	static int scrollOffset() throws Exception {
		return ((Integer) Phone.get(MenuScreen.class, "scrollOffset")).intValue();
	}

	@Test
	public void a_startShowsLoadingThenIntroThenMenu() throws Exception {
		Phone.start();
		int frames = 0;
		// Counts frames while the loading state lasts, up to 20.
		while (MenuScreen.screenState == 0 && frames < 20) {
			Phone.frames(1);
			frames++;
		}
		assertTrue("the loading screen stays up to 11 frames", frames > 5 && frames <= 11);
		assertEquals(1, MenuScreen.screenState);
		Phone.frames(1);
		assertEquals(Player.STARTED, GameCanvas.menu.musicPlayer.getState());
		assertTrue("the intro music plays", sequencer().isRunning());
		// Five more frames with no key leave the intro up.
		Phone.frames(5);
		assertEquals("only 5 leaves the intro", 1, MenuScreen.screenState);
		Phone.tap('5');
		assertEquals(2, MenuScreen.screenState);
		assertTrue("the music stops on the menu", GameCanvas.menu.musicPlayer.getState() != Player.STARTED);
		assertFalse(sequencer().isRunning());
	}

	@Test
	public void b_menuKeysCycleTheSevenItemsWithWrapAround() throws Exception {
		assertEquals(0, menuIndex());
		// With seven items, LEFT and UP step back from 0 to 6 and RIGHT and DOWN forward; 4 and 2
		// then go 6, 5, three taps of 6 go 6, 0, 1, and 8 gives 2.
		Phone.tap(Phone.LEFT);
		assertEquals(6, menuIndex());
		Phone.tap(Phone.RIGHT);
		assertEquals(0, menuIndex());
		Phone.tap(Phone.UP);
		assertEquals(6, menuIndex());
		Phone.tap(Phone.DOWN);
		assertEquals(0, menuIndex());
		Phone.tap('4');
		Phone.tap('2');
		assertEquals(5, menuIndex());
		for (int i = 0; i < 3; i++) {
			Phone.tap('6');
		}
		assertEquals(1, menuIndex());
		Phone.tap('8');
		assertEquals(2, menuIndex());
		Phone.tap('5');
		assertEquals("5 opens Controls", 4, MenuScreen.screenState);
		Phone.tap(Phone.POUND);
		assertEquals(2, MenuScreen.screenState);
	}

	/** Opens the page of the given menu item, scrolls it both ways and goes back to the menu. */
	static void scrollPage(int item, int state, int backKey) throws Exception {
		Phone.choose(item);
		assertEquals(state, MenuScreen.screenState);
		int max = ((Integer) Phone.get(MenuScreen.class, "maxScroll")).intValue();
		assertTrue("the page has more text than its window", max > 0);
		assertEquals(0, scrollOffset());
		// Scrolling moves two pixels per held frame, so four frames down give -8; the offset stays
		// between -maxScroll and 0.
		Phone.hold(Phone.UP, 3);
		assertEquals("up stops at the top", 0, scrollOffset());
		Phone.hold(Phone.DOWN, 4);
		assertEquals(-8, scrollOffset());
		Phone.hold('8', max);
		assertEquals("down stops at the end", -max, scrollOffset());
		// Two frames of 2 from the end go back up by 4.
		Phone.hold('2', 2);
		assertEquals(-max + 4, scrollOffset());
		Phone.tap(backKey);
		assertEquals(2, MenuScreen.screenState);
	}

	@Test
	public void c_instructionsControlsAndAboutScrollAndGoBack() throws Exception {
		// Items 1, 2 and 5 open pages in states 3, 4 and 8, closed by POUND or the right soft key.
		scrollPage(1, 3, Phone.POUND);
		scrollPage(2, 4, Phone.RIGHT_SOFT);
		scrollPage(5, 8, Phone.POUND);
	}

	@Test
	public void d_exitAsksFirstThenSavesAndEndsTheMIDlet() throws Exception {
		// The About page left the cursor on item 5, so RIGHT reaches 6.
		Phone.tap(Phone.RIGHT);
		assertEquals(6, menuIndex());
		Phone.tap('5');
		assertEquals(9, MenuScreen.screenState);
		Phone.tap(Phone.POUND);
		assertEquals("NO returns to the menu", 2, MenuScreen.screenState);
		Phone.tap('5');
		assertEquals(9, MenuScreen.screenState);
		// The store has no records until exit is confirmed with STAR; then it holds one, and the
		// current MIDlet is no longer this one.
		assertEquals(0, RecordStore.openRecordStore("Area52", false).getNumRecords());
		Phone.tap(Phone.STAR);
		assertEquals("the store is saved", 1, RecordStore.openRecordStore("Area52", false).getNumRecords());
		assertNotSame("the MIDlet has ended", GameCanvas.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
