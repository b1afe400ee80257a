// Stand-in for the ads SDK, which can't be had here: a full-screen ad. A load reports to the
// listener after the call returns; show() presents a loaded ad, then dismisses it.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {
	private AdListener listener;
	private boolean loaded;

	/**
	 * The unit id is ignored here, while the real SDK requests its ads for it.
	 */
	public InterstitialAd(Activity activity, String unitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onReceiveAd(InterstitialAd.this);
				}
			}
		});
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!loaded) {
					return;
				}
				loaded = false;
				if (listener != null) {
					listener.onPresentScreen(InterstitialAd.this);
					listener.onDismissScreen(InterstitialAd.this);
				}
			}
		});
	}
}
