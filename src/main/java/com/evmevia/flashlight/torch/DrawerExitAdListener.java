/*
 * Ad listener that finishes the activity when the interstitial shown from a back press on a device
 * with flash is closed.
 */
package com.evmevia.flashlight.torch;

import com.google.android.gms.ads.AdListener;

class DrawerExitAdListener extends AdListener {
	final FlashlightActivity activity;

	DrawerExitAdListener(FlashlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		activity.finish();
	}
}
