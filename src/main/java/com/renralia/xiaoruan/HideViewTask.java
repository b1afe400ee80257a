/*
 * Hides the activity's banner layout; the menu posts it to the main looper before starting the
 * game.
 */
package com.renralia.xiaoruan;

import android.view.View;

final class HideViewTask implements Runnable {
	final MainMenuScene scene;

	HideViewTask(MainMenuScene mainmenuscene) {
		scene = mainmenuscene;
	}

	@Override
	public final void run() {
		Game_Xiaorua.activity.bannerLayout.setVisibility(View.INVISIBLE);
	}
}
