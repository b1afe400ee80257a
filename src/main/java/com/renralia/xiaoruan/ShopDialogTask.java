/*
 * Waits 250 ms on the running thread, sends command 0 to the game scene, then opens a shop list of
 * four items whose taps go to ShopItemClickListener by position.
 */
package com.renralia.xiaoruan;

import android.app.AlertDialog;

final class ShopDialogTask implements Runnable {
	final GameScene host;

	ShopDialogTask(GameScene scene) {
		host = scene;
	}

	@Override
	public final void run() {
		try {
			// An interrupt ends the wait early and is otherwise ignored.
			Thread.sleep(250L);
		} catch (InterruptedException interruptedexception) {}

		host.handleCommand(0);

		AlertDialog.Builder builder = new AlertDialog.Builder(Game_Xiaorua.activity);
		String[] items = new String[] { "Get 5 Helmet!", "Get 5 Hourglass!", "Get 5 Lamp!",
				"Get 5 Feather!" };

		builder.setTitle("shop");
		builder.setItems(items, new ShopItemClickListener(this));
		builder.show();
	}
}
