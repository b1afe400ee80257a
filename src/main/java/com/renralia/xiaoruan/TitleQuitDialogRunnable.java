/*
 * Builds and shows the quit dialog that TitleScene posts when back is pressed; YES exits through
 * TitleQuitConfirmListener, and NO has no listener, so it only dismisses.
 */
package com.renralia.xiaoruan;

import android.app.AlertDialog;
import android.content.DialogInterface;

// 点击返回弹出
final class TitleQuitDialogRunnable implements Runnable {
	final TitleScene owner;

	TitleQuitDialogRunnable(TitleScene owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// 弹出询问框
		AlertDialog alertDialog = new AlertDialog.Builder(
				this.owner.getHost().getContext()).create();
		// 退出提示
		alertDialog.setTitle("Quit?");
		// 设定点击yes
		alertDialog.setButton("YES", new TitleQuitConfirmListener(this));
		// 设定点击no
		alertDialog.setButton2("NO", (DialogInterface.OnClickListener) null);
		// 显示对话框
		alertDialog.show();
	}
}
