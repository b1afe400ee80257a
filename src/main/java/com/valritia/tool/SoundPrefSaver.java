/*
 * Saves the sound toggle under 'sound' in the private 'data' preferences; GameUtils.setSound runs
 * it on a new thread.
 */
package com.valritia.tool;

import android.content.Context;

final class SoundPrefSaver implements Runnable {
	private final boolean soundOn;

	SoundPrefSaver(boolean soundOn) {
		this.soundOn = soundOn;
	}

	@Override
	public final void run() {
		GameUtils.context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putBoolean("sound", this.soundOn).commit();
	}
}
