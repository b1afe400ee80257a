/*
 * Keeps the game's interstitial flags in step with the ad. A received ad sets interstitialEnabled.
 * A dismissal or a failed load clears it and at once requests the next ad with a fresh AdRequest.
 */
package com.renralia.xiaoruan;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

final class GameAdListener implements AdListener {
	final Game_Xiaorua game;

	GameAdListener(Game_Xiaorua game_xiaorua) {
		game = game_xiaorua;
	}

	@Override
	public final void onDismissScreen(Ad ad) {
		game.interstitialEnabled = false;
		AdRequest adRequest = new AdRequest();
		game.interstitialAd.loadAd(adRequest);
	}

	@Override
	public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		// A failed load is recorded as if the interstitial had already been shown.
		game.interstitialShown = true;
		game.interstitialEnabled = false;
		AdRequest adRequest = new AdRequest();
		game.interstitialAd.loadAd(adRequest);
	}

	@Override
	public final void onLeaveApplication(Ad ad) {

	}

	@Override
	public final void onPresentScreen(Ad ad) {

	}

	@Override
	public final void onReceiveAd(Ad ad) {
		game.interstitialEnabled = true;
	}
}
