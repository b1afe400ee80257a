// Stand-in for the PSGN SDK (billing, leaderboard, sign-in), which can't be had here. No user
// signs in, every purchase answers unpaid through the billing interface's onFail, and a
// leaderboard score is only logged.
package com.playphone.psgn;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class PSGN {
	private static final String TAG = "PSGN";
	private static Activity activity;
	private static PSGNBillingInterface billing;
	private static PSGNHandler userChangeHandler;
	private static PSGNHandler dialogOpenedHandler;
	private static PSGNHandler dialogClosedHandler;

	public static void setProperty(String key, String value, Context context) {
		Log.d(TAG, "property " + key + "=" + value);
	}

	public static void setBilling(PSGNBillingInterface billingInterface) {
		billing = billingInterface;
	}

	public static void setUserChangeHandler(PSGNHandler handler) {
		userChangeHandler = handler;
	}

	public static void setDialogOpenedHandler(PSGNHandler handler) {
		dialogOpenedHandler = handler;
	}

	public static void setDialogClosedHandler(PSGNHandler handler) {
		dialogClosedHandler = handler;
	}

	/**
	 * Reports the (absent) user to the user change handler, then completes.
	 */
	public static void init(Activity a, PSGNHandler handler) {
		activity = a;
		if (userChangeHandler != null) {
			userChangeHandler.onComplete(null);
		}
		handler.onComplete(new HashMap());
	}

	public static void doAction(String action) {
		doAction(action, new HashMap());
	}

	public static void doAction(String action, HashMap values) {
		Log.d(TAG, action + " " + values);
		if (PSGNConst.PSGN_PURCHASE.equals(action)) {
			if (dialogOpenedHandler != null) {
				dialogOpenedHandler.onComplete(values);
			}
			HashMap result = new HashMap();
			result.put(PSGNConst.HASH_VALUES_ACTIVITY, activity);
			result.put(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID,
					values.get(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID));
			billing.onFail(result);
			if (dialogClosedHandler != null) {
				dialogClosedHandler.onComplete(values);
			}
		}
	}
}
