// Stand-in for the ad SDK's AdListener (the ad service is not rebuilt): only the member the app overrides.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdClosed() {
	}

}
