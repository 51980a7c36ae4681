/*
 * Handles taps on the torch button: an optional 40 ms buzz, then the torch is switched the other
 * way from its current state, with a matching click sound. Only switch-offs count toward ads: the
 * shared counter returns true on the first and every fourth of them, and a loaded interstitial is
 * then shown.
 */
package com.evmevia.flashlight.torch;

import android.media.MediaPlayer;
import android.view.View;

class SwitchClickListener implements View.OnClickListener {

	final FlashlightActivity activity;

	SwitchClickListener(FlashlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.vibrationEnabled) {
			activity.vibrator.vibrate(40L);
		}

		if (activity.torchOn) {
			// The counter advances on every switch-off, even when no ad is loaded to show.
			if (activity.shouldShowAd("APP_SHOW_INTER_AD", 4)) {
				
				if (activity.interstitialAd.isLoaded()) {

					activity.interstitialAd.show();
					// The listener loads the next ad after this one is closed.
					activity.interstitialAd.setAdListener(new InterstitialClosedListener(this));
				}
			}
			// The torch goes off whether or not an ad is shown.
			activity.turnOffTorch();
			// A new player is created on every click and is released by SwitchSoundReleaseListener
			// when playback completes, or at once when sound is off.
			activity.mediaPlayer = MediaPlayer.create(activity.getBaseContext(),R.raw.sound_switch_off);

		} else {
			activity.turnOnTorch();
			activity.mediaPlayer = MediaPlayer.create(activity.getBaseContext(),R.raw.sound_switch_on);
		}
		// With sound off the player is released at once without playing.
		if (activity.soundEnabled) {
			activity.mediaPlayer.start();
		} else {
			activity.mediaPlayer.release();
		}
		activity.mediaPlayer.setOnCompletionListener(new SwitchSoundReleaseListener(this));

	}

}
