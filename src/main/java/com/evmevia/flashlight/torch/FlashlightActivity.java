/*
 * Runs a torch screen: a button switches the camera flash between torch mode and off, a right-side
 * drawer toggles vibration and sound and links to a store, and banner and interstitial ads are
 * shown. onStart opens the camera and onStop releases it, while onPause turns the torch off, so
 * the camera is open whenever the torch methods run. When the device reports no flash, onCreate
 * shows an error dialog and returns early, which leaves the views, camera and interstitial null;
 * the hasFlash checks elsewhere keep them from being used. The listener classes read and write the
 * package-private fields directly.
 */
package com.evmevia.flashlight.torch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class FlashlightActivity extends Activity {
	private AlertDialog.Builder errorDialog;
	private List<DrawerItem> drawerItems ;
	private ImageButton switchButton;
	private boolean hasFlash;
	private Camera.Parameters cameraParameters;
	private Camera camera;

	/**
	 * Created in onCreate only when the device has flash; null otherwise.
	 */
	InterstitialAd interstitialAd;
	/**
	 * Tells SwitchClickListener which way the next click switches.
	 */
	boolean torchOn;
	DrawerLayout drawerLayout;
	boolean vibrationEnabled = true;
	boolean soundEnabled = true;
	MediaPlayer mediaPlayer;
	Vibrator vibrator;

	final void loadInterstitialAd() {
		AdRequest interstitialAdRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialAdRequest);

	}

	/**
	 * Does nothing when a camera is already held, so repeated onStart calls do not open it twice.
	 */
	public void openCamera() {
		if (camera == null) {
			camera = Camera.open();
		}
	}

	// Counts calls per key; true on the first call and on every intervalCountBeforeAd-th one.
	public boolean shouldShowAd(String prefName,	int intervalCountBeforeAd) {
		
		// All counters share one private preference file named after the package with a "_PREF"
		// suffix.
		SharedPreferences prefs =	getSharedPreferences(this.getPackageName()
				+ "_" + "PREF", MODE_PRIVATE);
		// An unseen key reads as 1, so the first call returns true. With an interval of 4,
		// successive calls read 1, 2, 3, 4, 5, ... 8 and return true on 1, 4 and 8.
		int showCounter = prefs.getInt(prefName, 1);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(prefName, (showCounter + 1));
		// commit writes synchronously, so the count is stored before the decision is returned.
		editor.commit();

		// An interval of 0 makes the modulo throw ArithmeticException.
		if (showCounter == 1 || showCounter % intervalCountBeforeAd == 0) {
			

			return true;

		} else {
			return false;
		}

	}

	/**
	 * Requires an open camera; the flash stays lit only after startPreview runs with
	 * FLASH_MODE_TORCH set.
	 */
	public void turnOnTorch() {
		drawerLayout.setBackgroundResource(R.drawable.background_yellow);
		// Clearing the button background makes the lit bulb image show on the yellow screen.
		switchButton.setBackgroundDrawable(null);
		switchButton.setImageResource(R.drawable.bulb_on);
		cameraParameters = camera.getParameters();
		cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(cameraParameters);
		camera.startPreview();
		torchOn = true;
	}

	/**
	 * Reads the current parameters again rather than reusing the cached ones, then switches the
	 * flash off and stops the preview.
	 */
	public void turnOffTorch() {
		drawerLayout.setBackgroundResource(R.drawable.background_black);
		switchButton.setImageResource(R.drawable.bulb_off);
		cameraParameters = camera.getParameters();
		cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(cameraParameters);
		camera.stopPreview();
		torchOn = false;
	}

	

	/**
	 * Builds one DrawerItem per title, and reads the icon arrays at that same index; the title
	 * array's length sets the row count. The row order must match the positions
	 * DrawerItemClickListener switches on.
	 */
	protected void setupDrawer() {
		String[]	drawerTitles = getResources().getStringArray(R.array.nav_drawer_titles);

	TypedArray drawerIconsArray = getResources().obtainTypedArray(R.array.nav_drawer_icons);

	TypedArray drawerActionIconsArray = getResources().obtainTypedArray(R.array.nav_drawer_action_icons);

	drawerItems = new ArrayList<>();
	for (int i = 0; i < drawerTitles.length; i++) {
		DrawerItem navigationItem = new DrawerItem();
		navigationItem.setTitle(drawerTitles[i]);
		navigationItem.setIconResId(drawerIconsArray.getResourceId(i, -1));
		navigationItem.setActionIconResId(drawerActionIconsArray.getResourceId(i, -1));
		drawerItems.add(navigationItem);
		}
	// Both TypedArrays are recycled only after every resource id has been read.
	drawerIconsArray.recycle();
	drawerActionIconsArray.recycle();
	// setContentView must already have run, since the drawer ListView is looked up in the inflated
	// layout.
	DrawerAdapter drawerListAdapter = new DrawerAdapter(getApplicationContext(), drawerItems);
	ListView drawerList = (ListView) findViewById(R.id.slider_frame);
	drawerList.setAdapter(drawerListAdapter);
	drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// Each branch checks the back press in order: an open drawer only closes, a loaded
		// interstitial is shown and the activity finishes when it closes, otherwise the default
		// back behavior runs.
		if (hasFlash) {
			if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			} else if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				// This listener replaces any earlier one, such as the InterstitialClosedListener
				// that reloads ads.
				interstitialAd.setAdListener(new DrawerExitAdListener(this));

			} else {
				super.onBackPressed();
			}
		} else {
			// The null check is needed because onCreate returns before creating the interstitial
			// when there is no flash.
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
				interstitialAd.setAdListener(new BackExitAdListener(this));
			} else {
				super.onBackPressed();
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

		// The early return skips setContentView and all setup below, so every field set further
		// down stays null.
		if (!hasFlash) {

			errorDialog = new AlertDialog.Builder(FlashlightActivity.this);
			errorDialog.setTitle("Error");
			errorDialog.setMessage("Sorry, your device doesn't support flash light!");
			errorDialog.setPositiveButton("OK",new FinishDialogListener(this));
			errorDialog.show();
			return;
		}

		setContentView(R.layout.activity_super_flash);
		
		// getActionBar is only available from Honeycomb onward.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.RED));
		}

		AdView adView = (AdView) this.findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.interstitial_ad_unit_id));
		// The interstitial is loaded at startup so that isLoaded can be true by the first
		// switch-off or back press.
		loadInterstitialAd();

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		vibrator = (Vibrator) FlashlightActivity.this
				.getSystemService(VIBRATOR_SERVICE);

		switchButton = (ImageButton) findViewById(R.id.btn_switch);

		setupDrawer();

		switchButton.setOnClickListener(new SwitchClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_super_flash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int id = item.getItemId();

		// The drawer toggle works only with flash, because drawerLayout is null otherwise.
		if (id == R.id.drawer_toggle_icon && hasFlash) {
			if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			} else {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
			result = true;
		} else {

			if (id == R.id.share_icon) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				String appId = getApplicationContext().getPackageName();
				// The shared text links to the Play Store page for this package's id.
				shareIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Check out this cool Android App "
										+ getResources().getString(
												R.string.app_title) + " at "
										+ "https://play.google.com/store/apps/details?id=" + appId);
				shareIntent.setType("text/plain");
				startActivity(Intent.createChooser(shareIntent,
						"Share "
								+ getResources().getString(R.string.app_title)
								+ " via"));
			}
			// The share branch also falls through to super, whose result is returned.
			result = super.onOptionsItemSelected(item);
		}

		return result;

	}

	@Override
	protected void onPause() {

		// The drawer is closed and the torch switched off on every pause, so the light never stays
		// on in the background.
		if (hasFlash) {
			if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}

			turnOffTorch();

		}

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onStart() {

		super.onStart();
		// Opens the camera only with flash; onStop's release and null reset let the next onStart
		// open it again.
		if (hasFlash) {

			openCamera();

		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Releasing the camera lets other apps use it while this activity is stopped.
		if (camera != null) {
			camera.release();
			camera = null;

		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;

		}

	}

}
