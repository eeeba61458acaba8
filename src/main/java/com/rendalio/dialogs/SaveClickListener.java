/*
 * Routes the profile dialog's positive button to saveProfile, which stores the fields, notifies
 * the callback and dismisses.
 */
package com.rendalio.dialogs;

import android.content.DialogInterface;

class SaveClickListener implements DialogInterface.OnClickListener {

	final EditProfileDialog dialog;

	SaveClickListener(EditProfileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.saveProfile();
	}

}
