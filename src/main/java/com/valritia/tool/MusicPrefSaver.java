/*
 * Runnable that stores the music on/off flag under the key music in the private data preferences
 * file, committing synchronously on whichever thread runs it.
 */
package com.valritia.tool;

import android.content.Context;
import android.content.SharedPreferences;

final class MusicPrefSaver implements Runnable {

	private final boolean musicEnabled;

	MusicPrefSaver(boolean musicEnabled) {
		this.musicEnabled = musicEnabled;
	}

	public final void run() {
		final SharedPreferences settings = GameUtils.context.getSharedPreferences("data", Context.MODE_PRIVATE);
		settings.edit().putBoolean("music", musicEnabled).commit();
	}

}
