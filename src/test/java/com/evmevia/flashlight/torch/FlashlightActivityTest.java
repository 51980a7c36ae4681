package com.evmevia.flashlight.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {

	static ActivityController<FlashlightActivity> launch(boolean flash) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		return Robolectric.buildActivity(FlashlightActivity.class).setup();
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
		assertTrue(activity.interstitialAd.isLoaded());
	}
}
