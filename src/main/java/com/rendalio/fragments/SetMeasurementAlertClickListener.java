/*
 * Opens the measurement alert dialog when the "Set" button is tapped, reading the fragment's user
 * at tap time so a reload in between is reflected, then logs the action.
 */
package com.rendalio.fragments;

import android.view.View;

import com.rendalio.utils.DebugLog;

class SetMeasurementAlertClickListener implements View.OnClickListener {
    final AboutPersonFragment aboutPersonFragment;

    SetMeasurementAlertClickListener(AboutPersonFragment aboutPersonFragment) {
        this.aboutPersonFragment = aboutPersonFragment;
    }

    @Override
    public void onClick(View v) {
        // pass current user
        aboutPersonFragment.showMeasurementAlertDialog(aboutPersonFragment.user);
        DebugLog.log("Set pulse alert opened");
    }
}
