/*
 * Finishes the activity when a dialog button is pressed; onCreate attaches it to the OK button of
 * the dialog shown when the device has no camera flash.
 */
package com.evmevia.flashlight.torch;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	

	final FlashlightActivity	activity;

	FinishDialogListener(FlashlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();

	}

}
