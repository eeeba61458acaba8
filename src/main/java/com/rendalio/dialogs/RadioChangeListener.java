/*
 * Enables the duration seek bar only while the custom radio button is checked, and refreshes that
 * button's minute label when it becomes checked.
 */
package com.rendalio.dialogs;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.rendalio.R;

class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {

	final RadioButton button;
	final SeekBar seekBar;
	final StartMeasurementDialog dialog;

	RadioChangeListener(StartMeasurementDialog dialog, RadioButton button, SeekBar seekBar) {
		this.dialog = dialog;
		this.button = button;
		this.seekBar = seekBar;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		if (checkedId == R.id.dialog_start_measurement_radio_button_custom) {
			// The label is rebuilt from the current progress because DurationSeekListener only
			// updates it on a change: progress 0 shows 1 minute.
			button.setText(dialog.getString(R.string.custom) + " (" + dialog.getResources().getQuantityString(R.plurals.minutes_format, seekBar.getProgress() + 1, seekBar.getProgress() + 1) + ")");
			seekBar.setEnabled(true);
		} else {
			// Other choices only disable the bar; the custom button keeps the last minute text it
			// showed.
			seekBar.setEnabled(false);
		}
	}
}
