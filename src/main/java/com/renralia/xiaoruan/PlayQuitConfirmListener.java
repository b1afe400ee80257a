package com.renralia.xiaoruan;

import android.content.DialogInterface;

// 点击yes退出
final class PlayQuitConfirmListener implements DialogInterface.OnClickListener {
	final PlayQuitDialogRunnable owner;

	PlayQuitConfirmListener(final PlayQuitDialogRunnable owner) {
		this.owner = owner;
	}

	// 退出程序
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		this.owner.owner.getHost().getActivity().scheduleExit();
	}
}
