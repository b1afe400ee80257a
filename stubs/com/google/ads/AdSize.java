// Stand-in for the ads SDK, which can't be had here: a banner's height in dp.
package com.google.ads;

public final class AdSize {
	/**
	 * Height only; the SDK's BANNER is also 320 wide.
	 */
	public static final AdSize BANNER = new AdSize(50);

	final int height;

	private AdSize(int height) {
		this.height = height;
	}
}
