/*
 * Keeps the custom radio button's label in step with the seek bar, showing the chosen minute count
 * as the bar moves.
 */
package com.rendalio.dialogs;

import android.widget.RadioButton;
import android.widget.SeekBar;

import com.rendalio.R;

class DurationSeekListener implements SeekBar.OnSeekBarChangeListener {

	final RadioButton button;
	final StartMeasurementDialog dialog;

	DurationSeekListener(StartMeasurementDialog dialog, RadioButton button) {
		this.dialog = dialog;
		this.button = button;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is offset by one, so the dialog's range 0 to 4 gives 1 to 5 minutes;
		// StartClickListener applies the same offset when starting.
		int minutes = progress + 1;
		button.setText(dialog.getString(R.string.custom) + " (" + dialog.getResources().getQuantityString(R.plurals.minutes_format, minutes, minutes) + ")");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
