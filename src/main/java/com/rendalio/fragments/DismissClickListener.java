/*
 * Closes the email dialog when its cancel button is pressed. Because it is set after show, it
 * replaces the default handling, so the dismiss happens here.
 */
package com.rendalio.fragments;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final AddPersonOptionsListener listener;
    final AlertDialog dialog;

    DismissClickListener(AddPersonOptionsListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
