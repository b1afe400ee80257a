package com.renralia.xiaoruan;

import android.view.View;

final class ShowViewTask implements Runnable {
	final QuitConfirmListener2 task;

	ShowViewTask(QuitConfirmListener2 quitconfirmlistener) {
		task = quitconfirmlistener;
	}

	@Override
	public final void run() {
		// Banner becomes visible again when leaving gameplay for the menu.
		Game_Xiaorua.instance2.bannerLayout.setVisibility(View.VISIBLE);
	}
}
