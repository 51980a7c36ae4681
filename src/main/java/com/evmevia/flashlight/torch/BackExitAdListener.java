/*
 * Ad listener that finishes the activity when the interstitial shown from a back press on a device
 * without flash is closed.
 */
package com.evmevia.flashlight.torch;

import com.google.android.gms.ads.AdListener;

class BackExitAdListener extends AdListener {
	final FlashlightActivity activity;

	BackExitAdListener(FlashlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		activity.finish();
	}

}
