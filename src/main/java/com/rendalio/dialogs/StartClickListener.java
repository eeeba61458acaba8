/*
 * Turns the start measurement dialog's radio choice into a Duration when the start button is
 * pressed and hands it to the dialog's listener. The three preset buttons map to the fixed
 * durations on MeasurementRequest, and the custom button maps to the seek bar's value in minutes.
 */
package com.rendalio.dialogs;

import android.content.DialogInterface;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.rendalio.R;
import com.rendalio.shared.models.measurements.MeasurementRequest;

import org.joda.time.Duration;

class StartClickListener implements DialogInterface.OnClickListener {

	final RadioGroup group;
	final SeekBar seekBar;
	final StartMeasurementDialog dialog;

	StartClickListener(StartMeasurementDialog dialog, RadioGroup group, SeekBar seekBar) {
		this.dialog = dialog;
		this.group = group;
		this.seekBar = seekBar;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {

		// The medium duration is the fallback when no button is checked, since the switch then
		// matches no case.
		Duration duration = MeasurementRequest.MEDIUM_DURATION;

		switch (group.getCheckedRadioButtonId()) {
			case R.id.dialog_start_measurement_radio_button_short:
				duration = MeasurementRequest.SHORT_DURATION;
				break;
			case R.id.dialog_start_measurement_radio_button_standard:
				duration = MeasurementRequest.MEDIUM_DURATION;
				break;
			case R.id.dialog_start_measurement_radio_button_long:
				duration = MeasurementRequest.LONG_DURATION;
				break;
			case R.id.dialog_start_measurement_radio_button_custom:
				// The same one-minute offset as the label: progress 2 starts a 3-minute
				// measurement.
				duration = Duration.standardMinutes(seekBar.getProgress() + 1);
				break;
		}

		// The listener is read from the dialog at click time, the one newInstance stored.
		dialog.listener.onDurationSelected(duration);
	}
}
