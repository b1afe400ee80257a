/*
 * Toasts a restored purchase on the main thread after BillingHandler.onRestore posts it.
 */
package com.renralia.xiaoruan;

import android.app.Activity;
import android.widget.Toast;

import com.playphone.psgn.PSGNConst;

import java.util.HashMap;

final class RestoreToastRunnable implements Runnable {
	final BillingHandler owner;
	private final HashMap params;

	RestoreToastRunnable(final BillingHandler owner, final HashMap params) {
		this.owner = owner;
		this.params = params;
	}

	@Override
	public final void run() {
		// The whole params map is appended through toString, so every key and value the SDK sent
		// appears in the toast text.
		Toast.makeText(
				(Activity) this.params.get(PSGNConst.HASH_VALUES_ACTIVITY),
				" PURCHASE Restored!!! " + this.params.toString(), Toast.LENGTH_LONG).show();
	}
}
