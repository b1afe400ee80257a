// Stand-in for the ads SDK, which can't be had here: a request for one ad.
package com.google.ads;

public final class AdRequest {
	/**
	 * Only NO_FILL; the SDK's enum has more codes.
	 */
	public enum ErrorCode {
		NO_FILL
	}
}
