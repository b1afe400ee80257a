/*
 * Logs and toasts a failed purchase on the main thread, after BillingHandler.onFail posts it.
 */
package com.renralia.xiaoruan;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.playphone.psgn.PSGNConst;

import java.util.HashMap;

final class FailToastRunnable implements Runnable {
	final BillingHandler owner;
	private final HashMap params;

	FailToastRunnable(final BillingHandler owner, final HashMap params) {
		this.owner = owner;
		this.params = params;
	}

	@Override
	public final void run() {
		// The log line uses the same SDKDEMO tag as the success log in BillingHandler.
		Log.d("SDKDEMO", "Purchase failed!");
		// The toast's context is the Activity stored in the SDK params under HASH_VALUES_ACTIVITY.
		Toast.makeText((Activity) this.params
				.get(PSGNConst.HASH_VALUES_ACTIVITY), " PURCHASE Failed!!! ", Toast.LENGTH_LONG)
				.show();
	}
}
