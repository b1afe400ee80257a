/*
 * Handles the YES button of the quit dialog and returns the host view to a newly built main menu.
 */
package com.renralia.xiaoruan;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

final class BackToMenuListener implements DialogInterface.OnClickListener {
	final QuitDialogTask task;

	BackToMenuListener(QuitDialogTask quitdialogtask) {
		task = quitdialogtask;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Posting to the main looper makes the banner show after this click handler returns, not
		// inside it.
		new Handler(Looper.getMainLooper()).post(new ShowViewTask(this));
		task.host.getHost().setScene(MainMenuScene.create(task.host.getHost()));
	}
}
