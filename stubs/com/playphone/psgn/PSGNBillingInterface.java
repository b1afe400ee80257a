// Stand-in for the PSGN SDK, which can't be had here: the callbacks of a purchase.
package com.playphone.psgn;

import java.util.HashMap;

public interface PSGNBillingInterface {
	void onCancel(HashMap params);

	void onFail(HashMap params);

	void onRestore(HashMap params);

	void onSuccess(HashMap params);
}
