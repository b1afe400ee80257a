/*
 * Receives the result of a PSGN dialog-open request and only logs it: debug level on success,
 * warning level on failure, both under the SDKDEMO tag.
 */
package com.renralia.xiaoruan;

import android.util.Log;

import com.playphone.psgn.PSGNHandler;

import java.util.HashMap;

final class DialogOpenHandler extends PSGNHandler {
	final Game_Xiaorua game;

	DialogOpenHandler(Game_Xiaorua game_xiaorua) {
		game = game_xiaorua;
	}

	@Override
	public final void onComplete(HashMap values) {
		Log.d("SDKDEMO", "Dialog was opened successfully");
	}

	@Override
	public final void onFail(HashMap values) {
		Log.w("SDKDEMO", "Dialog was not opened as expected");
	}
}
