/*
 * Opens the periodic measurement dialog for the User given at construction, which
 * updatePeriodicMeasurementSection supplies when a schedule exists, then writes a debug log line.
 * That User is fixed here, so a later reload does not change which object the dialog gets.
 */
package com.rendalio.fragments;

import android.view.View;

import com.rendalio.shared.models.users.User;
import com.rendalio.utils.DebugLog;

class EditPeriodicMeasurementClickListener implements View.OnClickListener {
    final AboutPersonFragment aboutPersonFragment;
    final User user;

    EditPeriodicMeasurementClickListener(AboutPersonFragment aboutPersonFragment, User user) {
        this.aboutPersonFragment = aboutPersonFragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        aboutPersonFragment.showPeriodicMeasurementDialog(user);
        DebugLog.log("Edit periodic measurement opened");
    }
}
