/*
 * Turns a shop list position into a PSGN purchase. Positions 0 to 3 send purchase item ids 1880 to
 * 1883 through PSGN.doAction, then record a TCAgent event whose label names the item. Any other
 * position does nothing.
 */
package com.renralia.xiaoruan;

import android.content.DialogInterface;

import com.playphone.psgn.PSGN;
import com.playphone.psgn.PSGNConst;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

final class ShopItemClickListener implements DialogInterface.OnClickListener {
	final ShopDialogTask task;

	ShopItemClickListener(ShopDialogTask shopdialogtask) {
		task = shopdialogtask;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Each branch builds its own map holding only the item id. Since i has one value, one tap
		// starts at most one purchase.
		if (i == 0) {
			HashMap values = new HashMap();
			values.put(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID, Integer.valueOf(1880));
			PSGN.doAction(PSGNConst.PSGN_PURCHASE, values);
			TCAgent.onEvent(Game_Xiaorua.activity, "PlayPhone开始计费", "获得5头盔");
		}

		// Positions follow the items array in ShopDialogTask, so position 2, "Get 5 Lamp!", sends
		// 1882.
		if (i == 1) {
			HashMap values = new HashMap();
			values.put(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID, Integer.valueOf(1881));
			PSGN.doAction(PSGNConst.PSGN_PURCHASE, values);
			TCAgent.onEvent(Game_Xiaorua.activity, "PlayPhone开始计费", "获得5沙漏");
		}

		if (i == 2) {
			HashMap values = new HashMap();
			values.put(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID, Integer.valueOf(1882));
			PSGN.doAction(PSGNConst.PSGN_PURCHASE, values);
			TCAgent.onEvent(Game_Xiaorua.activity, "PlayPhone开始计费", "获得5提灯");
		}

		if (i == 3) {
			HashMap values = new HashMap();
			values.put(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID, Integer.valueOf(1883));
			PSGN.doAction(PSGNConst.PSGN_PURCHASE, values);
			TCAgent.onEvent(Game_Xiaorua.activity, "PlayPhone开始计费", "获得5羽毛");
		}
	}
}
