/*
 * Validates the email typed into the search dialog when its find button is pressed. This listener
 * is attached after show, so an empty or invalid entry shows an error and leaves the dialog open.
 * The dialog closes only when a valid address is handed to the fragment's search.
 */
package com.rendalio.fragments;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rendalio.R;
import com.rendalio.utils.AppUtils;

class EmailSearchClickListener implements View.OnClickListener {

    final AddPersonOptionsListener listener;
    final AlertDialog dialog;

    EmailSearchClickListener(AddPersonOptionsListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(listener.fragment.getActivity());
        EditText input = (EditText) dialog.findViewById(R.id.dialog_email_address_input);
        // Whitespace is trimmed before the checks, so an input of only spaces counts as empty.
        String email = input.getText().toString().trim();

        // email is empty
        if (TextUtils.isEmpty(email))
            AppUtils.showErrorMessage(R.string.please_enter_email, listener.fragment.getActivity());
        // invalid email
        else if (!AppUtils.isValidEmail(email))
            AppUtils.showErrorMessage(R.string.please_enter_valid_email, listener.fragment.getActivity());
        // email input is okay
        else {
            dialog.dismiss();
            listener.fragment.searchByEmail(email);
        }
    }
}
