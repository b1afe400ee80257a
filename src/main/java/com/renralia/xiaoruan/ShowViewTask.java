/*
 * Makes the activity's banner layout visible again; BackToMenuListener posts it to the main looper
 * when leaving the game.
 */
package com.renralia.xiaoruan;

import android.view.View;

final class ShowViewTask implements Runnable {
	final BackToMenuListener listener;

	ShowViewTask(BackToMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		Game_Xiaorua.activity.bannerLayout.setVisibility(View.VISIBLE);
	}
}
