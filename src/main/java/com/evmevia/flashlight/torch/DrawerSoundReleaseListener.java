/*
 * Releases the player started by the drawer's sound toggle once its playback completes, so each
 * player is freed after a single play.
 */
package com.evmevia.flashlight.torch;

import android.media.MediaPlayer;

class DrawerSoundReleaseListener implements MediaPlayer.OnCompletionListener {

	final DrawerItemClickListener drawerItemListener;

	DrawerSoundReleaseListener(DrawerItemClickListener drawerItemListener) {
		this.drawerItemListener = drawerItemListener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}

}
