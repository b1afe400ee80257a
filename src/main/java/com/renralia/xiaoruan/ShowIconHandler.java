/*
 * When a PSGN callback completes, asks PSGN to show its icon; a failed callback does nothing.
 */
package com.renralia.xiaoruan;

import com.playphone.psgn.PSGN;
import com.playphone.psgn.PSGNConst;
import com.playphone.psgn.PSGNHandler;

import java.util.HashMap;

final class ShowIconHandler extends PSGNHandler {
	final Game_Xiaorua game;

	ShowIconHandler(Game_Xiaorua game_xiaorua) {
		game = game_xiaorua;
	}

	@Override
	public final void onComplete(HashMap values) {
		PSGN.doAction(PSGNConst.PSGN_SHOW_ICON);
	}

	@Override
	public final void onFail(HashMap values) {

	}
}
