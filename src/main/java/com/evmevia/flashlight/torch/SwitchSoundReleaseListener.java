/*
 * Releases the torch switch's click-sound player once its playback completes, so each player is
 * freed after one play.
 */
package com.evmevia.flashlight.torch;

import android.media.MediaPlayer;

class SwitchSoundReleaseListener implements MediaPlayer.OnCompletionListener {

	final SwitchClickListener switchListener;

	SwitchSoundReleaseListener(SwitchClickListener switchListener) {
		this.switchListener = switchListener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}

}
