/*
 * Shows a date picker dialog, preset from a date field's text or else today, and forwards the
 * chosen date to a DateSelectionListener. newInstance turns the field's text into year, month and
 * day arguments, and onCreateDialog reads them back. The listener is held only in a field set by
 * newInstance, and onDateSet hands the picker's values to it.
 */
package com.rendalio.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private DateSelectionListener listener;

    /**
     * Creates a new Instance of this DatePicker.
     *
     * @param listener Listener for selection callback.
     * @param dateEditText Field whose date, if filled in, presets the picker.
     */
    public static DatePickerFragment newInstance(final DateSelectionListener listener, final EditText dateEditText) {
        final DatePickerFragment dialog = new DatePickerFragment();
        dialog.listener = listener;

        // Set date from input
        if (dateEditText.length() != 0) {
            // The text is parsed as an ISO local date in yyyy-MM-dd form; text in another form
            // makes parse throw.
            final LocalDate date = LocalDate.parse(dateEditText.getText().toString());

            final Bundle args = new Bundle();
            args.putInt("year", date.getYear());
            // DatePickerDialog counts months from 0, so April (4) is stored as 3.
            args.putInt("month", date.getMonthOfYear() - 1); // Months in LocalDate are 1-12
            args.putInt("day", date.getDayOfMonth());
            dialog.setArguments(args);
        }
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Today's date for initialisation
        final Calendar calendar = Calendar.getInstance();

        // Date selected by arguments (e.g. when editing)
        int year, month, day;
        final Bundle args = getArguments();
        if (args == null || args.isEmpty()) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = args.getInt("year");
            month = args.getInt("month");
            day = args.getInt("day");
        }

        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // The latest selectable day is three years before now; setMaxDate takes epoch
        // milliseconds.
        dialog.getDatePicker().setMaxDate(new DateTime().minusYears(3).getMillis());
        return dialog;
    }

    @Override
    public void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
        // The month arrives 0-based from the picker and is passed on unchanged.
        listener.onDateSelected(datePicker, year, month, day);
    }
}
