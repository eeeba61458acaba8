/*
 * Builds a dialog where the user picks how long each measurement lasts (three presets or a custom
 * 1 to 5 minutes) and how often it repeats (10 minutes up to 12 hours on a circular seek bar).
 * onCreateDialog wires the views and keeps the labels in step with the sliders. onStart then
 * replaces the Save button's click handler, so a failed check keeps the dialog open. On success
 * the duration and interval go to the RangeCallback through onRangeChanged. The Disable button
 * exists only when the user already has a periodic measurement, and it calls onReset.
 */
package com.rendalio.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendalio.R;
import com.rendalio.shared.models.measurements.MeasurementRequest;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;
import com.rendalio.views.CircularSeekBar;
import com.rendalio.views.SeekBarChangeListener;

import org.joda.time.Duration;

/**
 * Defines a periodic measurement in fixed intervals.
 */
public class PeriodicMeasurementDialogFragment extends StartMeasurementDialog {

    RangeCallback listener;
    SeekBar durationSeekBar;
    RadioGroup radioGroup;
    /**
     * Becomes true on the first progress change reported by the interval seek bar; Save is refused
     * until then.
     */
    boolean intervalSet;
    CircularSeekBar intervalSeekBar;

    public static PeriodicMeasurementDialogFragment newInstance(final User user, final RangeCallback listener) {
        final PeriodicMeasurementDialogFragment dialog = new PeriodicMeasurementDialogFragment();

        final Bundle bundle = new Bundle();
        bundle.putParcelable("person", user);
        dialog.setArguments(bundle);

        dialog.listener = listener;

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View rootView = inflater.inflate(R.layout.dialog_define_periodic_measurement, null);

        durationSeekBar = (SeekBar) rootView.findViewById(R.id.dialog_start_measurement_seek_bar);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.dialog_start_measurement_radio_group);
        final RadioButton shortButton = (RadioButton) rootView.findViewById(R.id.dialog_start_measurement_radio_button_short);
        final RadioButton standardButton = (RadioButton) rootView.findViewById(R.id.dialog_start_measurement_radio_button_standard);
        final RadioButton longButton = (RadioButton) rootView.findViewById(R.id.dialog_start_measurement_radio_button_long);
        final RadioButton customButton = (RadioButton) rootView.findViewById(R.id.dialog_start_measurement_radio_button_custom);
        intervalSeekBar = (CircularSeekBar) rootView.findViewById(R.id.dialog_define_periodic_measurement_interval_circular_seekbar);
        final TextView circularSeekBarText = (TextView) rootView.findViewById(R.id.dialog_define_periodic_measurement_interval_value);
        final TextView circularSeekBarUnit = (TextView) rootView.findViewById(R.id.dialog_define_periodic_measurement_interval_unit);

        // Get encapsulated user from arguments
        final User user = getArguments().getParcelable("person");

        // Set up radio buttons
        int seconds = (int) MeasurementRequest.SHORT_DURATION.getStandardSeconds();
        // Each preset label appends its length, in seconds for the short and standard presets and
        // in minutes for the long one, using plural resources so the unit agrees with the count.
        shortButton.setText(getString(R.string.duration_short) + " (" + getResources().getQuantityString(R.plurals.seconds_format, seconds, seconds) + ")");
        seconds = (int) MeasurementRequest.MEDIUM_DURATION.getStandardSeconds();
        standardButton.setText(getString(R.string.duration_standard) + " (" + getResources().getQuantityString(R.plurals.seconds_format, seconds, seconds) + ")");
        int minutes = (int) MeasurementRequest.LONG_DURATION.getStandardMinutes();
        longButton.setText(getString(R.string.duration_long) + " (" + getResources().getQuantityString(R.plurals.minutes_format, minutes, minutes) + ")");
        customButton.setText(R.string.custom);

