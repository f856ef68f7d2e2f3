/*
 * Loads sound resources into Nokia UI API Sound objects held in one array, then plays, stops, sets
 * the gain of and releases them by slot index. Each resource is read fully into a byte array. It
 * is built as a tone sound when its MIME type is "audio/ott". The enabled flag gates starting
 * playback and the isPlaying result, and the volume field feeds applyVolumes. Every public method
 * prints errors to standard output instead of throwing, so a slot that failed to load stays null
 * and later calls on it only print.
 */
package app.audio;

import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class NokiaSoundPlayer {
	/** Nokia Proprietary Player. */
	Sound[] sounds;

	/** Turn on/off audio. */
	public boolean enabled = true;

	/** Volume of sounds. */
	public int volume = 100;

	public NokiaSoundPlayer(final String[] sounds, final String[] mime) {
		loadSounds(sounds, mime);
	}

	/**
	 * The sounds and mime arrays are read in parallel. If mime is shorter, each extra slot throws
	 * an index exception that is logged, and the loop goes on. The whole array is replaced, so
	 * earlier slots are dropped.
	 */
	public void loadSounds(final String[] sounds, final String[] mime) {
		this.sounds = new Sound[sounds.length];
		for (int i = 0; i < sounds.length; i++) {
			ByteArrayOutputStream output_stream = null;
			InputStream input_stream = null;
			try {
				if (input_stream == null) {
					final Object sample = new java.lang.Object();
					// Class.getResourceAsStream resolves a name without a leading '/' against the
					// package of java.lang.Object, so callers pass absolute resource paths.
					input_stream = sample.getClass().getResourceAsStream(sounds[i]);
				}
				if (output_stream == null) {
					output_stream = new ByteArrayOutputStream();
				}
				int b;
				// Copies the resource byte by byte until end of stream. A missing resource gives a
				// null stream, so this read throws and the slot stays null.
				while ((b = input_stream.read()) != -1) {
					output_stream.write(b);
				}
				//Check MIME for OTT, otherwise format 0 is used
				int midiOtt;
				if ("audio/ott".equals(mime[i])) {
					midiOtt = Sound.FORMAT_TONE;
				} else {
					midiOtt = 0;
				}
				this.sounds[i] = new Sound(output_stream.toByteArray(), midiOtt);
				// Runs after each successful load, so every slot loaded so far gets its gain
				// reapplied at volume * 26.
				applyVolumes();
			} catch (final Exception ex) {
				System.out.println("Exception:SoundPlayer:SoundPlayer(String[],String[])"
						+ " : 'index' : " + i + " : " + ex);
			} finally {
				// Runs even when loading failed. If the stream was null, close throws and the
				// empty catch swallows it, so one bad resource never ends the loop.
				try {
					output_stream.close();
					output_stream = null;
					input_stream.close();
					input_stream = null;
				} catch (final Exception ex2) {
				}
			}
		}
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
		ByteArrayOutputStream output_stream = null;
		InputStream input_stream = null;
		try {
			if (input_stream == null) {
				final Object sample = new java.lang.Object();
				// Resolved the same way as in loadSounds.
				input_stream = sample.getClass().getResourceAsStream(sound);
			}
			if (output_stream == null) {
				output_stream = new ByteArrayOutputStream();
			}
			int b;
			while ((b = input_stream.read()) != -1) {
				output_stream.write(b);
			}
			//Check MIME for OTT, otherwise format 0 is used
			int midiOtt;
			if ("audio/ott".equals(mime)) {
				midiOtt = Sound.FORMAT_TONE;
			} else {
				midiOtt = 0;
			}
			this.sounds[index] = new Sound(output_stream.toByteArray(), midiOtt);
			// Gain here comes from a fixed 100, giving 2600, not from the volume field.
			setVolume(index, 100);
		} catch (final Exception ex) {
			System.out.println("Exception:SoundPlayer:setSound(String[],String[])"
					+ " : 'index' : " + index + " : " + ex);
		} finally {
			try {
				output_stream.close();
				output_stream = null;
				input_stream.close();
				input_stream = null;
			} catch (final Exception ex2) {
			}
		}
	}

	/**
	 * playSound
	 * 
	 * @param index
	 *            sound to play
	 */
	public void playSound(final int index) {
		try {
			// Rejects negative and too-large indexes. A null slot still throws inside the check,
			// and the catch logs it.
			if (index < sounds.length && index >= 0) {
				// A sound already playing is not restarted, and nothing starts while enabled is
				// false.
				if (sounds[index].getState() != Sound.SOUND_PLAYING
						&& enabled) {
					// Stops every slot first, so at most one sound started through this class
					// plays at a time.
					stopSounds();
					sounds[index].play(1);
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
			if (index < sounds.length && index >= 0) {
				if (sounds[index].getState() != Sound.SOUND_PLAYING
						&& enabled) {
					stopSounds();
					// The count goes straight to Sound.play.
					sounds[index].play(count);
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
	 * Applies the current volume, scaled by 26, as gain to every loaded sound.
	 */
	public void applyVolumes() {
		try {
			int nokiaVolume;
			// A failing setGain ends the whole loop, leaving later slots at their old gain.
			for (int i = 0; i < sounds.length; i++) {
				if (sounds[i] != null) {
					nokiaVolume = volume * 26;
					sounds[i].setGain(nokiaVolume);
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
	 *            volume level, scaled by 26 into the gain
	 */
	public void setVolume(final int index, final int new_volume) {
		// Example: new_volume 50 gives gain 1300. The volume field is left unchanged, so a later
		// applyVolumes overrides this.
		int nokiaVolume = new_volume * 26;
		try {
			if (index < sounds.length && index >= 0) {
				sounds[index].setGain(nokiaVolume);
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
			if (index < sounds.length && index >= 0) {
				// Reports false while disabled, even if the device is still sounding.
				playing = sounds[index].getState() == Sound.SOUND_PLAYING && enabled;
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
			if (index < sounds.length && index >= 0) {
				// The slot keeps its Sound, so it can be played again.
				sounds[index].stop();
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
			for (int i = 0; i < sounds.length; i++) {
				if (sounds[i] != null) {
					sounds[i].stop();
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
			if (index < sounds.length && index >= 0) {
				if (sounds[index] != null) {
					sounds[index].stop();
					// release frees the Sound's audio resources. Nulling the slot afterwards makes
					// later calls on this index throw and be logged rather than touch a released
					// object.
					sounds[index].release();
					sounds[index] = null;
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
			// Keeps the array length, so the emptied indexes can be refilled with setSound.
			for (int i = 0; i < sounds.length; i++) {
				if (sounds[i] != null) {
					sounds[i].stop();
					sounds[i].release();
					sounds[i] = null;
				}
			}
		} catch (final Exception ex) {
			System.out.println("Exception:SoundPlayer:removeSounds()" + " : " + ex);
		}
	}

}
