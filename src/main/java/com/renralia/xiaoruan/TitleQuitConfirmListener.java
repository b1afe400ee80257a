/*
 * YES handler for the title-screen quit dialog; it goes through the dialog runnable to the
 * TitleScene and its host, then calls the activity's scheduleExit.
 */
package com.renralia.xiaoruan;

import android.content.DialogInterface;

// 点击yes退出
final class TitleQuitConfirmListener implements DialogInterface.OnClickListener {
	final TitleQuitDialogRunnable owner;

	TitleQuitConfirmListener(final TitleQuitDialogRunnable owner) {
		this.owner = owner;
	}

	// 退出程序
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		this.owner.owner.getHost().getActivity().scheduleExit();
	}
}
