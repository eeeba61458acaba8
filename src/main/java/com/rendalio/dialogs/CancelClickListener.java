/*
 * Handles the profile dialog's negative button by cancelling the dialog that the held fragment
 * owns.
 */
package com.rendalio.dialogs;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final EditProfileDialog dialog;

	CancelClickListener(EditProfileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.getDialog().cancel();
	}
}
