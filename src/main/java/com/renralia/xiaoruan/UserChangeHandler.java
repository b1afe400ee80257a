/*
 * Logs PSGN user-change callbacks. A completed change logs its values map, or placeholder text
 * when the map is null; a failure logs a warning.
 */
package com.renralia.xiaoruan;

import android.util.Log;

import com.playphone.psgn.PSGNHandler;

import java.util.HashMap;

final class UserChangeHandler extends PSGNHandler {
	final Game_Xiaorua game;

	UserChangeHandler(Game_Xiaorua game_xiaorua) {
		game = game_xiaorua;
	}

	@Override
	public final void onComplete(HashMap values) {
		String s;

		// Calling toString on a null map would throw, so null gets its own text.
		if (values == null) s = "values is null";
		else s = values.toString();

		Log.d("SDKDEMO", "User has been updated: " + s);
	}

	@Override
	public final void onFail(HashMap values) {
		Log.w("SDKDEMO", "Setting user change handler failed");
	}
}
