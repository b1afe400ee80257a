/*
 * Builds and shows a "Quit?" alert for the game scene. YES hands control to BackToMenuListener; NO
 * has a null listener, so it only dismisses the dialog.
 */
package com.renralia.xiaoruan;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class QuitDialogTask implements Runnable {
	final GameScene host;

	QuitDialogTask(GameScene scene) {
		host = scene;
	}

	@Override
	public final void run() {
		AlertDialog dialog = new AlertDialog.Builder(host.getHost().getContext()).create();
		dialog.setTitle("Quit?");
		dialog.setButton("YES", new BackToMenuListener(this));
		dialog.setButton2("NO", (DialogInterface.OnClickListener) null);
		dialog.show();
	}
}
