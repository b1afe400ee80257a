package com.renralia.xiaoruan;

import android.view.View;

final class HideViewTask implements Runnable {
	final MainMenuScene scene;

	HideViewTask(MainMenuScene mainmenuscene) {
		scene = mainmenuscene;
	}

	@Override
	public final void run() {
		// Banner is hidden while gameplay runs.
		Game_Xiaorua.instance2.bannerLayout.setVisibility(View.INVISIBLE);
	}
}
