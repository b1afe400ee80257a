/*
 * Robolectric tests of the shop and BillingHandler's purchase callbacks, the banner and
 * interstitial ads with GameAdListener, and the PSGN callbacks at launch. purchase builds the map
 * a billing callback receives: the activity, the item id as both a number and a string, and
 * quantity 5. Results are read from the latest toast, the GameScene item counters and log lines
 * under the PSGN, TCAgent and SDKDEMO tags.
 */
package com.renralia.xiaoruan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.google.ads.AdRequest;
import com.playphone.psgn.PSGNConst;
import com.valritia.tool.GameDriver;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Shop and purchase, ads, PSGN callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	static HashMap purchase(GameDriver d, int itemId) {
		HashMap params = new HashMap();
		params.put(PSGNConst.HASH_VALUES_ACTIVITY, d.game);
		params.put(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID, itemId);
		params.put(PSGNConst.PURCHASE_GAME_ITEM_ID, String.valueOf(itemId));
		params.put(PSGNConst.PURCHASE_ITEM_QUANTITY, 5);
		return params;
	}

	@Test
	public void shopPurchaseIsAnsweredUnpaid() throws Exception {
		GameDriver d = RunTest.run();
		// With no items left, the tap at (299, 799) opens the shop. Item 2 starts a purchase of id
		// 1882 that fails, leaving every counter at 0.
		d.tap(299, 799);
		d.advance(40);
		AlertDialog shop = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("shop", shadowOf(shop).getTitle());
		shadowOf(shop).clickOnItem(2);
		GameDriver.idleMain();
		assertEquals(" PURCHASE Failed!!! ", ShadowToast.getTextOfLatestToast());
		assertEquals(0, GameScene.helmets + GameScene.hourglasses + GameScene.lamps + GameScene.feathers);
		assertTrue(LaunchTest.logged("PSGN", "purchase {psgn_item_id=1882}"));
		assertTrue(LaunchTest.logged("TCAgent", "onEvent PlayPhone开始计费 获得5提灯"));
		// the purchase opens and closes the billing dialog, and both handlers log it
		assertTrue(LaunchTest.logged("SDKDEMO", "Dialog was opened successfully"));
		assertTrue(LaunchTest.logged("SDKDEMO", "Dialog was closed successfully"));
		assertTrue(LaunchTest.logged("SDKDEMO", "Purchase failed!"));

		// A fresh handler is called directly to reach the cancel and restore toasts without going
		// through the billing dialog.
		BillingHandler billing = new BillingHandler();
		billing.onCancel(purchase(d, 1882));
		GameDriver.idleMain();
		assertEquals(" PURCHASE Canceled!!! ", ShadowToast.getTextOfLatestToast());
		billing.onRestore(purchase(d, 1882));
		GameDriver.idleMain();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(" PURCHASE Restored!!! {"));
	}

	@Test
	public void onlyASuccessfulPurchaseAddsFiveOfItsItem() throws Exception {
		GameDriver d = RunTest.run();
		BillingHandler billing = new BillingHandler();
		String[] names = { "头盔", "沙漏", "提灯", "羽毛" };
		// Ids 1880 to 1883 each log their own item name, and after all four every counter equals
		// the quantity 5 from the map.
		for (int i = 0; i < 4; i++) {
			billing.onSuccess(purchase(d, 1880 + i));
			GameDriver.idleMain();
			assertEquals("Item_id:" + (1880 + i) + " Qty:5 PURCHASE SUCCESSFUL!!!", ShadowToast.getTextOfLatestToast());
			assertTrue(LaunchTest.logged("TCAgent", "onEvent PlayPhone成功计费 获得5" + names[i]));
		}
		assertEquals("5 5 5 5", GameScene.helmets + " " + GameScene.hourglasses + " "
				+ GameScene.lamps + " " + GameScene.feathers);
	}

	@Test
	public void adsLoadShowAndReload() throws Exception {
		GameDriver d = GameDriver.launch(true);
		Game_Xiaorua game = (Game_Xiaorua) d.game;
		assertTrue(game.bannerAd.isShown());
		assertTrue(game.interstitialEnabled);

		// Showing the interstitial clears interstitialEnabled on the next main-looper task, and
		// idling sets it again.
		game.interstitialAd.show();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertFalse(game.interstitialEnabled);
		GameDriver.idleMain();
		assertTrue(game.interstitialEnabled);

		GameAdListener listener = new GameAdListener(game);
		// A NO_FILL failure marks the interstitial as shown and disables it until the main looper
		// runs, after which it is enabled again.
		listener.onFailedToReceiveAd(game.interstitialAd, AdRequest.ErrorCode.NO_FILL);
		assertTrue(game.interstitialShown);
		assertFalse(game.interstitialEnabled);
		GameDriver.idleMain();
		assertTrue(game.interstitialEnabled);
	}

	@Test
	public void psgnCallbacks() throws Exception {
		GameDriver.launch(true);
		// once from onCreate, once from init's completion
		int shown = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PSGN")) {
			shown += item.msg.startsWith("show_icon") ? 1 : 0;
		}
		assertEquals(2, shown);
		assertTrue(LaunchTest.logged("SDKDEMO", "User has been updated: values is null"));
	}
}
