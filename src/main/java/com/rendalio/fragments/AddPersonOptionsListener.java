package com.rendalio.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import com.rendalio.R;
import com.rendalio.utils.AppUtils;

/**
 * Handles the add-person choice. Index 0 opens the contact picker, index 1 opens an email entry
 * dialog, and any other index does nothing.
 */
class AddPersonOptionsListener implements DialogInterface.OnClickListener {

    final PeopleFragment fragment;

    AddPersonOptionsListener(PeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                fragment.launchContactPicker();
                break;
            case 1:
                AlertDialog.Builder builder = AppUtils.createTitledDialog(
                        fragment.getString(R.string.enter_email_address),
                        null, fragment.getActivity());

                // get the layout
                LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
                // Inflated with a null parent because the dialog supplies its own container for
                // the view.
                builder.setView(inflater.inflate(R.layout.dialog_email_address, null));

                // Not cancelable, so the back key cannot close the dialog and only Cancel or a
                // valid search does.
                builder.setPositiveButton(R.string.find, null)
                        .setNegativeButton(R.string.cancel, null)
                        .setCancelable(false);

                /*
                 * If we set the button listeners on creation of view, then by default the dialog
                 * will dismiss when either button is clicked. Instead we need to override the
                 * onClickListeners of the buttons upon show.
                 */
                final AlertDialog emailDialog = builder.create();
                // AlertDialog creates its buttons only once shown, so getButton must come after
                // show().
                emailDialog.show();
                emailDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(new EmailSearchClickListener(
                                this, emailDialog));
                // Replacing a button's click listener removes the dialog's automatic dismiss, so
                // Cancel needs a listener that dismisses explicitly.
                emailDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setOnClickListener(new DismissClickListener(
                                this, emailDialog));

                break;
        }
    }
}
