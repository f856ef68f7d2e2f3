/*
 * Loads each named resource into an MMAPI Player of the given MIME type and controls the players
 * by array index. Each player is realized and prefetched up front to cut start latency. playSound
 * and playSoundLooped stop every player before starting one, so one plays at a time, and enabled
 * gates starting and the isPlaying result. The volume field is applied to all players after
 * loading and to a replaced player in setSound. Errors are printed to standard output and never
 * thrown, leaving failed slots null.
 */
package app.audio;

import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer {

	/** MMAPI Player. */
	private Player[] players;

	/** Turn on/off audio. */
	public boolean enabled = true;

	/** Volume of sounds. */
	public int volume = 100;

	public SoundPlayer(final String[] sounds, final String[] mime) {
		loadSounds(sounds, mime);
	}

	/**
	 * Called only from the constructor. The sounds and mime arrays are read in parallel.
	 */
	private void loadSounds(final String[] sounds, final String[] mime) {
		players = new Player[sounds.length];
		for (int i = 0; i < sounds.length; i++) {
			try {
				final Object sample = new java.lang.Object();
				final InputStream input_stream = sample.getClass()
						.getResourceAsStream(sounds[i]);
				// createPlayer consumes the stream. A null stream from a missing resource makes it
				// throw, so the slot stays null.
				players[i] = Manager.createPlayer(
						input_stream, mime[i]);
				// Realizing must come before getControl, which throws on an unrealized player.
				// This step makes the later VolumeControl lookups possible.
				players[i].realize();
				players[i].prefetch();
			} catch (final Exception ex) {
				System.out
						.println("Exception:SoundPlayer:SoundPlayer(String[],String[])"
								+ " : 'index' : "
								+ i
								+ " : "
								+ ex);
				// A player made but not realized or prefetched is closed, so the slot stays null.
				if (players[i] != null) {
					players[i].close();
					players[i] = null;
				}
			}
		}

		// Runs once after the loop, so it covers every slot that loaded.
		applyVolumes();
	}

	/**
	 * setSound
	 * 
	 * @param index
	 *            index to replace
	 * @param sound
	 *            sound name
	 * @param mime
	 *            mime type
	 */
	public void setSound(final int index, final String sound,
			final String mime) {
		try {
			final Object sample = new java.lang.Object();
			final InputStream input_stream = sample.getClass()
					.getResourceAsStream(sound);
			// Removal comes after the stream lookup but before creation. If createPlayer then
			// fails, the slot ends empty instead of keeping the old sound.
			removeSound(index);
			players[index] = Manager.createPlayer(
					input_stream, mime);
			players[index].realize();
			players[index].prefetch();
		} catch (final Exception ex) {
			System.out.println("Exception:SoundPlayer:setSound(int,String,"
					+ "String)" + " : 'index' : " + index + " : " + ex);
		}
		// Outside the try, so it runs even after a failed load. On an empty slot it throws inside
		// setVolume and is only logged.
		setVolume(index, volume);
	}

	/**
	 * playSound
	 * 
	 * @param index
	 *            sound to play
	 */
	public void playSound(final int index) {
		try {
			if (index < players.length && index >= 0) {
				// A started player is not restarted, and nothing starts while enabled is false.
				// Stopping every other player keeps one playing at a time.
				if (players[index].getState() != Player.STARTED && enabled) {
					stopSounds();
					players[index].start();
				}
			} else {
				System.out.println("Exception:SoundPlayer:playSound(int)"
						+ " : 'index' : " + index + " : " + "Sound Not Found");
			}

		} catch (final Exception ex) {
			System.out.println("Exception:SoundPlayer:playSound(int)"
					+ " : 'index' : " + index + " : " + ex);
		}
	}

	/**
	 * playSoundLooped
	 * 
	 * @param index
	 *            sound to play
	 * @param count
	 *            repeat count
	 * 
	 */
	public void playSoundLooped(final int index, final int count) {
		try {
			if (index < players.length && index >= 0) {
				if (players[index].getState() != Player.STARTED && enabled) {
					// Set only while the player is not STARTED, because MMAPI rejects setLoopCount
					// on a started player. -1 loops without end. 0 is rejected with an exception
					// that the catch logs.
					players[index].setLoopCount(count);
					stopSounds();
					players[index].start();
				}
			} else {
				System.out.println("Exception:SoundPlayer:playSound(int,int)"
						+ " : 'index' : " + index + " : " + "Sound Not Found");
			}
		} catch (final Exception ex) {
			System.out.println("Exception:SoundPlayer:playSound(int,int)"
					+ " : 'index' : " + index + " : " + ex);
		}
	}

	/**
	 * Applies the current volume to every loaded player.
	 */
	public void applyVolumes() {
		Controllable control;
		VolumeControl volume_control;
		try {
			// One failing player ends the loop, so later players keep their old level.
			for (int i = 0; i < players.length; i++) {
				if (players[i] != null) {
					control = (Controllable) players[i];
					// A player that offers no VolumeControl returns null, and the setLevel call
					// then throws, ending the loop.
					volume_control = (VolumeControl) control
							.getControl("VolumeControl");
					volume_control.setLevel(volume);
				}
			}
		} catch (final Exception ex) {
			System.out.println("Exception:SoundPlayer:setAllVolumes(int)"
					+ " : " + ex);
		}
	}

	/**
	 * setVolume
	 * 
	 * @param index
	 *            sound to change
	 * @param new_volume
	 *            volume level
	 */
	public void setVolume(final int index, final int new_volume) {
		Controllable control;
		VolumeControl volume_control;
		try {
			if (index < players.length && index >= 0) {
				control = (Controllable) players[index];
				volume_control = (VolumeControl) control
						.getControl("VolumeControl");
				// The volume field is left unchanged, so a later applyVolumes resets this player
				// to it.
				volume_control.setLevel(new_volume);
			} else {
				System.out.println("Exception:SoundPlayer:setVolume(int,int)"
						+ " : 'index' : " + index + " : " + "Sound Not Found");
			}
		} catch (final Exception ex) {
			System.out.println("Exception:SoundPlayer:setVolume(int,int)" + " : " + ex);
		}
	}

	/**
	 * isPlaying
	 * 
	 * @param index
	 *            sound to check
	 * @return true if the sound is playing and audio is enabled
	 */
	public boolean isPlaying(final int index) {
		boolean playing = false;
		try {
			if (index < players.length && index >= 0) {
				// Reports false while disabled, even if the player is still started.
				playing = players[index].getState() == Player.STARTED && enabled;
			} else {
				System.out.println("Exception:SoundPlayer:isPlaying(int)"
						+ " : 'index' : " + index + " : " + "Sound Not Found");
			}
		} catch (final Exception ex) {
			System.out.println("Exception:SoundPlayer:isPlaying(int)" + " : 'index' : "
					+ index + " : " + ex);
		}
		return playing;
	}

	/**
	 * stopSound
	 * 
	 * @param index
	 *            sound to stop
	 * 
	 */
	public void stopSound(final int index) {
		try {
			if (index < players.length && index >= 0) {
				players[index].stop();
			} else {
				System.out.println("Exception:SoundPlayer:stopSound(int)"
						+ " : 'index' : " + index + " : " + "Sound Not Found");
			}
		} catch (final Exception ex) {
			System.out.println("Exception:SoundPlayer:stopSound(int)" + " : 'index' : "
					+ index + " : " + ex);
		}
	}

	/**
	 * stopSounds
	 * 
	 */
	public void stopSounds() {
		try {
			for (int i = 0; i < players.length; i++) {
				if (players[i] != null) {
					players[i].stop();
				}
			}
		} catch (final Exception ex) {
			System.out.println("Exception:SoundPlayer:stopSounds()" + " : " + ex);
		}
	}

	/**
	 * removeSound
	 * 
	 * @param index
	 *            sound to remove
	 */
	public void removeSound(final int index) {
		try {
			if (index < players.length && index >= 0) {
				if (players[index] != null) {
					players[index].stop();
					// deallocate gives back prefetched resources and close ends the player for
					// good, so the slot is nulled afterwards.
					players[index].deallocate();
					players[index].close();
					players[index] = null;
				}
			} else {
				System.out.println("Exception:SoundPlayer:removeSound(int)"
						+ " : 'index' : " + index + " : " + "Sound Not Found");
			}
		} catch (final Exception ex) {
			System.out.println("Exception:SoundPlayer:removeSound(int)" + " : 'index' : "
					+ index + " : " + ex);
		}
	}

	/**
	 * removeSounds
	 * 
	 */
	public void removeSounds() {
		try {
			// Keeps the array length, so setSound can refill the emptied slots.
			for (int i = 0; i < players.length; i++) {
				if (players[i] != null) {
					players[i].stop();
					players[i].deallocate();
					players[i].close();
					players[i] = null;
				}
			}
		} catch (final Exception ex) {
			System.out.println("Exception:SoundPlayer:removeSounds()" + " : " + ex);
		}
	}

}
