/*
 * Builds the two sound players by reflection from MIDlet classes, each taking parallel arrays of
 * resource paths and MIME types, and drives their slots through calls and field access by name.
 * Both are held to the same behaviour: a slot whose load fails stays null, starting one slot stops
 * the one before, nothing plays while the enabled field is false, out-of-range indices are
 * ignored, and slots can be replaced and released. The Nokia variant is also checked for how it
 * maps MIME types and volumes onto its sound objects.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** The sound players under app.audio, loaded as MicroEmulator loads MIDlet code. */
public class AudioTest {

	/**
	 * Boxed slot indices for the reflective calls, whose arguments are passed as Objects.
	 */
	static final Integer ZERO = Integer.valueOf(0), ONE = Integer.valueOf(1), TWO = Integer.valueOf(2);

	@BeforeClass
	public static void startEmulator() throws Exception {
		Phone.start();
	}

	/**
	 * Finds the public constructor taking two String arrays on the class as loaded for the MIDlet,
	 * and passes the sounds and their MIME types, one entry per slot.
	 */
	static Object make(String className, String[] sounds, String[] mime) throws Exception {
		return Phone.midletClass(className).getConstructor(String[].class, String[].class).newInstance(sounds, mime);
	}

	static boolean bool(Object value) {
		return ((Boolean) value).booleanValue();
	}

	@Test
	public void soundPlayerPlaysOneSlotAtATime() throws Exception {
		// Slot 1 is set up to fail to load between two good MIDI slots, to show that a failure
		// does not stop the later slots.
		Object sound = make("app.audio.SoundPlayer", new String[] {"/intro.mid", "/intro.ott", "/intro.mid"},
				new String[] {"audio/midi", "audio/ott", "audio/midi"});
		// The players array is read once; later assertions see setSound and removeSound through
		// it, so those methods change this same array.
		Player[] players = (Player[]) Phone.getField(sound, "players");
		assertNotNull(players[0]);
		assertNull("a slot that fails stays empty", players[1]);
		assertNotNull("and the others still load", players[2]);
		// A loaded slot is left prefetched, ready to start.
		assertEquals(Player.PREFETCHED, players[2].getState());

		Phone.call(sound, "playSound", new Object[] {ZERO});
		assertTrue(bool(Phone.call(sound, "isPlaying", new Object[] {ZERO})));
		Phone.call(sound, "playSoundLooped", new Object[] {TWO, Integer.valueOf(3)});
		assertTrue(bool(Phone.call(sound, "isPlaying", new Object[] {TWO})));
		assertFalse("one at a time", bool(Phone.call(sound, "isPlaying", new Object[] {ZERO})));
		// No assertion follows; these calls only have to complete without an exception on a
		// playing slot.
		Phone.call(sound, "setVolume", new Object[] {TWO, Integer.valueOf(40)});
		Phone.call(sound, "applyVolumes", new Object[] {});

		// Disabled through the field: isPlaying then reports false even for the slot started
		// above.
		Phone.setField(sound, "enabled", Boolean.FALSE);
		assertFalse("reported only while enabled", bool(Phone.call(sound, "isPlaying", new Object[] {TWO})));
		Phone.call(sound, "stopSound", new Object[] {TWO});
		Phone.call(sound, "playSound", new Object[] {ZERO});
		assertTrue("disabled, nothing plays", players[0].getState() != Player.STARTED && players[2].getState() != Player.STARTED);
		Phone.setField(sound, "enabled", Boolean.TRUE);

		// Index 3 is one past the last slot and -1 is before the first; neither call may throw.
		Phone.call(sound, "playSound", new Object[] {Integer.valueOf(3)});
		Phone.call(sound, "stopSound", new Object[] {Integer.valueOf(-1)});
		assertFalse("out of range is ignored", bool(Phone.call(sound, "isPlaying", new Object[] {Integer.valueOf(7)})));

		Phone.call(sound, "setSound", new Object[] {ONE, "/intro.mid", "audio/midi"});
		assertNotNull("a slot is replaced", players[1]);
		// Replacing a filled slot closes its old player and stores a new one in the same array
		// cell.
		Player old = players[0];
		Phone.call(sound, "setSound", new Object[] {ZERO, "/intro.mid", "audio/midi"});
		assertNotSame(old, players[0]);
		assertEquals(Player.CLOSED, old.getState());
		Phone.call(sound, "removeSound", new Object[] {ZERO});
		assertNull(players[0]);
		Phone.call(sound, "removeSounds", new Object[] {});
		assertNull(players[1]);
		assertNull(players[2]);
	}

