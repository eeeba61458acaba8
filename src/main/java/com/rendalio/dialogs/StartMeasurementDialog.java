/*
 * Asks how long a pulse measurement should run, offering three preset durations and a custom
 * length of 1 to 5 minutes, for a given person. The person travels in the fragment arguments while
 * the DurationListener is kept in a field. The view's radio buttons are labelled from the
 * MeasurementRequest durations, and a seek bar holds the custom minutes. RadioChangeListener
 * enables the bar only for the custom choice, DurationSeekListener updates the custom label, and
 * StartClickListener reports the chosen duration when the start button is pressed.
 */
package com.rendalio.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.rendalio.R;
import com.rendalio.models.UserProfile;
import com.rendalio.shared.models.measurements.MeasurementRequest;
import com.rendalio.shared.models.users.User;

public class StartMeasurementDialog extends DialogFragment {

	/**
	 * Package-visible so that StartClickListener can pass it the chosen duration.
	 */
	DurationListener listener;

	public static StartMeasurementDialog newInstance(User person, DurationListener listener) {
		StartMeasurementDialog dialog = new StartMeasurementDialog();
		Bundle args = new Bundle();
		args.putParcelable("person", person);
		dialog.setArguments(args);
		dialog.listener = listener;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View inflatedView = inflater.inflate(R.layout.dialog_start_measurement, null);

		SeekBar seekBar = (SeekBar)inflatedView.findViewById(R.id.dialog_start_measurement_seek_bar);
		RadioGroup group = (RadioGroup)inflatedView.findViewById(R.id.dialog_start_measurement_radio_group);
		RadioButton shortDurationButton = (RadioButton)inflatedView.findViewById(R.id.dialog_start_measurement_radio_button_short);
		RadioButton standardDurationButton = (RadioButton)inflatedView.findViewById(R.id.dialog_start_measurement_radio_button_standard);
		RadioButton longDurationButton = (RadioButton)inflatedView.findViewById(R.id.dialog_start_measurement_radio_button_long);
		RadioButton customDurationButton = (RadioButton)inflatedView.findViewById(R.id.dialog_start_measurement_radio_button_custom);

		// Used only to pick the title; comparing it with the current profile decides between the
		// two wordings.
		User person = getArguments().getParcelable("person");

		// Each preset label pairs the plural-aware count with its text; the short and standard
		// presets count seconds and the long one minutes, truncated to int.
		int seconds = (int)MeasurementRequest.SHORT_DURATION.getStandardSeconds();
		shortDurationButton.setText(getString(R.string.duration_short) + " (" + getResources().getQuantityString(R.plurals.seconds_format, seconds, seconds) + ")");

		seconds = (int)MeasurementRequest.MEDIUM_DURATION.getStandardSeconds();
		standardDurationButton.setText(getString(R.string.duration_standard) + " (" + getResources().getQuantityString(R.plurals.seconds_format, seconds, seconds) + ")");

		int minutes = (int)MeasurementRequest.LONG_DURATION.getStandardMinutes();
		longDurationButton.setText(getString(R.string.duration_long) + " (" + getResources().getQuantityString(R.plurals.minutes_format, minutes, minutes) + ")");

		// The custom button shows no minute count until it is checked, when RadioChangeListener
		// adds one.
		customDurationButton.setText(R.string.custom);

		// The bar starts disabled, matching an unchecked custom button; max 4 with the one-minute
		// offset gives 1 to 5 minutes, and progress 0 gives 1.
		seekBar.setEnabled(false);
		seekBar.setMax(4);
		seekBar.setProgress(0);

		seekBar.setOnSeekBarChangeListener(new DurationSeekListener(this, customDurationButton));
		group.setOnCheckedChangeListener(new RadioChangeListener(this, customDurationButton, seekBar));

		builder.setView(inflatedView)
			.setPositiveButton(R.string.start, new StartClickListener(this, group, seekBar))
			.setNegativeButton(R.string.cancel, null)
			.setIcon(R.drawable.ic_favorite_black_48dp_tinted)
			.setCancelable(true);

		// The title uses the person's first name unless the person equals the current profile.
		if (person.equals(UserProfile.getCurrent())) {
			builder.setTitle(R.string.check_your_pulse);
		} else {
			builder.setTitle(String.format(getString(R.string.check_someones_pulse), person.getFirstName()));
		}

		return builder.create();
	}

}
