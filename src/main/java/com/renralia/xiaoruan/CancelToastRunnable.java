/*
 * Shows a long toast saying the purchase was canceled, posted on the main thread by
 * BillingHandler.onCancel.
 */
package com.renralia.xiaoruan;

import android.app.Activity;
import android.widget.Toast;

import com.playphone.psgn.PSGNConst;

import java.util.HashMap;

final class CancelToastRunnable implements Runnable {
	final BillingHandler owner;
	private final HashMap params;

	CancelToastRunnable(final BillingHandler owner, final HashMap params) {
		this.owner = owner;
		this.params = params;
	}

	@Override
	public final void run() {
		// The toast's context is the Activity the SDK put in params under HASH_VALUES_ACTIVITY,
		// cast directly.
		Toast.makeText(
				(Activity) this.params.get(PSGNConst.HASH_VALUES_ACTIVITY),
				" PURCHASE Canceled!!! ", Toast.LENGTH_LONG).show();
	}
}