	@Test
	public void nokiaSoundPlayerKeepsSlotsOverTheNokiaSoundClass() throws Exception {
		// Slot 0 is a WAV file, slot 1 is MIDI data declared as audio/ott, and slot 2 is a
		// resource that does not load.
		Object sound = make("app.audio.NokiaSoundPlayer", new String[] {"/beep.wav", "/intro.mid", "/missing.ott"},
				new String[] {"audio/x-wav", "audio/ott", "audio/ott"});
		Object[] sounds = (Object[]) Phone.getField(sound, "sounds");
		assertNull("a slot whose resource fails stays empty", sounds[2]);
		// The WAV slot gets type 0, while the audio/ott slot gets FORMAT_TONE whatever its bytes
		// are.
		assertEquals("other types play as format 0", 0, Phone.getField(sounds[0], "type"));
		assertEquals("audio/ott is a tone", Phone.getField(sounds[1], "FORMAT_TONE"), Phone.getField(sounds[1], "type"));
		// The WAV resource's bytes are held as the sound's data, 844 of them.
		assertEquals(844, ((byte[]) Phone.getField(sounds[0], "data")).length);
		// Gain is the volume times 26: the starting 100 gives 2600, setVolume 50 gives 1300, and a
		// volume field of 10 applied to the slots gives 260.
		assertEquals("volume becomes gain x26", 2600, Phone.getField(sounds[1], "gain"));
		Phone.call(sound, "setVolume", new Object[] {ONE, Integer.valueOf(50)});
		assertEquals(1300, Phone.getField(sounds[1], "gain"));
		Phone.setField(sound, "volume", Integer.valueOf(10));
		Phone.call(sound, "applyVolumes", new Object[] {});
		assertEquals(260, Phone.getField(sounds[0], "gain"));

		// playSound plays once, as loops 1 shows; playSoundLooped stores its count as given, 4
		// here.
		Phone.call(sound, "playSound", new Object[] {ZERO});
		assertTrue(bool(Phone.call(sound, "isPlaying", new Object[] {ZERO})));
		assertEquals(1, Phone.getField(sounds[0], "loops"));
		Phone.call(sound, "playSoundLooped", new Object[] {ONE, Integer.valueOf(4)});
		assertEquals(4, Phone.getField(sounds[1], "loops"));
		assertFalse("one at a time", bool(Phone.call(sound, "isPlaying", new Object[] {ZERO})));
		Phone.call(sound, "stopSound", new Object[] {ONE});
		assertFalse(bool(Phone.call(sound, "isPlaying", new Object[] {ONE})));

		Phone.setField(sound, "enabled", Boolean.FALSE);
		Phone.call(sound, "playSound", new Object[] {ZERO});
		// getState is compared with the SOUND_PLAYING constant; while disabled the two must
		// differ.
		assertEquals("disabled, nothing plays", Boolean.FALSE, Phone.call(sounds[0], "getState", new Object[] {}).equals(Phone.getField(sounds[0], "SOUND_PLAYING")));
		Phone.setField(sound, "enabled", Boolean.TRUE);
		// Index 5 is beyond the three slots and is ignored.
		Phone.call(sound, "playSound", new Object[] {Integer.valueOf(5)});

		// The new slot's gain is 2600, the volume-100 value, not the 260 that the volume field of
		// 10 gave slot 0.
		Phone.call(sound, "setSound", new Object[] {TWO, "/beep.wav", "audio/x-wav"});
		assertNotNull("a slot is replaced", sounds[2]);
		assertEquals(2600, Phone.getField(sounds[2], "gain"));
		Object first = sounds[0];
		Phone.call(sound, "removeSound", new Object[] {ZERO});
		assertNull(sounds[0]);
		// removeSound empties the slot and also clears the released sound's data array.
		assertNull("a released sound drops its data", Phone.getField(first, "data"));
		Phone.call(sound, "removeSounds", new Object[] {});
		assertSame(null, sounds[1]);
		assertNull(sounds[2]);
	}
}
