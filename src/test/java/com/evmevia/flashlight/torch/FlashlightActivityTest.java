/*
 * Drives FlashlightActivity under Robolectric and checks the results through shadows: the torch
 * switch, the vibration and sound rows, the store and share links, back handling, interstitial
 * timing and the camera across lifecycle steps. Every test starts with launch, which sets whether
 * the device reports a camera flash before the activity is created, because that decides whether
 * the activity runs normally or shows the error dialog. The helpers settle, toggleDrawer and row
 * imitate drawing frames and taps. The ad stubs load an interstitial at once and close it only
 * when the main looper runs, so tests idle the looper to see what follows a close.
 */
package com.evmevia.flashlight.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {
	/**
	 * Row 2 opens STORE and row 3 opens STORE plus &showAll=1; when only the WEB forms resolve to
	 * an activity, the same rows open WEB instead.
	 */
	static final String STORE = "amzn://apps/android?p=com.evmevia.flashlight.torch";
	static final String WEB = "http://www.amazon.com/gp/mas/dl/android?p=com.evmevia.flashlight.torch";

	final Application application = RuntimeEnvironment.getApplication();

	@Before
	public void knowTheSounds() {
		// Registers each switch sound as 150 ms long with no preparation delay, so the shadowed
		// player can prepare and play it at once and isPlaying is true straight after a tap.
		ShadowMediaPlayer.addMediaInfo(sound(R.raw.sound_switch_on), new ShadowMediaPlayer.MediaInfo(150, 0));
		ShadowMediaPlayer.addMediaInfo(sound(R.raw.sound_switch_off), new ShadowMediaPlayer.MediaInfo(150, 0));
	}

	static DataSource sound(int resId) {
		// Must equal the URI the activity passes to its player, since assertPlays compares data
		// sources by equality.
		return DataSource.toDataSource("android.resource://com.evmevia.flashlight.torch/" + resId);
	}

	ActivityController<FlashlightActivity> launch(boolean flash) {
		// The flag is set before setup so onCreate sees it; setup runs create, start, postCreate,
		// resume and visible in turn.
		shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		return Robolectric.buildActivity(FlashlightActivity.class).setup();
	}

	/** Lets the drawer slide as drawing would. */
	static void settle(FlashlightActivity activity) {
		// 60 frames of 16 ms, about 960 ms of main-looper time, with computeScroll after each so
		// the drawer's scroller moves as it would while drawn; isDrawerOpen is checked only after
		// this.
		for (int i = 0; i < 60; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			activity.drawerLayout.computeScroll();
		}
	}

	static void toggleDrawer(FlashlightActivity activity) {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.drawer_toggle_icon));
		settle(activity);
	}

	static View row(FlashlightActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.slider_frame);
		// getChildAt takes an index among laid-out children, so this matches the adapter position
		// only while the list is unscrolled; the row is returned so its icon can be checked after
		// the tap.
		View row = list.getChildAt(position);
		list.performItemClick(row, position, position);
		return row;
	}

	static int shown(ImageView view) {
		// Gives the resource id the drawable was inflated from, so images are compared by id
		// rather than by pixels.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static Camera camera(FlashlightActivity activity) {
		// Reads the private camera field by name, so renaming that field breaks every camera check
		// here.
		return ReflectionHelpers.getField(activity, "camera");
	}

	static void assertPlays(FlashlightActivity activity, int resId) {
		assertEquals(sound(resId), shadowOf(activity.mediaPlayer).getDataSource());
		assertTrue(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void startsOnADeviceWithAFlash() {
		FlashlightActivity activity = launch(true).get();

		assertNotNull(activity.findViewById(R.id.btn_switch));
		assertNotNull(activity.getActionBar());
		ListView drawerList = (ListView) activity.findViewById(R.id.slider_frame);
		assertEquals(4, drawerList.getAdapter().getCount());
		assertEquals("Vibration", ((DrawerItem) drawerList.getAdapter().getItem(0)).getTitle());
		assertEquals("More apps", ((DrawerItem) drawerList.getAdapter().getItem(3)).getTitle());
		// The stub's loadAd marks the ad loaded at once, so this shows the activity already asked
		// for an interstitial during startup.
		assertTrue(activity.interstitialAd.isLoaded());
	}

	@Test
	public void withoutAFlashAnErrorEndsTheActivity() {
		FlashlightActivity activity = launch(false).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(dialog).getTitle());
		assertEquals("Sorry, your device doesn't support flash light!", shadowOf(dialog).getMessage());
		// Pressing OK only posts the follow-up, so the main looper must be idled before the
		// activity reports finishing.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());

		FlashlightActivity other = launch(false).get();
		// Back alone also ends the activity while the flash error is up.
		other.onBackPressed();
		assertTrue(other.isFinishing());
	}

	@Test
	public void switchTurnsTheTorchOnAndOff() {
		FlashlightActivity activity = launch(true).get();
		ImageButton button = (ImageButton) activity.findViewById(R.id.btn_switch);

		button.performClick();
		assertTrue(shadowOf(activity.vibrator).isVibrating());
		assertEquals(40, shadowOf(activity.vibrator).getMilliseconds());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
		assertTrue(shadowOf(camera(activity)).isPreviewing());
		assertEquals(R.drawable.background_yellow, shadowOf(activity.drawerLayout.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bulb_on, shown(button));
		assertPlays(activity, R.raw.sound_switch_on);

		button.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
		assertFalse(shadowOf(camera(activity)).isPreviewing());
		assertEquals(R.drawable.background_black, shadowOf(activity.drawerLayout.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bulb_off, shown(button));
		assertPlays(activity, R.raw.sound_switch_off);
	}

	/**
	 * Trace: the first on/off is switch-off count 1, so the ad is shown and used up; idling runs
	 * onAdClosed, which loads it again; the second off is count 2, so the ad stays loaded.
	 */
	@Test
	public void switchingOffShowsTheInterstitialFirstAndEveryFourth() {
		FlashlightActivity activity = launch(true).get();
		View button = activity.findViewById(R.id.btn_switch);

		button.performClick();
		button.performClick();
		assertFalse(activity.torchOn);
		assertFalse(activity.interstitialAd.isLoaded());
		ShadowLooper.idleMainLooper();
		assertTrue(activity.interstitialAd.isLoaded());

		button.performClick();
		button.performClick();
		assertFalse(activity.torchOn);
		assertTrue(activity.interstitialAd.isLoaded());
	}

	@Test
	public void shouldShowAdIsTrueAtTheFirstAndEveryFourthCount() {
		FlashlightActivity activity = launch(true).get();
		StringBuilder seen = new StringBuilder();
		for (int count = 1; count <= 8; count++) {
			seen.append(activity.shouldShowAd("APP_SHOW_INTER_AD", 4) ? 'T' : 'F');
		}
		// Each call counts once under the key, so eight calls give true at counts 1, 4 and 8: the
		// first call and each multiple of 4.
		assertEquals("TFFTFFFT", seen.toString());
	}

	@Test
	public void drawerRowsSwitchVibrationAndSound() {
		FlashlightActivity activity = launch(true).get();
		View button = activity.findViewById(R.id.btn_switch);

		// Both settings start on: the first tap on a row turns it off and shows img_off, and the
		// switch then gives no feedback.
		View vibrationRow = row(activity, 0);
		assertEquals(R.drawable.img_off, shown((ImageView) vibrationRow.findViewById(R.id.drawer_action_icon)));
		button.performClick();
		assertFalse(shadowOf(activity.vibrator).isVibrating());
		row(activity, 0);
		// Turning vibration back on vibrates at once, with no switch tap.
		assertEquals(R.drawable.img_on, shown((ImageView) vibrationRow.findViewById(R.id.drawer_action_icon)));
		assertTrue(shadowOf(activity.vibrator).isVibrating());

		View soundRow = row(activity, 1);
		assertEquals(R.drawable.img_off, shown((ImageView) soundRow.findViewById(R.id.drawer_action_icon)));
		button.performClick();
		assertFalse(activity.mediaPlayer.isPlaying());
		row(activity, 1);
		assertEquals(R.drawable.img_on, shown((ImageView) soundRow.findViewById(R.id.drawer_action_icon)));
		// Turning sound back on plays sound_switch_on even though the torch is off by then, after
		// the second switch tap.
		assertPlays(activity, R.raw.sound_switch_on);
	}

	@Test
	public void storeRowsCloseTheDrawerAndOpenTheStore() {
		FlashlightActivity activity = launch(true).get();
		toggleDrawer(activity);
		row(activity, 2);
		settle(activity);
		assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.RIGHT));
		// getNextStartedActivity removes the intent it returns, so the next call sees the intent
		// from row 3.
		Intent intent = shadowOf(application).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(STORE), intent.getData());

		row(activity, 3);
		assertEquals(Uri.parse(STORE + "&showAll=1"), shadowOf(application).getNextStartedActivity().getData());
	}

	@Test
	public void storeRowsFallBackToTheWebLink() {
		FlashlightActivity activity = launch(true).get();
		// With checkActivities on, the shadow starts only intents some activity resolves and
		// throws for others; only the WEB links get a resolver, so the store links cannot start
		// and the rows must fall back.
		shadowOf(application).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		for (String link : new String[] {WEB, WEB + "&showAll=1"}) {
			shadowOf(application.getPackageManager())
					.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
		}

		row(activity, 2);
		assertEquals(Uri.parse(WEB), shadowOf(application).getNextStartedActivity().getData());
		row(activity, 3);
		assertEquals(Uri.parse(WEB + "&showAll=1"), shadowOf(application).getNextStartedActivity().getData());
	}

	@Test
	public void actionBarTogglesTheDrawerAndShares() {
		FlashlightActivity activity = launch(true).get();
		toggleDrawer(activity);
		assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.RIGHT));
		toggleDrawer(activity);
		assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.RIGHT));

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.share_icon));
		Intent chooser = shadowOf(application).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Torch via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The share intent travels inside the chooser's EXTRA_INTENT, and its text must end with
		// the Play link.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=com.evmevia.flashlight.torch"));
	}

	@Test
	public void backClosesTheDrawerThenShowsTheAdThenFinishes() {
		FlashlightActivity activity = launch(true).get();
		toggleDrawer(activity);
		// With the drawer open, back only closes it and does not finish or show the ad.
		activity.onBackPressed();
		settle(activity);
		assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.RIGHT));
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// The second back used up the ad; finishing waits for onAdClosed, which runs only when the
		// looper is idled.
		assertFalse(activity.interstitialAd.isLoaded());
		assertFalse(activity.isFinishing());
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());

		FlashlightActivity other = launch(true).get();
		other.onBackPressed();
		// The first back used up the ad, and it is never reloaded because the looper is not idled;
		// the second back then finishes at once.
		other.onBackPressed();
		assertTrue(other.isFinishing());
	}

	@Test
	public void lifecycleHandsTheCameraBackAndTakesItAgain() {
		ActivityController<FlashlightActivity> controller = launch(true);
		FlashlightActivity activity = controller.get();
		View button = activity.findViewById(R.id.btn_switch);
		Camera first = camera(activity);
		button.performClick();
		toggleDrawer(activity);

		// Pausing must switch the torch off, stop the preview and close the drawer.
		controller.pause();
		settle(activity);
		assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.RIGHT));
		assertFalse(activity.torchOn);
		assertFalse(shadowOf(first).isPreviewing());

		controller.stop();
		// Stopping releases the camera and drops the player, so another app can take the camera.
		assertTrue(shadowOf(first).isReleased());
		assertNull(activity.mediaPlayer);

		controller.restart().start().resume();
		// Coming back opens a new Camera object, and the switch lights it again.
		assertNotSame(first, camera(activity));
		button.performClick();
		assertTrue(shadowOf(camera(activity)).isPreviewing());
	}
}
