/*
 * Callback through which DatePickerFragment passes the picker and the chosen year, month and day.
 */
package com.rendalio.dialogs;

import android.widget.DatePicker;

/**
 * Date selection listener.
 */
public interface DateSelectionListener {

    void onDateSelected(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay);

}
