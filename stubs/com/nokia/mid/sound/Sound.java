package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia handset's sound class, which no package registry serves. It holds only
 * the members app.audio.NokiaSoundPlayer calls and keeps the sound's state, so getState answers
 * what play, stop and release did; no sound is made.
 */
public class Sound {

	public static final int SOUND_PLAYING = 0;
	private static final int SOUND_STOPPED = 1;
	private static final int SOUND_RELEASED = 3;

	public static final int FORMAT_TONE = 1;

	byte[] data;
	int type;
	int gain;
	int loops;
	private int state = SOUND_STOPPED;

	public Sound(byte[] data, int type) {
		this.data = data;
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void play(int loop) {
		if (state != SOUND_RELEASED) {
			loops = loop;
			state = SOUND_PLAYING;
		}
	}

	public void stop() {
		if (state == SOUND_PLAYING) {
			state = SOUND_STOPPED;
		}
	}

	public void setGain(int gain) {
		this.gain = gain;
	}

	public void release() {
		state = SOUND_RELEASED;
		data = null;
	}
}
