/*
 * Receives the result of a PSGN dialog-close request and only logs it: debug level on success,
 * warning level on failure, both under the SDKDEMO tag.
 */
package com.renralia.xiaoruan;

import android.util.Log;

import com.playphone.psgn.PSGNHandler;

import java.util.HashMap;

final class DialogCloseHandler extends PSGNHandler {
	final Game_Xiaorua game;

	DialogCloseHandler(Game_Xiaorua game_xiaorua) {
		game = game_xiaorua;
	}

	@Override
	public final void onComplete(HashMap values) {
		Log.d("SDKDEMO", "Dialog was closed successfully");
	}

	@Override
	public final void onFail(HashMap values) {
		Log.w("SDKDEMO", "Dialog was not closed as expected");
	}
}