        // The custom duration slider stays disabled until the custom radio button is checked.
        durationSeekBar.setEnabled(false);
        // Progress 0 to 4 maps to 1 to 5 minutes through progress + 1; Save uses the same mapping
        // when it builds the custom duration.
        durationSeekBar.setMax(4);
        durationSeekBar.setProgress(0);
        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // counter is the minute count, 1 to 5, shown on the custom label while dragging.
                final int counter = progress + 1;
                customButton.setText(getString(R.string.custom) + " (" + getResources().getQuantityString(R.plurals.minutes_format, counter, counter) + ")");
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                if (checkedId == R.id.dialog_start_measurement_radio_button_custom) {
                    // The label is refreshed on selection as well, because the slider's listener
                    // fires only when its progress changes.
                    customButton.setText(getString(R.string.custom) + " (" + getResources().getQuantityString(R.plurals.minutes_format, durationSeekBar.getProgress() + 1, durationSeekBar.getProgress() + 1) + ")");
                    durationSeekBar.setEnabled(true);
                } else {
                    durationSeekBar.setEnabled(false);
                }
            }
        });

        // Inits the interval circularSeekBar from 0 to 719 because 720min equals 12hours
        // The seekbar handles minutes internally, the user sees minutes or hours
        final int maxPossibleTime = 12 * 60;
        intervalSeekBar.setMax(maxPossibleTime - 1);

        intervalSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(final CircularSeekBar circularSeekBar, final int progress, final boolean fromUser) {
                // Set on every reported change; nothing resets it.
                intervalSet = true;

                // Converts the circularSeekBar's minutes to minutes or whole hours for display
                final Duration duration = Duration.standardMinutes(progress + 1);
                int time;
                String unit = "";
                // Example: progress 4 gives 5 minutes, shown as 10; progress 94 gives 95 minutes,
                // which is 1 whole hour, so the display reads 1 with the hours unit.
                if (duration.getStandardHours() < 1) {
                    time = (int) duration.getStandardMinutes();

                    // Avoids display of times under 10min
                    if (time < 10) {
                        time = 10;
                    }
                    unit = getResources().getQuantityString(R.plurals.minutes, time);
                } else {
                    time = (int) duration.getStandardHours();
                    // Hours are truncated, so 119 minutes shows as 1 hour; Save applies the same
                    // truncation.
                    unit = getResources().getQuantityString(R.plurals.hours, time);
                }

                circularSeekBarText.setText(String.valueOf(time));
                circularSeekBarUnit.setText(unit);
            }

            @Override
            public void onStartTrackingTouch(final CircularSeekBar circularSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(final CircularSeekBar circularSeekBar) {

            }
        });

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(rootView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Listener is set on a different level
                    }
                })
                .setTitle(R.string.periodic_measurement)
                .setIcon(R.drawable.ic_timelapse_black_48dp_tinted)
                .setCancelable(true);

        // If the user already has a periodic measurement, add the option to disable it
        if (user.getPeriodicMeasurement() != null) {
            builder.setNeutralButton(R.string.disable, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    // This uses the platform's default button handling, so the dialog closes after
                    // onReset.
                    listener.onReset();
                }
            });
        }

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onStart() {
        // Buttons exist only after the dialog is shown, which happens in super.onStart, so
        // getButton cannot be called in onCreateDialog.
        super.onStart();

        // Overrides button behaviour because of inline validation
        final AlertDialog dialog = (AlertDialog) getDialog();
        final Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        // Replacing the view's click handler bypasses AlertDialog's automatic dismiss. The dialog
        // therefore stays open on an error and closes only through the explicit dismiss() call.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Worked out afresh on each tap from the current radio selection.
                Duration approximateTime = null;

                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.dialog_start_measurement_radio_button_short:
                        approximateTime = MeasurementRequest.SHORT_DURATION;
                        break;
                    case R.id.dialog_start_measurement_radio_button_standard:
                        approximateTime = MeasurementRequest.MEDIUM_DURATION;
                        break;
                    case R.id.dialog_start_measurement_radio_button_long:
                        approximateTime = MeasurementRequest.LONG_DURATION;
                        break;
                    case R.id.dialog_start_measurement_radio_button_custom:
                        approximateTime = Duration.standardMinutes(durationSeekBar.getProgress() + 1);
                        break;
                    default:
                        // Reached when no radio button is checked (id -1), falling back to the
                        // medium preset.
                        approximateTime = MeasurementRequest.MEDIUM_DURATION;
                }

                // Offset the interval
                Duration intervalTime = Duration.standardMinutes(intervalSeekBar.getProgress() + 1);
                // Only progress 0 to 8 (1 to 9 minutes) is raised to 10 minutes, matching the
                // displayed minimum.
                if (intervalTime.getStandardMinutes() < 10) {
                    intervalTime = Duration.standardMinutes(10); // Minumum defined interval
                }
                // Rounds down to whole hours to match the label: 95 minutes becomes 1 hour, and
                // 719 + 1 = 720 minutes stays 12 hours.
                if (intervalTime.getStandardHours() >= 1) {
                    // Convert intervalTime to hours
                    intervalTime = Duration.standardHours(intervalTime.getStandardHours());
                }

                if (intervalSet) {
                    // Example: a 5-minute custom duration with a 10-minute interval passes. Any
                    // duration equal to or longer than the interval opens an error dialog over
                    // this one, which stays open.
                    if (isIntervalValid(approximateTime, intervalTime)) {
                        dismiss();
                        listener.onRangeChanged(approximateTime, intervalTime);
                    } else {
                        AppUtils.createErrorDialog(getString(R.string.periodic_measurement_wrong_time_values), getActivity())
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    }
                } else {
                    // The interval slider was never moved, so nothing is sent even though the
                    // slider has a default value.
                    AppUtils.createErrorDialog(getString(R.string.error_interval_not_set), getActivity())
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            }
        });
    }

    /**
     * Returns true only when the measurement is strictly shorter than the interval, meaning not
     * longer and not equal. For 10 minutes against 10 minutes it returns false.
     */
    private boolean isIntervalValid(final Duration approximateMeasurementDuration, final Duration interval) {
        if (!approximateMeasurementDuration.isLongerThan(interval)) { // Measurement must not be longer than the interval.
            return !approximateMeasurementDuration.isEqual(interval); // Nor as long as the interval.
        } else {

            return false;
        }
    }
}
