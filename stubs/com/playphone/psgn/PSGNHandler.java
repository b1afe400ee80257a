// Stand-in for the PSGN SDK, which can't be had here: a callback for one action's result.
package com.playphone.psgn;

import java.util.HashMap;

public abstract class PSGNHandler {
	public abstract void onComplete(HashMap values);

	public abstract void onFail(HashMap values);
}
