/*
 * Gives scenes the host activity, context and handler, and lets them switch the active scene.
 */
package com.valritia.tool;

import android.content.Context;
import android.os.Handler;

public interface GameHost {
	KxyActivity getActivity();

	Context getContext();

	Handler getHandler();

	void setScene(Scene scene);
}
