// Stand-in for the analytics SDK, which can't be had here: it logs what it is given.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class TCAgent {
	private static final String TAG = "TCAgent";

	public static void init(Context context, String appId, String channel) {
		Log.d(TAG, "init " + appId + " " + channel);
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "onEvent " + eventId + " " + label);
	}
}
