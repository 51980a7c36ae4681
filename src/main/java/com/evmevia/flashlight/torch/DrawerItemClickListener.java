/*
 * Acts on drawer taps by row position, so it depends on the order of the nav_drawer resource
 * arrays. Rows 0 and 1 flip the activity's vibrationEnabled and soundEnabled flags and swap the
 * tapped row's action icon between on and off images. Rows 2 and 3 close the drawer and open a
 * store page for this package. The flags live only in activity fields, so they return to true when
 * the activity is created again.
 */
package com.evmevia.flashlight.torch;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final FlashlightActivity	activity;

	DrawerItemClickListener(FlashlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// view is the tapped row, so only that row's action icon changes.
		ImageView imageView = (ImageView) view
				.findViewById(R.id.drawer_action_icon);
		Intent browseIntent = new Intent(Intent.ACTION_VIEW);
		// Any position other than 0 to 3 does nothing.
		switch (position) {

		case 0:
			if (activity.vibrationEnabled) {
				activity.vibrationEnabled = false;
				imageView.setImageResource(R.drawable.img_off);
			} else {
				activity.vibrationEnabled = true;
				// A 40 ms buzz confirms vibration being turned back on.
				activity.vibrator.vibrate(40L);
				imageView.setImageResource(R.drawable.img_on);

			}
			break;

		case 1:
			if (activity.soundEnabled) {
				activity.soundEnabled = false;
				imageView.setImageResource(R.drawable.img_off);
			} else {
				activity.soundEnabled = true;
				// The new player replaces the activity's field, so onStop releases it if it is
				// still held there.
				activity.mediaPlayer = MediaPlayer.create(activity.getBaseContext(),R.raw.sound_switch_on);
				activity.mediaPlayer.start();
				// Release happens once playback finishes, so each player plays once.
				activity.mediaPlayer.setOnCompletionListener(new DrawerSoundReleaseListener(this));
				imageView.setImageResource(R.drawable.img_on);
			}
			break;

		case 2:
			activity.drawerLayout.closeDrawers();
			// The amzn scheme is tried first; when no app handles it, startActivity throws
			// ActivityNotFoundException and the same page opens from its http URL.
			try {
				browseIntent
						.setData(Uri
								.parse("amzn://apps/android?p=com.evmevia.flashlight.torch"));
				browseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(browseIntent);
			} catch (ActivityNotFoundException e) {
				browseIntent
						.setData(Uri
								.parse("http://www.amazon.com/gp/mas/dl/android?p=com.evmevia.flashlight.torch"));
				browseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(browseIntent);

			}
			break;

		case 3:
			activity.drawerLayout.closeDrawers();
			try {
				// Same lookup as row 2, with showAll=1 added to both URLs.
				browseIntent
						.setData(Uri
								.parse("amzn://apps/android?p=com.evmevia.flashlight.torch&showAll=1"));
				browseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(browseIntent);
			} catch (ActivityNotFoundException e) {
				browseIntent
						.setData(Uri
								.parse("http://www.amazon.com/gp/mas/dl/android?p=com.evmevia.flashlight.torch&showAll=1"));
				browseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(browseIntent);
			}
			break;
		}
	}

}
