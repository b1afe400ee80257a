/*
 * Runnable that finishes the given activity and then kills its own process to end the game.
 */
package com.valritia.tool;

import android.os.Process;

final class ExitTask implements Runnable {

	final KxyActivity activity;
	
	ExitTask(KxyActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.finish();
		Process.killProcess(Process.myPid());
	}

	
}
