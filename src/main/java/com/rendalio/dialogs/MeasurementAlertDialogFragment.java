package com.rendalio.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendalio.R;
import com.rendalio.shared.models.alerts.MeasurementAlert;
import com.rendalio.shared.models.users.User;
import com.rendalio.views.rangebar.RangeBar;
import com.rendalio.views.rangebar.RangeBarChangeListener;

/**
 * Dialog for defining a measurement alert.
 */
public class MeasurementAlertDialogFragment extends DialogFragment {

    private RangeBar rangeBar;
    TextView summaryText;
    User user;

    AlertListener listener;

    /**
     * The user goes into arguments and survives re-creation. The listener is only a plain field.
     */
    public static MeasurementAlertDialogFragment newInstance(final User user, final AlertListener listener) {
        final MeasurementAlertDialogFragment dialog = new MeasurementAlertDialogFragment();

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
        final View dialogView = inflater.inflate(R.layout.dialog_define_alert, null);

        rangeBar = (RangeBar) dialogView.findViewById(R.id.dialog_define_alert_rangebar);
        summaryText = (TextView) dialogView.findViewById(R.id.dialog_define_alert_summary);

        // The key must match the one used in newInstance.
        user = getArguments().getParcelable("person");

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(dialogView)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        saveAlert();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Goes through the dialog's cancel path without notifying the listener.
                        getDialog().cancel();
                    }
                })
                .setTitle(R.string.define_pulse_rate_alert)
                .setIcon(R.drawable.ic_notifications_black_48dp_tinted);

        builder.setMessage(getString(R.string.define_alert_dialog_message));

        // Dynamically set summary text based on rangebar
        final String summaryFormat = getString(R.string.define_alert_dialog_summary);
        // The first summary passes ints, while later updates pass the pins' string values. The
        // format's placeholders must accept both.
        final String message = String.format(summaryFormat, user.getFirstName(), (int) rangeBar.getTickStart(), (int) rangeBar.getTickEnd());
        summaryText.setText(message);

        rangeBar.setOnRangeBarChangeListener(new RangeBarChangeListener() {
            @Override
            public void onRangeChanged(final RangeBar rangeBar, final int leftPinIndex, final int rightPinIndex,
                                         final String leftPinValue, final String rightPinValue) {
                final String updatedMessage = String.format(summaryFormat, user.getFirstName(), leftPinValue, rightPinValue);
                summaryText.setText(updatedMessage);
            }
        });

        // If the user has already set an alert, add the option to disable it
        if (user.getMeasurementAlert() != null) {
            builder.setNeutralButton(R.string.disable, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    listener.onAlertDisabled();
                }
            });
        }

        // Create the AlertDialog object and return it
        return builder.create();
    }

    final void saveAlert() {
        // Index 0 stands for 30. For example, left index 20 and right index 90 give limits of 50
        // and 120.
        final int lowerLimit = rangeBar.getLeftIndex() + 30; // The rangebar does not display values lower than 30
        final int upperLimit = rangeBar.getRightIndex() + 30;
        // Init alert object and pass it to the listener
        final MeasurementAlert alert = new MeasurementAlert(user.getPersonId(), upperLimit, lowerLimit);
        listener.onAlertDefined(alert);
    }
}
