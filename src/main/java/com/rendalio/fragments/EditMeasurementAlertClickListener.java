/*
 * Opens the measurement alert dialog for the User given at construction, which
 * updateMeasurementAlertSection supplies when an alert exists, then writes a debug log line. That
 * User is fixed here, so a later reload does not change which object the dialog receives.
 */
package com.rendalio.fragments;

import android.view.View;

import com.rendalio.shared.models.users.User;
import com.rendalio.utils.DebugLog;

class EditMeasurementAlertClickListener implements View.OnClickListener {
    final AboutPersonFragment aboutPersonFragment;
    final User user;

    EditMeasurementAlertClickListener(AboutPersonFragment aboutPersonFragment, User user) {
        this.aboutPersonFragment = aboutPersonFragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // edit measurement alert
        aboutPersonFragment.showMeasurementAlertDialog(user);
        DebugLog.log("Edit pulse alert opened");
    }
}
