/*
 * After the interstitial shown on a torch switch-off closes, loads a fresh ad through the activity
 * so a later switch-off can find one ready.
 */
package com.evmevia.flashlight.torch;

import com.google.android.gms.ads.AdListener;

class InterstitialClosedListener extends AdListener {

	final SwitchClickListener switchListener;

	InterstitialClosedListener(SwitchClickListener switchListener) {
		this.switchListener = switchListener;
	}

	@Override
	public void onAdClosed() {
		switchListener.activity.loadInterstitialAd();
	}

}
