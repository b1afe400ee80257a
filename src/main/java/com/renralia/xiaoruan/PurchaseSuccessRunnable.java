/*
 * Grants purchased items on the main thread after BillingHandler.onSuccess posts it: the PSGN item
 * id in params picks which GameScene counter gets 5 more, and each grant is logged to TalkingData.
 * A toast then reports the game item id and quantity.
 */
package com.renralia.xiaoruan;

import android.app.Activity;
import android.widget.Toast;

import com.playphone.psgn.PSGNConst;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

final class PurchaseSuccessRunnable implements Runnable {
    final BillingHandler owner;
    private final HashMap params;

    PurchaseSuccessRunnable(final BillingHandler owner, final HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void run() {
    	// equals compares against an autoboxed Integer, so only an Integer value matches; a String
    	// "1880" would match none of the four checks. The value must be present, since a null
    	// makes the first equals throw NullPointerException.
    	if(params.get(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID).equals(1880)) {
    		// Each matching branch adds exactly 5 to one static counter in GameScene; an id
    		// outside 1880 to 1883 grants nothing but still reaches the toast.
    		GameScene.helmets += 5;
		    TCAgent.onEvent(Game_Xiaorua.activity, "PlayPhone成功计费", "获得5头盔");
    	}
    	if(params.get(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID).equals(1881)) {
    		GameScene.hourglasses += 5;
    		TCAgent.onEvent(Game_Xiaorua.activity, "PlayPhone成功计费", "获得5沙漏");
    	}
    	if(params.get(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID).equals(1882)) {
    		GameScene.lamps += 5;
    		TCAgent.onEvent(Game_Xiaorua.activity, "PlayPhone成功计费", "获得5提灯");
    	}
    	if(params.get(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID).equals(1883)) {
    		GameScene.feathers += 5;
    		TCAgent.onEvent(Game_Xiaorua.activity, "PlayPhone成功计费", "获得5羽毛");
    	}
        // Calls toString on the game item id and quantity, so both entries must be present in
        // params.
        Toast.makeText((Activity) this.params.get(PSGNConst.HASH_VALUES_ACTIVITY), "Item_id:" + this.params.get(PSGNConst.PURCHASE_GAME_ITEM_ID).toString() + " Qty:" + this.params.get(PSGNConst.PURCHASE_ITEM_QUANTITY).toString() + " PURCHASE SUCCESSFUL!!!", Toast.LENGTH_SHORT).show();
        final int purchaseCount = Integer.parseInt(this.params.get(PSGNConst.PURCHASE_GAME_ITEM_ID).toString());
        final int gold = Integer.parseInt(this.params.get(PSGNConst.PURCHASE_GAME_ITEM_ID).toString());
    }
}
