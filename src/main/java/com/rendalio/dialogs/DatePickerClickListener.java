/*
 * Opens a date picker fragment when the profile dialog's birth date field or its container is
 * tapped, seeding it from that field.
 */
package com.rendalio.dialogs;

import android.view.View;

class DatePickerClickListener implements View.OnClickListener {

	final EditProfileDialog dialog;

	DatePickerClickListener(EditProfileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The new DateSetListener keeps this listener so that a chosen date can later be written
		// back into the same dialog's field.
		DatePickerFragment datePicker = DatePickerFragment.newInstance(new DateSetListener(this), dialog.birthDate);
		datePicker.show(dialog.getFragmentManager(), "datePicker");
	}

}
