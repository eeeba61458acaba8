/*
 * Writes a date chosen in the picker into the profile dialog's birth date field as Joda's
 * year-month-day text.
 */
package com.rendalio.dialogs;

import android.widget.DatePicker;

import org.joda.time.LocalDate;

class DateSetListener implements DateSelectionListener {

	final DatePickerClickListener clickListener;

	DateSetListener(DatePickerClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onDateSelected(DatePicker datePicker, int year, int month, int day) {
		// Adding one turns the picker's zero-based month into Joda's one-based month: year 1990,
		// month 0, day 5 becomes 1990-01-05.
		clickListener.dialog.birthDate.setText(new LocalDate(year, month + 1, day).toString());
	}
}
